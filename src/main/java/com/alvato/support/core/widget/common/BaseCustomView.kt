package com.alvato.support.core.widget.common

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet

/**
 * Frame layout with HandlerFrameLayout's message handler. onDrawContent paints under the children;
 * onDispatchDraw draws the children, so an override paints over them after calling super.
 */
abstract class BaseCustomView(context: Context, attrs: AttributeSet) : HandlerFrameLayout(context, attrs) {

    protected open fun onDrawContent(canvas: Canvas) {
    }

    protected open fun onDispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
    }

    override fun onPreDraw(canvas: Canvas) {
        onDrawContent(canvas)
    }

    override fun dispatchDraw(canvas: Canvas) {
        onDispatchDraw(canvas)
    }
}
