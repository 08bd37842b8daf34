/*
 * Draws a square ring centred in the padded area: a faint full-circle track with, over it, an arc
 * whose sweep follows the value last given to setPercent. setPercent clamps the value and calls
 * invalidate, so each call leads to an onDraw. onDraw works out the bounds again from the current
 * size and padding each time it runs.
 */
package com.alvato.vault.ui.lock.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import app.resources.ColorRes
import app.util.getColorCompat

/**
 * Ring of the lock-out wait: the arc shows the share of the delay that is left, as a percent.
 */
class LockTimerView(context: Context, attrs: AttributeSet) : View(context, attrs) {
    /**
     * The stroke is 4 dp in pixels, so at a density of 3 it is 12 px wide. Both paints use it.
     */
    private val strokeWidth = 4f * resources.displayMetrics.density
    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = this@LockTimerView.strokeWidth
        color = Color.argb(64, 255, 255, 255)
    }
    private val arcPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        strokeWidth = this@LockTimerView.strokeWidth
        color = context.getColorCompat(ColorRes.progress_color)
    }
    private val bounds = RectF()
    /**
     * This starts at 0, so until setPercent is called only the track is drawn.
     */
    private var percent = 0f

    fun setPercent(value: Float) {
        // Clamping keeps the sweep between 0 and 360 degrees: 130 draws a full ring and -5 draws
        // no arc.
        percent = value.coerceIn(0f, 100f)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The ring fits the smaller side of the content area, so 200 by 120 content gives a size
        // of 120.
        val size = minOf(width - paddingLeft - paddingRight, height - paddingTop - paddingBottom).toFloat()
        if (size <= 0f) return
        val half = strokeWidth * 0.5f
        // This centres the square along the longer side. With 200-wide content and a size of 120,
        // left is paddingLeft plus 40.
        val left = paddingLeft + (width - paddingLeft - paddingRight - size) * 0.5f
        val top = paddingTop + (height - paddingTop - paddingBottom - size) * 0.5f
        // Insetting by half the stroke keeps the stroke's outer edge inside the square rather than
        // cut off at the view's edge.
        bounds.set(left + half, top + half, left + size - half, top + size - half)
        canvas.drawArc(bounds, 0f, 360f, false, trackPaint)
        // The arc starts at twelve o'clock and shrinks clockwise as the wait runs out.
        canvas.drawArc(bounds, -90f, 360f * percent / 100f, false, arcPaint)
    }
}
