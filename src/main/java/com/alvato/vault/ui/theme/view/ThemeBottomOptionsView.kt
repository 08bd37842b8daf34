/*
 * A two-button bar that keeps one boolean check state, shows it as a checked or unchecked icon on
 * the second button, and reports toggles and delete taps to an optional listener. Inflation and
 * click wiring run once from init; user toggles notify the listener, while setChecked only updates
 * the icon.
 */
package com.alvato.vault.ui.theme.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.alvato.support.core.widget.common.HandlerFrameLayout
import app.ui.binding.ButtonBarBinding
import app.resources.DrawableIds

class ThemeBottomOptionsView(
    context: Context,
    attrs: AttributeSet
) : HandlerFrameLayout(context, attrs) {

    private lateinit var binding: ButtonBarBinding

    private var checked = false

    var listener: OptionsListener? = null

    init {
        onInitContext(context)
    }

    override fun onInitContext(context: Context) {
        super.onInitContext(context)

        binding = ButtonBarBinding.inflate(LayoutInflater.from(context), this, true)

        binding.secondButton.setOnClickListener(this::onToggleClick)
        binding.firstButton.setOnClickListener(this::onDeleteClick)
    }

    private fun updateIcon() {
        val r = if (checked) DrawableIds.ic_checked else DrawableIds.ic_unchecked
        binding.secondButton.setImageResource(r)
    }

    /**
     * Flips the state before refreshing the icon and notifying, so the listener gets the new
     * value: false becomes true, ic_checked is shown, then onCheckedChanged(this, true) is called.
     */
    private fun onToggleClick(v: View) {
        this.checked = !checked
        updateIcon()
        listener?.onCheckedChanged(this, this.checked)
    }

    private fun onDeleteClick(v: View) {
        listener?.onDeleteRequested(this)
    }

    /**
     * Does not call the listener, so a caller can push state in from outside without getting
     * onCheckedChanged back.
     */
    fun setChecked(v: Boolean) {
        this.checked = v
        updateIcon()
    }

    interface OptionsListener {
        fun onCheckedChanged(view: ThemeBottomOptionsView, checked: Boolean)

        fun onDeleteRequested(view: ThemeBottomOptionsView)
    }
}
