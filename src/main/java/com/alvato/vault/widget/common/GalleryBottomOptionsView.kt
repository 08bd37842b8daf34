/*
 * A bottom bar with an action button and a select toggle. Tapping the toggle flips selected, swaps
 * the icon and passes the new state to the toggle listener. Tapping the action button only calls
 * the action listener. Either listener may be unset, and then the tap does nothing beyond the icon
 * change.
 */
package com.alvato.vault.widget.common

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.alvato.support.core.widget.common.HandlerFrameLayout
import app.ui.binding.ImageButtonPairBinding
import app.resources.DrawableRes2

class GalleryBottomOptionsView: HandlerFrameLayout {

    constructor(context: Context, attrs: AttributeSet):super(context, attrs) {
        onInitContext(context)
    }

    private var toggleListener: ((selected: Boolean) -> Unit)? = null
    private var actionListener: (() -> Unit)? = null

    private lateinit var vb: ImageButtonPairBinding

    private var selected: Boolean = false

    override fun onInitContext(context: Context) {
        super.onInitContext(context)

        vb = ImageButtonPairBinding.inflate(LayoutInflater.from(context), this, true)

        vb.secondButton.setOnClickListener {
            selected = !selected
            updateIcon()

            toggleListener?.invoke(selected)
        }

        vb.firstButton.setOnClickListener {
            actionListener?.invoke()
        }
    }

    fun setActionListener(block: () -> Unit) {
        this.actionListener = block
    }

    fun setToggleListener(block: (selected: Boolean) -> Unit) {
        this.toggleListener = block
    }

    /**
     * This sets the state and icon from code without calling the toggle listener, so syncing the
     * view does not fire the callback.
     */
    fun setSelect(select: Boolean) {
        selected = select
        updateIcon()
    }

    private fun updateIcon() {
        when {
            selected -> vb.secondButton.setImageResource(DrawableRes2.selectedIcon)
            else -> vb.secondButton.setImageResource(DrawableRes2.unselectedIcon)
        }
    }
}
