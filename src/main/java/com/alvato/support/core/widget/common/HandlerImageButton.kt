/*
 * Image button base that offers subclasses a main-looper Handler, hooks around the button's own
 * drawing, an attached flag, and keyed delayed blocks. Throwables from handleMessage or the draw
 * hooks are printed and swallowed. Detaching clears the flag and removes all pending messages.
 */
package com.alvato.support.core.widget.common

import android.content.Context
import android.graphics.Canvas
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageButton
import java.util.concurrent.atomic.AtomicBoolean

abstract class HandlerImageButton : AppCompatImageButton {
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    private val usHandlerLazy = lazy { createHandler() }
    protected val usHandler: Handler by usHandlerLazy
    private val attachedLazy = lazy { AtomicBoolean(false) }
    protected val attached: AtomicBoolean by attachedLazy

    init {
        initialize(context)
    }

    protected open fun onPreDraw(canvas: Canvas) {

    }

    protected open fun onPostDraw(canvas: Canvas) {

    }

    protected open fun handleMessage(msg: Message) {

    }

    private fun initialize(context: Context?) {

    }

    /**
     * Only one message per what stays queued: calling with what 1 and 500 ms, then with what 1 and
     * 200 ms, leaves only the second block, which runs after 200 ms.
     */
    protected fun postDelayedBlock(what: Int, delayMillis: Long, block: () -> Unit) {
        usHandler.removeMessages(what)
        // Handler.dispatchMessage runs a message's callback directly, so these blocks skip
        // handleMessage and its try/catch.
        val message = Message.obtain(usHandler) {
            runBlock(block)
        }
        message.what = what
        usHandler.sendMessageDelayed(message, delayMillis)
    }

    private fun createHandler(): Handler {
        return Handler(Looper.getMainLooper()) { msg ->
            try {
                handleMessage(msg)
            } catch (throwable: Throwable) {
                throwable.printStackTrace()
            }

            // Returning true stops the Handler from falling through to its own handleMessage.
            return@Handler true
        }
    }

    private fun runBlock(block: () -> Unit) {
        block.invoke()
    }

    override fun onDraw(canvas: Canvas) {
        try {
            onPreDraw(canvas)
            super.onDraw(canvas)
            onPostDraw(canvas)
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }
    }

    protected open fun clearPendingMessages() {
        usHandler.removeCallbacksAndMessages(null)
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
