package com.alvato.support.core.widget.common

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet

/**
 * Frame layout that paints drawContent under its children on every frame.
 */
abstract class CanvasLayout(context: Context, attrs: AttributeSet) : HandlerFrameLayout(context, attrs) {

    protected open fun drawContent(canvas: Canvas) {
    }

    override fun onPreDraw(canvas: Canvas) {
        drawContent(canvas)
    }
}
