/*
 * Draws a circular backup progress indicator: a dark full ring with a primary-colored arc on top
 * whose sweep follows percent, over an inflated layout whose text view shows the whole-number
 * percent. Setting percent is the only way in; it invalidates the view so drawContent runs again,
 * and it rewrites the label. The paints, stroke width and arc rectangle are created on first use
 * and reused on every draw.
 */
package com.alvato.vault.ui.settings.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.annotation.FloatRange
import androidx.core.content.ContextCompat
import com.alvato.support.core.widget.common.CanvasLayout
import com.alvato.vault.R
import app.resources.ViewIds

class BackupProgressView(context: Context, attrs: AttributeSet): CanvasLayout(context, attrs) {
    /**
     * The 0 to 100 range is only an annotation; the setter stores the value as given and
     * drawContent turns it directly into the sweep angle.
     */
    @field:FloatRange(from = 0.0, to = 100.0)
    var percent: Float = 0f
        set(value) {
            field = value
            updateLabel()
        }

    /**
     * 100 dp in pixels, so a density of 2.0 gives 200 px; both paints use it, and it is also the
     * inset for the ring and the arc.
     */
    private val strokeWidth: Float by lazy { 100 * resources.displayMetrics.density }

    private val bgPaint: Paint by lazy {
        Paint().apply {
            this.isAntiAlias = true
            this.isDither = true
            this.color = 0xFF1A1A1A.toInt()
            this.style = Paint.Style.STROKE
            this.strokeJoin = Paint.Join.ROUND
            this.strokeCap = Paint.Cap.ROUND
            this.strokeWidth = this@BackupProgressView.strokeWidth
        }
    }

    private val pgPaint: Paint by lazy {
        Paint().apply {
            this.isAntiAlias = true
            this.isDither = true
            this.color = ContextCompat.getColor(context, R.color.colorPrimary)
            this.style = Paint.Style.STROKE
            this.strokeJoin = Paint.Join.ROUND
            this.strokeCap = Paint.Cap.ROUND
            this.strokeWidth = this@BackupProgressView.strokeWidth
        }
    }

    private val rect: RectF by lazy { RectF() }

    init {
        inflateLayout(context)
    }

    private fun inflateLayout(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.view_backup_progress, this, true)
    }

    private fun updateLabel() {
        invalidate()
        // toInt truncates, so 99.9 is shown as "99".
        findViewById<TextView>(ViewIds.txvPercent).text = "${percent.toInt()}"
    }

    // Background ring, then the progress arc clockwise from the top.
    override fun drawContent(canvas: Canvas) {
        val cx = width * 0.5f
        val cy = height * 0.5f
        // The ring radius is half the width minus the stroke width, so it lines up horizontally
        // with the arc rectangle below.
        canvas.drawCircle(cx, cy, width * 0.5f - strokeWidth, bgPaint)

        // The rectangle is inset by strokeWidth on every side and reused across draws instead of
        // being allocated in drawContent.
        rect.apply {
            this.left = strokeWidth
            this.top = strokeWidth
            this.right = width - strokeWidth
            this.bottom = height - strokeWidth
        }
        // For example, 25 percent gives 25 * 0.01 * 360 = 90 degrees; a start angle of -90 is
        // twelve o'clock, and a positive sweep runs clockwise on an Android canvas.
        val sweepAngle = percent * 0.01f * 360f
        canvas.drawArc(rect, -90f, sweepAngle, false, pgPaint)
    }

}
