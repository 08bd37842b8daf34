package com.alvato.vault.widget.common

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import app.resources.ColorRes
import app.resources.DimenRes

/**
 * Text view that can show an alert dot just after the end of its text, level with the top line.
 */
class AlertTextView(context: Context, attrs: AttributeSet) : AppCompatTextView(context, attrs) {
    private val paint: Paint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply { color = ContextCompat.getColor(context, ColorRes.activeDot) }
    }
    private val dotSize: Int by lazy { resources.getDimensionPixelSize(DimenRes.dotSize) }
    private var active: Boolean = false

    fun setActiveDot(active: Boolean) {
        this.active = active
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (!active) return

        // The dot sits right of the first line's end, its top level with the line's top.
        val layout = layout ?: return
        val radius = dotSize * 0.5f
        val cx = totalPaddingLeft + layout.getLineRight(0) + radius
        val cy = totalPaddingTop + layout.getLineTop(0) + radius
        canvas.drawCircle(cx, cy, radius, paint)
    }
}
