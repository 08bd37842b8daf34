/*
 * Three-button bottom bar built on ThreeButtonBinding2. firstButton and secondButton call their
 * callbacks if one is set. thirdButton toggles a selected flag, updates its icon and passes the
 * new state to onSelectChanged. Each setter replaces any earlier callback, and a slot that was
 * never set makes its button do nothing.
 */
package com.alvato.vault.widget.common

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import app.resources.DrawableRes2 as DrawableRes
import app.ui.binding.ThreeButtonBinding2
import com.alvato.support.core.widget.common.HandlerFrameLayout

class TrashBottomOptionsView : HandlerFrameLayout {
    private lateinit var binding: ThreeButtonBinding2

    /**
     * Reflects thirdButton's icon; it is written only by onThirdClick and setSelect.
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
     * Toggle, then notify. Starting from false, one tap shows ic_select and calls the listener
     * with true; a second tap goes back to ic_unselect and false.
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
     * Runs after the superclass constructor, so the binding exists before any public method can
     * use it.
     */
    init {
        onInitContext(context)
    }

    override fun onInitContext(context: Context) {
        super.onInitContext(context)

        binding = ThreeButtonBinding2.inflate(LayoutInflater.from(context), this, true)
        binding.thirdButton.setOnClickListener { onThirdClick() }
        binding.secondButton.setOnClickListener { dispatchSecondClick() }
        binding.firstButton.setOnClickListener { dispatchFirstClick() }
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
     * Updates only the flag and the icon; onSelectChanged is not invoked.
     */
    fun setSelect(isSelect: Boolean) {
        selected = isSelect

        updateIcon()
    }
}
