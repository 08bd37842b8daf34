/*
 * Builds a labelled toggle row: the constructor reads an icon, a label and a top-divider flag from
 * XML attributes, inflates the layout into this view and fills it, after which the label and
 * toggle state are set or read through that same binding.
 */
package com.alvato.vault.widget.item

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import app.ui.binding.SwitchItemBinding
import com.alvato.support.core.widget.common.HandlerFrameLayout
import app.resources.Styleable

class SwitchItemView: HandlerFrameLayout {

    constructor(context: Context, attrs: AttributeSet): this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int): super(context, attrs, defStyleAttr) {
        val a = context.obtainStyledAttributes(attrs, Styleable.switchItemView, defStyleAttr, 0)
        // When no icon attribute is given this is null, and passing null to setImageDrawable
        // leaves the preview image empty.
        val icon = a.getDrawable(Styleable.switchItemViewIcon)
        val label = a.getString(Styleable.switchItemViewTitle) ?: ""
        val showDivider = a.getBoolean(Styleable.switchItemViewShowDivTop, false)
        a.recycle()

        initBinding()
        binding.previewImage.setImageDrawable(icon)
        binding.label.text = label
        binding.divider.visibility = if (showDivider) View.VISIBLE else View.GONE
    }

    private lateinit var binding: SwitchItemBinding

    private fun initBinding() {
        binding = SwitchItemBinding.inflate(LayoutInflater.from(context), this, true)
    }

    fun setTitle(title: String) {
        binding.label.text = title
    }

    fun isSwitchChecked(): Boolean {
        return binding.toggle.isChecked
    }

    fun setSwitchChecked(isChecked: Boolean) {
        binding.toggle.isChecked = isChecked
    }
}
