/*
 * Builds a settings row by inflating its layout into itself and filling the title, description,
 * switch, arrow and top divider from XML attributes. Afterwards the title and description can be
 * changed and the switch state read or written, all through the binding the constructor creates,
 * so no method may run before construction finishes.
 */
package com.alvato.vault.widget.item

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import app.ui.binding.SwitchSettingsBinding
import com.alvato.support.core.widget.common.HandlerFrameLayout
import app.resources.Styleable

class SettingsItemView: HandlerFrameLayout {

    constructor(context: Context, attrs: AttributeSet): this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int): super(context, attrs, defStyleAttr) {
        // All attributes are copied into locals and the typed array is recycled before the layout
        // is inflated; missing strings fall back to empty and missing flags to false, so a bare
        // tag hides the switch, arrow, divider and description.
        val a = context.obtainStyledAttributes(attrs, Styleable.settingsItemView, defStyleAttr, 0)
        val title = a.getString(Styleable.settingsItemViewTitle) ?: ""
        val desc = a.getString(Styleable.settingsItemViewDesc) ?: ""
        val isShowSwitch = a.getBoolean(Styleable.settingsItemViewShowSwitch, false)
        val isShowArrow = a.getBoolean(Styleable.settingsItemViewShowArrow, false)
        val isShowLine = a.getBoolean(Styleable.settingsItemViewShowDivTop, false)
        a.recycle()

        initBinding()
        binding.alertText.text = title
        binding.txvDesc.text = desc
        binding.stcSwitch.visibility = if (isShowSwitch) View.VISIBLE else View.GONE
        // An empty description removes its view entirely here, while setDesc with an empty string
        // makes it INVISIBLE and keeps its space, so the row height differs between the two paths.
        binding.txvDesc.visibility = if (desc.isNotEmpty()) View.VISIBLE else View.GONE
        binding.iconView.visibility = if (isShowArrow) View.VISIBLE else View.GONE
        binding.dividerView.visibility = if (isShowLine) View.VISIBLE else View.GONE
    }

    private lateinit var binding: SwitchSettingsBinding

    private fun initBinding() {
        binding = SwitchSettingsBinding.inflate(LayoutInflater.from(context), this, true)
    }

    fun isSwitchChecked(): Boolean {
        return binding.stcSwitch.isChecked
    }

    fun setSwitchChecked(isChecked: Boolean) {
        binding.stcSwitch.isChecked = isChecked
    }

    fun setTitle(title: String) {
        binding.alertText.text = title
    }

    fun setDesc(desc: String) {
        binding.txvDesc.text = desc
        binding.txvDesc.visibility = if (desc.isEmpty()) View.INVISIBLE else View.VISIBLE
    }

    fun setActiveDot(isActive: Boolean) {
        binding.alertText.setActiveDot(isActive)
    }
}
