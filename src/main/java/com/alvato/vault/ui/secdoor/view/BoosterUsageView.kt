/*
 * Draws a gradient arc clockwise from the top of the view, sweeping percent of a full circle, in
 * colors from getColors.
 */
package com.alvato.vault.ui.secdoor.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Shader
import android.util.AttributeSet
import app.media3.MathUtils

class BoosterUsageView: ArcProgressView {
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context)
    }

    private fun init(context: Context) {
    }

    override fun onPostDraw(canvas: Canvas) {
        super.onPostDraw(canvas)

        val xCenter = width * 0.5f
        val yCenter = height * 0.5f
        // Half the stroke width is inset so the round-capped stroke stays inside the view edges.
        val padding = lineWidth * 0.5f
        // Angle of the arc's end: percent 0.5 gives 90, which matches drawArc's start of -90 plus
        // a 180 sweep.
        val degree = percent * 360f - 90f
        centerPoint.set(xCenter, yCenter)
        MathUtils.computeOffsetPoint(centerPoint, width * 0.5f - padding, degree, finishPoint)

        val colors = getColors()
        // The gradient runs from the top center, where the arc starts, to finishPoint.
        paint.shader = LinearGradient(xCenter, 0f, finishPoint.x, finishPoint.y, colors.first, colors.second, Shader.TileMode.CLAMP)

        borderRect.left = padding
        borderRect.top = padding
        borderRect.right = width - padding
        borderRect.bottom = height - padding
        val sweepAngle = percent * 360f
        canvas.drawArc(borderRect, -90f, sweepAngle, false, paint)
    }
}
