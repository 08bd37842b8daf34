package com.alvato.support.core.widget.common

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet

/**
 * View that paints drawContent before its own content. prepareCanvas saves the canvas state; the
 * caller restores it when done.
 */
abstract class BaseDrawView(context: Context, attrs: AttributeSet) : HandlerView(context, attrs) {

    protected open fun drawContent(canvas: Canvas) {
    }

    protected fun prepareCanvas(canvas: Canvas) {
        canvas.save()
    }

    override fun onPreDraw(canvas: Canvas) {
        drawContent(canvas)
    }
}
