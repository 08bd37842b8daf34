/*
 * Draws a circular progress ring with a centered numeric label for a backup screen. Setting
 * percent stores the value, requests a redraw and rewrites the label, so the binding must be
 * inflated before the first assignment; the constructor does this through onInitContext. The
 * stroke width and both paints are built lazily on first use, with each paint reading the shared
 * stroke width. onPreDraw paints a full track circle, then an arc sized from percent over the same
 * inset bounds.
 */
package com.alvato.vault.ui.backup.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.LayoutInflater
import com.alvato.support.core.widget.common.HandlerFrameLayout
import app.ui.binding.SingleTextBinding
import app.util.getColorCompat
import app.util.getDimensionPixels
import app.resources.ColorRes
import app.resources.DimenRes

class BackupProgressView : HandlerFrameLayout {

    /**
     * Read once from the dimension resource; both paints and the inset geometry below use this
     * same value.
     */
    private val strokeWidth: Float by lazy { loadStrokeWidth() }
    private val bgPaint: Paint by lazy { createBgPaint() }
    private val pgPaint: Paint by lazy { createPgPaint() }
    private val rect: RectF by lazy { createRect() }

    var percent: Float = 0F
        set(value) {
            field = value
            updateText()
        }

    private lateinit var vb: SingleTextBinding


    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        onInitContext(context)
    }

    private fun createBgPaint(): Paint {
        return Paint().apply {
            isAntiAlias = true
            style = Paint.Style.STROKE
            strokeWidth = this@BackupProgressView.strokeWidth
            strokeCap = Paint.Cap.ROUND
            color = context.getColorCompat(ColorRes.progressTrack)
        }
    }

    private fun createPgPaint(): Paint {
        return Paint().apply {
            isAntiAlias = true
            style = Paint.Style.STROKE
            strokeWidth = this@BackupProgressView.strokeWidth
            strokeCap = Paint.Cap.ROUND
            color = context.getColorCompat(ColorRes.progressActive)
        }
    }

    private fun createRect(): RectF {
        return RectF()
    }

    private fun updateText() {
        invalidate()
        // toInt truncates, so 42.9 shows as 42.
        vb.textView.text = percent.toInt().toString()
    }

    private fun loadStrokeWidth(): Float {
        return context.getDimensionPixels(DimenRes.progressStroke).toFloat()
    }

    override fun onPreDraw(canvas: Canvas) {
        // With a 200px-wide view and a 10px stroke the track radius is 90, which matches the arc's
        // inset bounds when the view is square.
        canvas.drawCircle(width * 0.5F, height * 0.5F, width * 0.5F - strokeWidth, bgPaint)

        // One RectF is reused and reset on every pass, so size changes are picked up without
        // allocating during drawing.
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
        vb = SingleTextBinding.inflate(LayoutInflater.from(context), this, true)
    }
}
