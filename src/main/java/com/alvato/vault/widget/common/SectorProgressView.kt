/*
 * A circular progress indicator: a dark disc with a white outline and a white pie slice that grows
 * clockwise from twelve o'clock. Setting progress invalidates the view, and onPostDraw recomputes
 * the geometry from the current size on every draw. The paints and rect are created lazily and
 * reused.
 */
package com.alvato.vault.widget.common

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import com.alvato.support.core.widget.common.HandlerFrameLayout
import app.resources.DimenRes
import app.util.getDimensionPixels

class SectorProgressView: HandlerFrameLayout {

    constructor(context: Context, attrs: AttributeSet):super(context, attrs) {
        initView(context)
    }

    private val strokeWidth: Float by lazy {
        context.getDimensionPixels(DimenRes.sectorStrokeWidth).toFloat()
    }

    private val bgPaint: Paint by lazy {
        Paint().apply {
            isAntiAlias = true
            style = Paint.Style.FILL
            strokeWidth = this@SectorProgressView.strokeWidth
            strokeCap = Paint.Cap.ROUND
            color = Color.parseColor("#CC000000")
        }
    }

    private val pgPaint: Paint by lazy {
        Paint().apply {
            isAntiAlias = true
            style = Paint.Style.FILL
            strokeWidth = this@SectorProgressView.strokeWidth
            strokeCap = Paint.Cap.ROUND
            color = Color.WHITE
        }
    }

    private val rect: RectF by lazy { RectF() }

    var progress: Float = 0f
        set(value) {
            field = value
            invalidate()
        }

    private fun initView(context: Context) {

    }

    override fun onPostDraw(canvas: Canvas) {
        super.onPostDraw(canvas)

        val cx = width * 0.5f
        val cy = height * 0.5f
        val radius = width * 0.5f - strokeWidth

        canvas.drawCircle(cx, cy, radius, bgPaint)

        // One white paint serves both the outline and the slice, so its style switches to STROKE
        // for the ring and back to FILL for the sector.
        pgPaint.style = Paint.Style.STROKE
        canvas.drawCircle(cx, cy, radius, pgPaint)

        pgPaint.style = Paint.Style.FILL

        // The slice rect is inset three stroke widths from each edge, so the slice sits inside the
        // outline with a gap between them.
        rect.apply {
            left = strokeWidth * 3
            top = strokeWidth *  3
            right = width - strokeWidth * 3
            bottom = height - strokeWidth * 3
        }

        // progress is a percentage (0..100)
        val swipe = progress * 0.01f * 360f
        // For example, progress 25 gives 25 × 0.01 × 360 = 90 degrees, a quarter pie from twelve
        // o'clock to three o'clock.
        canvas.drawArc(rect, -90f, swipe, true, pgPaint)
    }
}
