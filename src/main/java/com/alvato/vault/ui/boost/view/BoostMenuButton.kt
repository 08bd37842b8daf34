/*
 * Draws the boost menu icon over a filled circle and redraws it when a boost-finished broadcast
 * arrives. The receiver is registered through AppBroadcasts when the button attaches to a window
 * and unregistered when it detaches, so it listens only while attached. The border width and
 * circle radius are read lazily from dimensions. onDraw paints the circle first, so the icon drawn
 * by super.onDraw lands on top.
 */
package com.alvato.vault.ui.boost.view

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.R
import androidx.appcompat.widget.AppCompatImageButton
import app.prefs.AppBroadcasts
import app.util.getColorCompat
import app.util.getDimensionPixels
import app.util.getThemeDrawable
import app.util.setBackgroundDrawable as setBackgroundCompat
import app.resources.ColorRes
import app.resources.DrawableRes2 as DrawableRes
import app.resources.DimenRes

class BoostMenuButton : AppCompatImageButton {

    private val borderWidth: Float by lazy { loadBorderWidth() }
    private val circleRadius: Float by lazy { loadCircleRadius() }
    private val borderPaint: Paint by lazy { createBorderPaint() }
    /**
     * Kept as a single instance so the object passed to registerReceiver2 is the same one later
     * passed to unregisterReceiver2.
     */
    private val finishReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            handleReceive(context, intent)
        }
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context)
    }

    private fun createBorderPaint(): Paint {
        return Paint().apply {
            isAntiAlias = true
            style = Paint.Style.STROKE
            // Reads the lazy borderWidth, so that dimension is loaded when this paint is first
            // built.
            strokeWidth = borderWidth
            strokeCap = Paint.Cap.ROUND
            color = context.getColorCompat(ColorRes.menuCircle)
        }
    }

    private fun loadBorderWidth(): Float {
        return context.getDimensionPixels(DimenRes.borderWidth).toFloat()
    }

    /**
     * onDraw halves this value and subtracts borderWidth: a 48px dimension with a 2px border gives
     * a 22px circle radius.
     */
    private fun loadCircleRadius(): Float {
        return context.getDimensionPixels(DimenRes.circleSize).toFloat()
    }

    private fun init(context: Context) {
        setImageResource(DrawableRes.boostMenuIcon)

        setBackgroundCompat(context.getThemeDrawable(R.attr.actionBarItemBackground))

        invalidateView()
    }

    private fun handleReceive(context: Context, intent: Intent) {
        // Any other action is ignored; only the boost-finished action triggers a redraw.
        when (intent.action) {
            "com.alvato.vault.ACTION_BOOST_FINISH" -> {
                invalidateView()
            }
        }
    }

    private fun invalidateView() {
        invalidate()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val filter = IntentFilter().apply { addAction("com.alvato.vault.ACTION_BOOST_FINISH") }
        AppBroadcasts.registerReceiver2(finishReceiver, filter)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        AppBroadcasts.unregisterReceiver2(finishReceiver)
    }

    override fun onDraw(canvas: Canvas) {
        // Filled circle behind the icon
        canvas.drawCircle(width * 0.5F, height * 0.5F, circleRadius * 0.5F - borderWidth, borderPaint.apply { style = Paint.Style.FILL })
        super.onDraw(canvas)
    }
}
