/*
 * Base FrameLayout that gives subclasses a main-thread Handler, hooks around child drawing, and an
 * attached flag. Messages go to handleMessage, and any throwable there is printed rather than
 * thrown; throwables from the draw hooks are handled the same way. Detaching clears the flag and
 * drops every queued message and callback.
 */
package com.alvato.support.core.widget.common

import android.content.Context
import android.graphics.Canvas
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.AttributeSet
import android.widget.FrameLayout
import java.util.concurrent.atomic.AtomicBoolean

abstract class HandlerFrameLayout : FrameLayout {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
    /**
     * The Handler is created on first use, but detaching calls clearPendingMessages, which creates
     * it even if nothing was ever posted.
     */
    private val usHandlerLazy = lazy { createHandler() }
    protected val usHandler: Handler
        get() = usHandlerLazy.value
    private val attachedLazy = lazy {
        val flag = AtomicBoolean(false)
        flag
    }
    protected val attached: AtomicBoolean
        get() = attachedLazy.value

    protected open fun onInitContext(context: Context) {}

    protected open fun onPreDraw(canvas: Canvas) {

    }

    protected open fun onPostDraw(canvas: Canvas) {

    }

    protected open fun handleMessage(msg: Message) {

    }

    protected open fun clearPendingMessages() {
        usHandler.removeCallbacksAndMessages(null)
    }

    private fun createHandler(): Handler {
        return Handler(Looper.getMainLooper()) { msg ->
            try {
                handleMessage(msg)
            } catch (throwable: Throwable) {
                throwable.printStackTrace()
            }

            // Returning true marks each message as handled, so the Handler's own handleMessage is
            // not called afterwards.
            return@Handler true
        }
    }

    /**
     * dispatchDraw draws the children, so onPreDraw paints beneath them and onPostDraw paints on
     * top.
     */
    override fun dispatchDraw(canvas: Canvas) {
        try {
            onPreDraw(canvas)
            super.dispatchDraw(canvas)
            onPostDraw(canvas)
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        attached.set(true)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        attached.set(false)
        this.clearPendingMessages()
    }
}
