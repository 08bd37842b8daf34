/*
 * A progress ring that draws a background circle and a sweep-gradient arc whose length follows
 * percent. The arc's stroke is the lineWidth attribute minus borderWidth. Drawing uses bgPaint,
 * paint, colors, borderRect and percent from BaseProgressRingView.
 */
package com.alvato.vault.widget.common

import android.content.Context
import android.graphics.Canvas
import android.graphics.SweepGradient
import android.util.AttributeSet
import kotlin.math.ceil
import app.resources.Styleable

class GradientProgressView: BaseProgressRingView {

    constructor(context: Context, attrs: AttributeSet):this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet, defStyle: Int):super(context, attrs, defStyle) {
        val a = context.obtainStyledAttributes(attrs, Styleable.GradientProgressView, defStyle, 0)
        lineWidth = a.getDimensionPixelSize(Styleable.GradientProgressView_lineWidth, 0).toFloat()
        borderWidth = a.getDimensionPixelSize(Styleable.GradientProgressView_borderWidth, 0).toFloat()
        a.recycle()

        paint.strokeWidth = (lineWidth - borderWidth).toFloat()
    }

    override fun onDrawRing(canvas: Canvas) {
        super.onDrawRing(canvas)

        val cx = width * 0.5f
        val cy = height * 0.5f

        val halfLineWidth = lineWidth * 0.5f
        val radius = (width * 0.5f - halfLineWidth)
        canvas.drawCircle(cx, cy, radius, bgPaint)

        // A new gradient centred on the view is built on every draw, so the colours run around the
        // ring.
        paint.shader = SweepGradient(cx, cy, colors, null)

        val left = halfLineWidth
        val top = halfLineWidth
        borderRect.left = left
        borderRect.top = top
        borderRect.right = width - halfLineWidth
        borderRect.bottom = height - halfLineWidth

        // Start angle offset so the rounded line cap does not overlap the top
        val angle: Float = ceil(Math.toDegrees(
            halfLineWidth.toDouble()
                    / radius
        )
        ).toFloat()
        // The -90 degree rotation moves angle 0 from three o'clock to twelve o'clock. The arc
        // starts angle degrees past twelve and sweeps (360 − angle) × percent, so a percent of 1
        // ends back at twelve. For example, lineWidth 20 on a 200-pixel view gives radius 90 and
        // start ceil(toDegrees(10/90)) = ceil(6.37) = 7.
        canvas.save()
        canvas.rotate(-90f, cx, cy)
        canvas.drawArc(borderRect, angle, (360f - angle) * percent, false, paint)
        canvas.restore()
    }

}
