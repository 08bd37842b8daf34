/*
 * Settings row that inflates a switch layout and fills its icon, title, description and divider
 * from XML attributes, with setters to change them later.
 */
package com.alvato.vault.ui.secdoor.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.alvato.support.core.widget.common.HandlerFrameLayout
import app.ui.binding.SwitchSettingBinding2
import app.resources.Styleable

class SecdoorItemView: HandlerFrameLayout {
    private lateinit var binding: SwitchSettingBinding2

    /**
     * Delegates with defStyle 0, which is also passed as the default style attribute to
     * obtainStyledAttributes.
     */
    constructor(context: Context, attrs: AttributeSet): this(context, attrs,0)

    constructor(context: Context, attrs: AttributeSet, defStyle: Int): super(context, attrs, defStyle) {
        context.obtainStyledAttributes(attrs, Styleable.SecdoorItemView, defStyle, 0).apply {
            val logo = getDrawable(Styleable.SecdoorItemView_logo)
            // A missing title or desc becomes an empty string, and an empty desc hides its text
            // view.
            val title = getString(Styleable.SecdoorItemView_title) ?: ""
            val desc = getString(Styleable.SecdoorItemView_desc) ?: ""
            val isChecked = getBoolean(Styleable.SecdoorItemView_divider, false)

            // The values are already copied out, so the typed array is recycled before the binding
            // is touched.
            recycle()

            // binding is lateinit and is assigned only in onInitContext, so this call must come
            // before every binding access below.
            onInitContext(context)
            binding.icon.setImageDrawable(logo)
            binding.summaryText.text = title
            binding.txvDesc.text = desc
            binding.divider.visibility = if (isChecked) View.VISIBLE else View.GONE
            binding.txvDesc.visibility = if (desc.isNotEmpty()) View.VISIBLE else View.GONE
        }
    }

    override fun onInitContext(context: Context) {
        super.onInitContext(context)

        binding = SwitchSettingBinding2.inflate(LayoutInflater.from(context), this, true)
    }

    fun setTitle(text: String) {
        binding.summaryText.text = text
    }

    fun setDesc(text: String) {
        binding.txvDesc.text = text
        // Same rule as the constructor: an empty string hides the description.
        binding.txvDesc.visibility = if (text.isNotEmpty()) View.VISIBLE else View.GONE
    }

    fun setLogo(resource: Drawable?) {
        binding.icon.setImageDrawable(resource)
    }

    fun setSwitchChecked(checked: Boolean) {
        binding.toggle.isChecked = checked
    }

}
