/*
 * Draws a round download indicator: a filled background circle, then a stroked arc that starts at
 * the top and runs clockwise in proportion to percent. Assigning percent invalidates the view, so
 * the next draw picks up the new value. The paints and the arc rectangle are created lazily and
 * reused on each draw.
 */
package com.alvato.vault.ui.browser.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import app.resources.ColorRes
import app.resources.DimenRes
import app.util.getColorCompat
import app.util.getDimensionPixels
import com.alvato.support.core.widget.common.HandlerView

class DownloadProgressView(context: Context, attrs: AttributeSet) : HandlerView(context, attrs) {
    /**
     * Read when pgPaint is first built, and again on every draw to inset the arc.
     */
    private val strokeWidthLazy = lazy { context.getDimensionPixels(DimenRes.progressStroke).toFloat() }
    private val strokeWidth: Float by strokeWidthLazy
    private val bgPaintLazy = lazy {
        Paint().apply {
            isAntiAlias = true
            style = Paint.Style.FILL
            strokeCap = Paint.Cap.ROUND
            color = context.getColorCompat(ColorRes.progressBackground)
        }
    }
    private val bgPaint: Paint by bgPaintLazy

    private val pgPaintLazy = lazy {
        Paint().apply {
            isAntiAlias = true
            style = Paint.Style.STROKE
            strokeWidth = this@DownloadProgressView.strokeWidth
            strokeCap = Paint.Cap.ROUND
            color = context.getColorCompat(ColorRes.progressForeground)
        }
    }
    private val pgPaint: Paint by pgPaintLazy

    private val rectLazy = lazy { RectF() }
    private val rect: RectF by rectLazy

    var percent: Float = 0.0f
        set(value) {
            field = value
            invalidate()
        }

    init {
        initView(context)
    }

    private fun initView(context: Context) {

    }

    override fun onPostDraw(canvas: Canvas) {
        super.onPostDraw(canvas)

        canvas.drawCircle(width * 0.5f, height * 0.5f, width * 0.5f, bgPaint)
        // Half the stroke inset keeps the stroke inside the view; width 100 and stroke 8 give an
        // arc rectangle from 4 to 96.
        val margin = strokeWidth * 0.5f
        rect.left = margin
        rect.top = margin
        rect.right = width - margin
        rect.bottom = height - margin

        // Percent is treated as a fraction: 0.25 gives a 90-degree sweep, and -90 puts the start
        // at twelve o'clock.
        val sweep = percent * 360f
        canvas.drawArc(rect, -90f, sweep, false, pgPaint)
    }
}
