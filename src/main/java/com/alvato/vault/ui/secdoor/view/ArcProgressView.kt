/*
 * Base class for circular progress views. It holds a progress fraction in percent, builds the
 * stroke paint and the reusable geometry objects lazily, and maps percent to a pair of gradient
 * colors. A subclass reads these in its draw code. updatePercent stores a new fraction and calls
 * invalidate, so the next draw uses it.
 */
package com.alvato.vault.ui.secdoor.view

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.RectF
import android.util.AttributeSet
import com.alvato.support.core.widget.common.HandlerView
import app.resources.ColorRes
import app.resources.DimenRes
import app.util.getColorCompat
import app.util.getDimensionPixels

abstract class ArcProgressView: HandlerView {
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context)
    }

    /**
     * Read from the dimension resource on first use; paint reads it, so the stroke width follows
     * this value.
     */
    protected val lineWidth by lazy { computeLineWidth() }

    protected val paint by lazy { createPaint() }
    protected val pointPaint by lazy { createPointPaint() }
    /**
     * Empty rect and points created once and reused; subclasses overwrite their coordinates on
     * every draw.
     */
    protected val borderRect by lazy { createBorderRect() }
    protected val centerPoint by lazy { createCenterPoint() }
    protected val finishPoint by lazy { createFinishPoint() }

    /**
     * Fraction of a full circle, since BoosterUsageView sweeps percent * 360 degrees.
     */
    protected var percent: Float = 0F

    private fun init(context: Context) {
    }

    private fun computeLineWidth(): Float {
        return context.getDimensionPixels(DimenRes.arcLineWidth).toFloat()
    }

    private fun createPaint(): Paint {
        return Paint().apply {
            isAntiAlias = true
            style = Paint.Style.STROKE
            strokeWidth = lineWidth
            strokeCap = Paint.Cap.ROUND
        }
    }

    private fun createPointPaint(): Paint {
        return Paint().apply {
            isAntiAlias = true
            style = Paint.Style.FILL
            strokeWidth = 30f
            strokeCap = Paint.Cap.ROUND
            color = Color.BLACK
        }
    }

    private fun createBorderRect(): RectF {
        return RectF()
    }

    private fun createCenterPoint(): PointF {
        return PointF()
    }

    private fun createFinishPoint(): PointF {
        return PointF()
    }

    /** Gradient start and end colors for the current percent range. */
    protected fun getColors(): Pair<Int, Int> {
        // Thresholds are checked from the top down with inclusive bounds: 0.6 gives the mid pair,
        // exactly 0.25 gives the low pair, and anything below 0.25, including negative values,
        // gives the min pair.
        return if (percent >= 0.75F) {
            val colors = Pair(context.getColorCompat(ColorRes.usageHighStart), context.getColorCompat(ColorRes.usageHighEnd))
            colors
        } else if (percent >= 0.5F) {
            val colors = Pair(context.getColorCompat(ColorRes.usageMidStart), context.getColorCompat(ColorRes.usageMidEnd))
            colors
        } else if (percent >= 0.25f) {
            val colors = Pair(context.getColorCompat(ColorRes.usageLowStart), context.getColorCompat(ColorRes.usageLowEnd))
            colors
        } else {
            val colors = Pair(context.getColorCompat(ColorRes.usageMinStart), context.getColorCompat(ColorRes.usageMinEnd))
            colors
        }
    }

    fun updatePercent(value: Float) {
        percent = value
        invalidate()
    }
}
