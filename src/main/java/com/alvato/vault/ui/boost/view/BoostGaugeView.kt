/*
 * Shows device memory usage as a ring gauge with a percentage label and a usage text. refresh
 * pulls memory info, stores the used percentage, fills both labels and recolors the arc and the
 * percentage text by usage level. onInitContext runs refresh right after inflating the binding,
 * because refresh writes to that binding. onPreDraw draws a fixed-color track circle and then the
 * colored arc over inset bounds, both using the lazily loaded stroke width.
 */
package com.alvato.vault.ui.boost.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.LayoutInflater
import com.alvato.support.core.widget.common.HandlerFrameLayout
import app.ui.binding.TwoTextBinding
import app.util.getDimensionPixels
import app.util.getMemoryUsageText
import app.util.getUsedMemoryPercent
import app.memory.MemoryUtils
import app.resources.DimenRes
import system.PlayerListener

class BoostGaugeView : HandlerFrameLayout {

    private val strokeWidth: Float by lazy { loadStrokeWidth() }
    private val bgPaint: Paint by lazy { createBgPaint() }
    private val pgPaint: Paint by lazy { createPgPaint() }
    private val rect: RectF by lazy { createRect() }

    var percent: Float = 0F
        set(value) {
            field = value
            invalidate()
        }

    private lateinit var vb: TwoTextBinding

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        onInitContext(context)
    }

    private fun createBgPaint(): Paint {
        return Paint().apply {
            isAntiAlias = true
            style = Paint.Style.STROKE
            strokeWidth = this@BoostGaugeView.strokeWidth
            // BUTT caps end the arc exactly at the swept angle, whereas round caps would extend
            // past each end by half the stroke width.
            strokeCap = Paint.Cap.BUTT

            color = Color.parseColor("#EDEEED")
        }
    }

    private fun createPgPaint(): Paint {
        return Paint().apply {
            isAntiAlias = true
            style = Paint.Style.STROKE
            strokeWidth = this@BoostGaugeView.strokeWidth
            strokeCap = Paint.Cap.BUTT

            // Only the starting color; refresh replaces it with a level color.
            color = Color.parseColor("#1E88EC")
        }
    }

    private fun createRect(): RectF {
        return RectF()
    }

    private fun loadStrokeWidth(): Float {
        return context.getDimensionPixels(DimenRes.gaugeStroke).toFloat()
    }

    override fun onPreDraw(canvas: Canvas) {
        super.onPreDraw(canvas)
        // Width 200 and stroke 12 give a track radius of 88, the same radius the arc gets from the
        // inset rectangle when the view is square.
        canvas.drawCircle(width * 0.5F, height * 0.5F, width * 0.5F - strokeWidth, bgPaint)

        rect.apply {
            left = strokeWidth
            top = strokeWidth
            right = width - strokeWidth
            bottom = height - strokeWidth
        }

        // Arc starts at 12 o'clock; percent is 0..100
        val sweepAngle = percent * 0.01F * 360F
        canvas.drawArc(rect, -90F, sweepAngle, false, pgPaint)
    }

    override fun onInitContext(context: Context) {
        super.onInitContext(context)
        vb = TwoTextBinding.inflate(LayoutInflater.from(context), this, true)
        refresh()
    }

    fun refresh() {
        // When no memory info is available the method returns early, leaving the previous percent,
        // labels and colors on screen.
        val memInfo = PlayerListener.getMemoryInfo(context) ?: return
        percent = memInfo.getUsedMemoryPercent()
        // Truncates for display, so 67.8 shows as 67%, and the same truncated value picks the
        // level color below.
        vb.secondText.text = "${percent.toInt()}%"
        vb.first.text = memInfo.getMemoryUsageText(context)

        // Arc and percent text take the color of the current usage level
        pgPaint.color = MemoryUtils.blendLevelColor(context, percent.toInt())
        vb.secondText.setTextColor(pgPaint.color)
        invalidate()
    }
}
