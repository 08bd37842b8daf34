package com.alvato.support.core.widget.over

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout

/**
 * Frame layout laid over other content. While interceptTouch is set its children get no touches.
 */
open class OverFrameLayout(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {
    private var interceptTouch = false

    fun setInterceptTouch(intercept: Boolean) {
        interceptTouch = intercept
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return interceptTouch || super.onInterceptTouchEvent(ev)
    }
}
