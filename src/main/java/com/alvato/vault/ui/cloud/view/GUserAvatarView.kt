/*
 * Image view that draws a progress ring on top of its image. A full-circle track is drawn first,
 * then an arc whose sweep follows percent, starting at the top and running clockwise. Setting
 * percent triggers a redraw.
 */
package com.alvato.vault.ui.cloud.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import app.resources.DimenRes
import app.util.getColorCompat
import app.util.getDimensionPixels
import app.resources.ColorRes

class GUserAvatarView(context: Context, attrs: AttributeSet) : AppCompatImageView(context, attrs) {
    /**
     * Expected in the 0..100 range; the setter calls invalidate so the arc updates without any
     * other call.
     */
    var percent: Float = 0f
        set(value) {
            field = value
            invalidate()
        }

    /**
     * The stroke width and both paints are built lazily on first draw and then reused on every
     * frame.
     */
    private val strokeWidth: Float by lazy { context.getDimensionPixels(DimenRes.ringStrokeWidth).toFloat() }

    private val bgPaint: Paint by lazy {
        Paint().apply {
            isAntiAlias = true
            style = Paint.Style.STROKE
            strokeWidth = this@GUserAvatarView.strokeWidth
            strokeCap = Paint.Cap.ROUND
            color = context.getColorCompat(ColorRes.ringTrack)
        }
    }

    private val pgPaint: Paint by lazy {
        Paint().apply {
            isAntiAlias = true
            style = Paint.Style.STROKE
            strokeWidth = this@GUserAvatarView.strokeWidth
            strokeCap = Paint.Cap.ROUND
            color = context.getColorCompat(ColorRes.ringProgress)
        }
    }

    /**
     * One RectF is reused across draws so onDraw allocates nothing for the arc bounds.
     */
    private val rect: RectF by lazy {
        RectF()
    }

    init {
        initView(context)
    }

    private fun initView(context: Context) {
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val centerX = width * 0.5f
        val centerY = height * 0.5f

        // The radius comes from the width only, minus half the stroke, so a stroke-wide ring stays
        // inside the left and right edges.
        canvas.drawCircle(centerX, centerY, width * 0.5f - strokeWidth * 0.5f, bgPaint)

        // Insetting by half the stroke keeps the arc's stroke inside the view bounds on every
        // side.
        rect.left = strokeWidth * 0.5f
        rect.top = strokeWidth * 0.5f
        rect.right = width - strokeWidth * 0.5f
        rect.bottom = height - strokeWidth * 0.5f

        // Progress arc starts at the top and runs clockwise
        val degree = percent * 0.01f * 360f
        canvas.drawArc(rect, -90f, degree, false, pgPaint)
    }
}
