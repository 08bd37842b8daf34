/*
 * Bottom bar with image buttons inflated from ImageButtonBarBinding. Four of them forward clicks
 * to their own optional callbacks. buttonFive toggles a selected flag, swaps its icon and reports
 * the new state. btnDownload and btnRevert are switched as a pair by setDownloadVisible, and their
 * clicks go to the button-two and button-four callbacks.
 */
package com.alvato.vault.widget.common

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import app.resources.DrawableRes2 as DrawableRes
import app.ui.binding.ImageButtonBarBinding
import com.alvato.support.core.widget.common.HandlerFrameLayout

class VaultBottomOptionsView : HandlerFrameLayout {
    private lateinit var binding: ImageButtonBarBinding

    /**
     * Reflects buttonFive's icon; it is set by onSelectClick and setSelect.
     */
    private var selected: Boolean = false

    private var onButtonOneClick: (() -> Unit)? = null
    private var onButtonTwoClick: (() -> Unit)? = null
    private var onButtonThreeClick: (() -> Unit)? = null
    private var onButtonFourClick: (() -> Unit)? = null

    private var onSelectChanged: ((isSelected: Boolean) -> Unit)? = null

    private fun updateIcon() {
        if (selected) {
            binding.buttonFive.setImageResource(DrawableRes.ic_select)
        } else {
            binding.buttonFive.setImageResource(DrawableRes.ic_unselect)
        }
    }

    /**
     * Toggles before notifying, so the listener gets the value now on screen: true after the first
     * tap from the initial false.
     */
    private fun onSelectClick() {
        selected = !selected
        updateIcon()

        onSelectChanged?.invoke(selected)
    }

    private fun dispatchButtonFourClick() {
        onButtonFourClick?.invoke()
    }

    private fun dispatchButtonOneClick() {

        onButtonOneClick?.invoke()
    }

    private fun dispatchButtonThreeClick() {

        onButtonThreeClick?.invoke()
    }

    private fun dispatchButtonTwoClick() {

        onButtonTwoClick?.invoke()
    }

    constructor(context: Context, attr: AttributeSet) : super(context, attr)

    init {
        onInitContext(context)
    }

    override fun onInitContext(context: Context) {
        super.onInitContext(context)

        binding = ImageButtonBarBinding.inflate(LayoutInflater.from(context), this, true)
        binding.buttonFive.setOnClickListener { onSelectClick() }
        // Button names do not match callback names here: btnRevert drives the button-four
        // callback, and btnDownload (below) drives the button-two callback.
        binding.btnRevert.setOnClickListener { dispatchButtonFourClick() }
        binding.buttonOne.setOnClickListener { dispatchButtonOneClick() }
        binding.buttonThree.setOnClickListener { dispatchButtonThreeClick() }
        binding.btnDownload.setOnClickListener { dispatchButtonTwoClick() }
    }

    fun setOnButtonOneClickListener(block: () -> Unit) {
        onButtonOneClick = block
    }

    fun setOnButtonTwoClickListener(block: () -> Unit) {
        onButtonTwoClick = block
    }

    fun setOnButtonThreeClickListener(block: () -> Unit) {
        onButtonThreeClick = block
    }

    fun setOnButtonFourClickListener(block: () -> Unit) {
        onButtonFourClick = block
    }

    fun setOnSelectChangedListener(block: (isSelected: Boolean) -> Unit) {
        onSelectChanged = block
    }

    /**
     * Exactly one of the two buttons stays visible. true shows btnDownload and sets btnRevert to
     * GONE, and false does the reverse, so a tap can reach only one of the two callbacks.
     */
    fun setDownloadVisible(isVisible: Boolean) {
        binding.btnDownload.visibility = if (isVisible) View.VISIBLE else View.GONE
        binding.btnRevert.visibility = if (isVisible) View.GONE else View.VISIBLE
    }

    /**
     * Does not call onSelectChanged; only taps on buttonFive send a notification.
     */
    fun setSelect(isSelect: Boolean) {
        selected = isSelect

        updateIcon()
    }
}
