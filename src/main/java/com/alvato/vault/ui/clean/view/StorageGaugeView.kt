/*
 * Draws a circular storage gauge behind an inflated two-text item: a grey full ring and a coloured
 * arc whose length follows percent. Construction inflates the binding, then calls showPlaceholder,
 * which reads StorageUtils.storageInfo, fills both texts and sets percent. Setting percent
 * invalidates the view so that onPreDraw redraws the arc. The paints and the arc rectangle are
 * created lazily on the first draw and reused on every later draw.
 */
package com.alvato.vault.ui.clean.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.LayoutInflater
import app.media3.StorageUtils
import app.resources.ColorRes
import app.resources.DimenRes
import app.ui.binding.TwoTextItemBinding
import app.util.getColorCompat
import app.util.getDimensionPixels
import com.alvato.support.core.widget.common.HandlerFrameLayout

class StorageGaugeView @JvmOverloads constructor(context: Context, attrs: AttributeSet) :
    HandlerFrameLayout(context, attrs) {
    /**
     * Read as a value on a 0 to 100 scale; each assignment triggers a redraw.
     */
    var percent: Float = 0f
        set(value) {
            field = value
            invalidate()
        }

    private lateinit var vb: TwoTextItemBinding

    /**
     * One stroke width is shared by both paints and also used as the inset for the ring and the
     * arc.
     */
    private val strokeWidth: Float by lazy { resolveStrokeWidth() }
    private val bgPaint: Paint by lazy { createBgPaint() }
    private val pgPaint: Paint by lazy { createPgPaint() }
    private val rect: RectF by lazy { createRect() }

    private fun createBgPaint(): Paint {
        return Paint().apply {
            isAntiAlias = true
            style = Paint.Style.STROKE
            strokeWidth = this@StorageGaugeView.strokeWidth
            strokeCap = Paint.Cap.BUTT
            color = Color.parseColor("#EDEEED")
        }
    }

    private fun createPgPaint(): Paint {
        return Paint().apply {
            isAntiAlias = true
            style = Paint.Style.STROKE
            strokeWidth = this@StorageGaugeView.strokeWidth
            strokeCap = Paint.Cap.BUTT
            color = context.getColorCompat(ColorRes.gaugeProgress)
        }
    }

    private fun createRect(): RectF {
        return RectF()
    }

    private fun resolveStrokeWidth(): Float {
        return context.getDimensionPixels(DimenRes.gaugeStrokeWidth).toFloat()
    }

    init {
        onInitContext(context)
    }

    override fun onPreDraw(canvas: Canvas) {
        super.onPreDraw(canvas)

        // The radius comes from the width alone; with width 200 and stroke 10, the radius is 90.
        canvas.drawCircle(width * 0.5f, height * 0.5f, width * 0.5f - strokeWidth, bgPaint)

        // With the same numbers, the bounds run from 10 to 190, giving an arc radius of 90 that
        // lines up with the ring.
        rect.left = strokeWidth
        rect.top = strokeWidth
        rect.right = width - strokeWidth
        rect.bottom = height - strokeWidth
        // Progress arc starts at 12 o'clock; percent maps to 0..360 degrees
        val sweepAngle = percent * 0.01f * 360f
        // A positive sweep runs clockwise; a percent of 25 gives 90 degrees, ending at 3 o'clock.
        // With useCenter false, only the stroked arc is drawn, with no wedge.
        canvas.drawArc(rect, -90f, sweepAngle, false, pgPaint)
    }

    override fun onInitContext(context: Context) {
        super.onInitContext(context)
        vb = TwoTextItemBinding.inflate(LayoutInflater.from(context), this, true)

        // The binding must already be inflated because showPlaceholder() writes to its text views.
        showPlaceholder()
    }

    fun showPlaceholder() {
       // toInt truncates, so a usedPercent of 67.8 is shown as "67%" while the arc still uses
       // 67.8.
       val si = StorageUtils.storageInfo
        percent = si.usedPercent
        vb.valueText.text = "${percent.toInt()}%"
        vb.titleText.text = si.getUsedAndTotalText(context)
    }
}
