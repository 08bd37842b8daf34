/*
 * Draws a circular progress ring over an icon in an inflated upload-state layout. Setting percent
 * stores the value and invalidates, and onDispatchDraw then paints, after the children, a filled
 * background disc and an arc. Both are centred horizontally on stateIcon and vertically on this
 * view, and nothing is drawn while bodyView is GONE. The sizes, paints and arc rectangle are
 * created lazily and reused on every draw.
 */
package com.alvato.vault.ui.main.view

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.annotation.FloatRange
import com.alvato.support.core.widget.common.BaseCustomView
import com.alvato.vault.R
import app.resources.ViewIds

class CloudUploadStateView(context: Context, attributeSet: AttributeSet) : BaseCustomView(context, attributeSet) {
    /**
     * The annotation documents a range of 0 to 100, and the setter does not clamp, so values
     * outside it reach the sweep calculation unchanged.
     */
    @field:FloatRange(from = 0.0, to = 100.0)
    var percent: Float = 0F
        set(value) {
            field = value
            invalidate()
        }
    private val strokeWidth by lazy { resources.getDimension(R.dimen.main_cloud_state_stroke_width) }
    private val arcDiameter by lazy { resources.getDimension(R.dimen.main_cloud_state_arc_size) }

    private val bgPaint: Paint by lazy { Paint().apply {
        style = Paint.Style.FILL
        color = resources.getColor(R.color.ui_bg_indicator_mask, null)
    } }

    private val pgPaint: Paint by lazy { Paint().apply {
        style =Paint.Style.STROKE
        color = context.getColor(R.color.ui_accent_color)
        strokeWidth = this@CloudUploadStateView.strokeWidth
        strokeCap = Paint.Cap.ROUND
        isAntiAlias = true
    } }

    private val arcRect by lazy { RectF() }

    init {
        // The animator is created but never kept or started
        ObjectAnimator()
        initView(context)
    }

    private fun initView(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.view_cloud_upload_state, this, true)
    }

    override fun onDispatchDraw(canvas: Canvas) {
        super.onDispatchDraw(canvas)

        val llUpload = findViewById<LinearLayout>(ViewIds.bodyView)
        if (llUpload.visibility == View.GONE) return

        val centerX = findViewById<ImageView>(ViewIds.stateIcon).run {
            // The icon's x is its left edge within its parent, so adding half its width gives its
            // horizontal centre.
            x + width * 0.5f
        }

        val centerY = height * 0.5f

        val radius = arcDiameter * 0.5f

        canvas.drawCircle(centerX, centerY, radius, bgPaint)

        // The single lazily created rect is rewritten each frame instead of allocating a new one
        // during drawing.
        arcRect.left = centerX - radius
        arcRect.top = centerY - radius
        arcRect.right = centerX + radius
        arcRect.bottom = centerY + radius

        // Example: a percent of 25 gives 0.01 * 25 * 360 = 90 degrees.
        val sweepAngle = 0.01f * percent * 360F

        // A start of -90 places the arc's beginning at the top, sweeping clockwise, and useCenter
        // false draws only the rounded stroke.
        canvas.drawArc(arcRect, -90F, sweepAngle, false, pgPaint)
    }
}
