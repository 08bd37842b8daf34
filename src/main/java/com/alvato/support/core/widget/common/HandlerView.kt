/*
 * Bare View base offering subclasses a main-looper Handler, drawing hooks and an attached flag.
 * Messages reach handleMessage inside a try/catch that prints throwables, and onDraw wraps the
 * hooks and the base drawing the same way. Attaching sets the flag; detaching clears it and
 * removes every queued message and callback.
 */
package com.alvato.support.core.widget.common

import android.content.Context
import android.graphics.Canvas
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.AttributeSet
import android.view.View
import java.util.concurrent.atomic.AtomicBoolean

abstract class HandlerView : View {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
    /**
     * Because this is lazy, the Handler only exists once a subclass or clearPendingMessages first
     * touches usHandler.
     */
    private val usHandlerLazy = lazy { createHandler() }
    protected val usHandler: Handler by usHandlerLazy
    private val attachedLazy = lazy {
        val flag = AtomicBoolean(false)
        flag
    }
    protected val attached: AtomicBoolean by attachedLazy

    protected open fun onPreDraw(canvas: Canvas) {

    }

    protected open fun onPostDraw(canvas: Canvas) {

    }

    protected open fun handleMessage(msg: Message) {

    }

    /**
     * Passing null removes all callbacks and messages, whatever their token.
     */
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

            return@Handler true
        }
    }

    /**
     * onPreDraw draws beneath the View's own content and onPostDraw draws over it.
     */
    override fun onDraw(canvas: Canvas) {
        try {
            onPreDraw(canvas)
            super.onDraw(canvas)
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
