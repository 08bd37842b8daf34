/*
 * An image button that shows a loading spinner drawable and can start or stop it. startSpinning
 * and stopSpinning record the request in spinRequested. Detaching always stops the animation, and
 * attaching restarts it only if spinning is still requested.
 */
package com.alvato.vault.widget.common

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.R
import androidx.appcompat.widget.AppCompatImageButton
import app.util.getThemeDrawable
import app.util.setBackgroundDrawable as setViewBackground

class ScanningMenuButton : AppCompatImageButton {

    @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {
        init(context)
    }

    private val loadingDrawable: LoadingSpinnerDrawable by lazy { LoadingSpinnerDrawable(context) }

    /**
     * The background comes from the theme's actionBarItemBackground attribute, so the button
     * matches other action bar items.
     */
    private fun init(context: Context) {
        setImageDrawable(loadingDrawable)
        setViewBackground(context.getThemeDrawable(R.attr.actionBarItemBackground))
        contentDescription = null
        isClickable = true
        isFocusable = true
    }

    // Set while spinning is asked for, so a re-attached button spins again.
    private var spinRequested = false

    fun startSpinning() {
        spinRequested = true
        loadingDrawable.start()
    }

    fun stopSpinning() {
        spinRequested = false
        loadingDrawable.stop()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (spinRequested) loadingDrawable.start()
    }

    override fun onDetachedFromWindow() {
        loadingDrawable.stop()
        super.onDetachedFromWindow()
    }
}
