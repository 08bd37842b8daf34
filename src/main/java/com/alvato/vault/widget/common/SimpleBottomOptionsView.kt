/*
 * Bottom bar of three buttons inflated from ThreeButtonBinding. The first two buttons forward
 * clicks to optional callbacks. The third toggles a selected flag, swaps its icon between
 * ic_select and ic_unselect, and reports the new state. Each callback slot holds one function, and
 * setting it again replaces the previous one.
 */
package com.alvato.vault.widget.common

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import app.resources.DrawableRes2 as DrawableRes
import app.ui.binding.ThreeButtonBinding
import com.alvato.support.core.widget.common.HandlerFrameLayout

class SimpleBottomOptionsView : HandlerFrameLayout {
    private lateinit var binding: ThreeButtonBinding

    /**
     * Mirrors the icon on thirdButton; it is changed only by onThirdClick and setSelect, and both
     * call updateIcon.
     */
    private var selected: Boolean = false

    private var onFirstClick: (() -> Unit)? = null
    private var onSecondClick: (() -> Unit)? = null
    private var onSelectChanged: ((isSelected: Boolean) -> Unit)? = null

    private fun updateIcon() {
        if (selected) {
            binding.thirdButton.setImageResource(DrawableRes.ic_select)
        } else {
            binding.thirdButton.setImageResource(DrawableRes.ic_unselect)
        }
    }

    /**
     * The flag flips before the listener is called, so the listener gets the new state: a first
     * tap from false reports true.
     */
    private fun onThirdClick() {
        selected = !selected
        updateIcon()

        onSelectChanged?.invoke(selected)
    }

    private fun dispatchSecondClick() {
        onSecondClick?.invoke()
    }

    private fun dispatchFirstClick() {

        onFirstClick?.invoke()
    }

    constructor(context: Context, attr: AttributeSet) : super(context, attr)

    /**
     * Runs after the superclass constructor, so the binding is inflated and the click listeners
     * are attached before any setter can be called.
     */
    init {
        onInitContext(context)
    }

    override fun onInitContext(context: Context) {
        super.onInitContext(context)

        binding = ThreeButtonBinding.inflate(LayoutInflater.from(context), this, true)
        binding.thirdButton.setOnClickListener { onThirdClick() }
        binding.button2.setOnClickListener { dispatchSecondClick() }
        binding.button1.setOnClickListener { dispatchFirstClick() }
    }

    fun setOnFirstClickListener(block: () -> Unit) {
        onFirstClick = block
    }

    fun setOnSecondClickListener(block: () -> Unit) {
        onSecondClick = block
    }

    fun setOnSelectChangedListener(block: (isSelected: Boolean) -> Unit) {
        onSelectChanged = block
    }

    /**
     * Sets the state and icon without calling onSelectChanged, so changes made in code are not
     * reported back.
     */
    fun setSelect(isSelect: Boolean) {
        selected = isSelect

        updateIcon()
    }

}
