package com.alvato.vault.widget.common

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView

/**
 * Shows the spinning LoadingSpinnerDrawable. It spins only while attached and visible.
 */
class LoadingView(context: Context, attrs: AttributeSet) : AppCompatImageView(context, attrs) {
    private val spinner: LoadingSpinnerDrawable by lazy { LoadingSpinnerDrawable(context) }

    init {
        setImageDrawable(spinner)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (visibility == View.VISIBLE) spinner.start()
    }

    override fun onDetachedFromWindow() {
        spinner.stop()
        super.onDetachedFromWindow()
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // Also reached from the super constructor, before the spinner exists.
        if (!isAttachedToWindow) return
        if (isShown) spinner.start() else spinner.stop()
    }
}
