/*
 * Draws a circular progress indicator: a full background ring, a foreground arc whose length
 * follows percent, and an inflated text child showing the whole-number value. Setting percent
 * refreshes the text and invalidates the view so onPreDraw redraws the arc. Both paints share one
 * stroke width read lazily from resources.
 */
package com.alvato.vault.ui.move.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.LayoutInflater
import com.alvato.support.core.widget.common.HandlerFrameLayout
import app.ui.binding.SingleTextBinding2 as MoveProgressBinding
import app.resources.DimenRes
import app.resources.ColorRes
import app.util.getColorCompat
import app.util.getDimensionPixels

class SMoveProgressView : HandlerFrameLayout {

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        onInitContext(context)
    }

    /**
     * Read as a 0–100 scale by onPreDraw: 100 sweeps the full 360 degrees, 25 sweeps 90.
     */
    var percent: Float = 0f
        set(value) {
            field = value
            updatePercentText()
        }

    /**
     * Assigned in onInitContext, which the constructor calls; the percent setter reads it through
     * updatePercentText.
     */
    private lateinit var vb: MoveProgressBinding
    private val strokeWidth by lazy { context.getDimensionPixels(DimenRes.moveProgressStroke).toFloat() }
    private val bgPaint by lazy {
        Paint().apply {
            isAntiAlias = true
            style = Paint.Style.STROKE
            strokeWidth = this@SMoveProgressView.strokeWidth
            strokeCap = Paint.Cap.ROUND
            color = context.getColorCompat(ColorRes.moveProgressBg)
        }
    }
    private val pgPaint by lazy {
        Paint().apply {
            isAntiAlias = true
            style = Paint.Style.STROKE
            strokeWidth = this@SMoveProgressView.strokeWidth
            strokeCap = Paint.Cap.ROUND
            color = context.getColorCompat(ColorRes.moveProgressFg)
        }
    }
    private val rect by lazy { RectF() }

    private fun updatePercentText() {
        // toInt truncates toward zero, so 42.9 is shown as "42".
        vb.textView.text = "${percent.toInt()}"
        invalidate()
    }

    // Background ring, then the progress arc starting at the top
    override fun onPreDraw(canvas: Canvas) {
        canvas.drawCircle(0.5f * width, 0.5f * height, 0.5f * width - strokeWidth, bgPaint)

        // Insetting the oval by strokeWidth on every side makes the arc follow the background
        // circle, whose radius is half the width minus strokeWidth, as long as the view is square.
        rect.left = strokeWidth
        rect.top = strokeWidth
        rect.right = width.toFloat() - strokeWidth
        rect.bottom = height.toFloat() - strokeWidth
        val sweep = percent * 0.01f * 360f
        // A positive sweep runs clockwise from -90 degrees, so progress grows from twelve o'clock
        // toward the right.
        canvas.drawArc(rect, -90f, sweep, false, pgPaint)
    }

    override fun onInitContext(context: Context) {
        super.onInitContext(context)
        // attachToRoot is true, so the inflated text layout becomes a child of this frame.
        vb = MoveProgressBinding.inflate(LayoutInflater.from(context), this, true)
    }

}
