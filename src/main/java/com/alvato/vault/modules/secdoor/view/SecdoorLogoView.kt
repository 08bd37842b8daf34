/*
 * Makes an image view act as a hold-to-trigger button. Pressing inside its bounds dims it and
 * schedules handler message 0x11 for one second later, while moving outside, lifting or cancelling
 * restores full opacity and removes that message. If the message arrives, handleMessage vibrates
 * with VIBRATE_PATTERN and calls the listener set through setOnTriggerListener.
 */
package com.alvato.vault.modules.secdoor.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Message
import android.os.Vibrator
import android.util.AttributeSet
import android.view.MotionEvent
import app.util.replaceDelayedMessage
import app.util.vibrateCompat
import com.alvato.support.core.widget.common.HandlerImageView

class SecdoorLogoView: HandlerImageView {
    companion object {
        private val VIBRATE_PATTERN = longArrayOf(0, 1, 26, 30)
    }

    private val rect by lazy { Rect() }
    /**
     * Null when no vibrator service is available; a trigger then still calls the listener, just
     * without vibrating.
     */
    private val vibrator: Vibrator? by lazy { context.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator }

    private var onLongPressListener: (() -> Unit)? = null

    private var touchX = 0
    private var touchY = 0

    constructor(context: Context, attrs: AttributeSet): super(context, attrs) {
        initialize(context)
    }

    private fun initialize(context: Context) {}

    override fun onPostDraw(canvas: Canvas) {
        super.onPostDraw(canvas)
    }

    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)

        if (msg.what == 0x11) {
            vibrator?.vibrateCompat(VIBRATE_PATTERN)
            onLongPressListener?.invoke()
        }
    }

    fun setOnTriggerListener(block: (() -> Unit)?) {
        // Passing null removes the listener, though a trigger still vibrates.
        this.onLongPressListener = block
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                touchX = event.x.toInt()
                touchY = event.y.toInt()

                // The touch point is in this view's own coordinates, so the rect is too.
                getDrawingRect(rect)
                if (rect.contains(touchX, touchY)) {
                    setAlpha(0.6f)
                    // Holding for 1000 ms without leaving or lifting lets the message reach
                    // handleMessage.
                    usHandler.replaceDelayedMessage(0x11, 1000L)
                }
            }
            MotionEvent.ACTION_MOVE -> {
                val x = event.x.toInt()
                val y = event.y.toInt()
                // Checked against the rect taken on touch down, so only leaving the view cancels
                // the hold.
                if (!rect.contains(x, y)) {
                    setAlpha(1f)
                    usHandler.removeMessages(0x11)
                }
            }
            MotionEvent.ACTION_CANCEL,
            MotionEvent.ACTION_UP -> {
                setAlpha(1f)
                usHandler.removeMessages(0x11)
            }
        }
        // Every event is consumed, so this view keeps receiving the rest of the gesture.
        return true
    }
}
