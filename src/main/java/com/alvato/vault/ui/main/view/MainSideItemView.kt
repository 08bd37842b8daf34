/*
 * A side-menu row built from XML attributes: an icon, a title, and whether a toggle switch is
 * shown. Unlike the other views here, it inflates its layout directly in the constructor and does
 * not use onInitContext.
 */
package com.alvato.vault.ui.main.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import app.resources.Styleable
import app.ui.binding.SwitchSettingBinding
import com.alvato.support.core.widget.common.HandlerFrameLayout

class MainSideItemView : HandlerFrameLayout {

    private lateinit var binding: SwitchSettingBinding

    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        val ta = context.obtainStyledAttributes(attrs, Styleable.MainSideItemView, defStyleAttr, 0)
        val iconDrawable = ta.getDrawable(Styleable.MainSideItemView_mainSideIcon)
        val titleString = ta.getString(Styleable.MainSideItemView_mainSideTitle) ?: ""
        // This defaults to false, so the toggle stays hidden unless the attribute is set to true.
        val isSwitch = ta.getBoolean(Styleable.MainSideItemView_mainSideChecked, false)

        ta.recycle()

        binding = SwitchSettingBinding.inflate(LayoutInflater.from(context), this, true)
        binding.apply {
            icon.setImageDrawable(iconDrawable)
            alertText.text = titleString
            toggle.visibility = if (isSwitch) VISIBLE else GONE
        }
    }

    /**
     * The flag is passed on to the title view's own setActiveDot.
     */
    fun setActiveDot(isActive: Boolean) {
        binding.alertText.setActiveDot(isActive)
    }

    /**
     * This changes the toggle state even when the toggle is hidden.
     */
    fun setSwitchChecked(checked: Boolean) {
        binding.toggle.isChecked = checked
    }
}
