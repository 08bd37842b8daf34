/*
 * Draws a horizontal pill-shaped bar: first a full-width rounded background, then a rounded
 * foreground whose right edge sits at width times progress. setProgressValue stores the fraction,
 * recolors the foreground through ProgressColorProvider from the whole percentage, and invalidates
 * so the next drawContent paints the new state. Both shapes share one RectF and one corner radius.
 */
package com.alvato.vault.ui.clean.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import androidx.annotation.FloatRange
import com.alvato.support.core.widget.common.BaseDrawView
import color.ProgressColorProvider

class CLMemoryProgressView(context: Context, attrs: AttributeSet
) : BaseDrawView(context, attrs) {

    /**
     * Fraction filled, from 0 to 1. Drawing multiplies it by the view width, and the color lookup
     * multiplies it by 100.
     */
    @FloatRange(from = 0.0, to = 1.0)
    private var progress: Float = 0F

    private fun init(context: Context) {

    }

    private val bgPaint by lazy {
        val paint = Paint()
        paint.isAntiAlias = true
        paint.isDither = true
        paint.style = Paint.Style.FILL

        paint
    }

    private val rectF by lazy {
        RectF()
    }

    private val path by lazy {
        Path()
    }

    /**
     * The first color comes from whatever progress holds when this paint is first used. After
     * that, setProgressValue recolors it.
     */
    private val pgPaint by lazy {
        val paint = Paint()
        paint.color = ProgressColorProvider.progressColor(context, (progress * 100).toInt())
        paint.isAntiAlias = true
        paint.isDither = true
        paint.style = Paint.Style.FILL

        paint
    }

    init {
        init(context)
    }

    override fun drawContent(canvas: Canvas) {
        super.prepareCanvas(canvas)

        // rectF is shared between both shapes, so it is reset to the full bounds on every draw
        // before the foreground narrows its right edge.
        rectF.set(0F, 0F, width.toFloat(), height.toFloat())
        // A radius of half the height gives fully round ends. For example, a 200 by 20 view gets
        // radius 10, and at progress 0.35 the foreground ends at x 70.
        val radius = height.toFloat() * 0.5F
        canvas.drawRoundRect(rectF, radius, radius, bgPaint)

        rectF.right = width * progress
        canvas.drawRoundRect(rectF, radius, radius, pgPaint)

        canvas.restore()
    }

    fun setProgressValue(@FloatRange(from = 0.0, to = 1.0) progress: Float) {
        this.progress = progress

        // The percentage is truncated toward zero, so 0.999 gives 99 and 0.35 gives 35.
        pgPaint.color = ProgressColorProvider.progressColor(context, (progress * 100).toInt())

        invalidate()
    }
}
