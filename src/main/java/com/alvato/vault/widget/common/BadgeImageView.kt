/*
 * An image view that can paint a filled badge dot over its own content. The constructor reads the
 * dot colour, size and offset from attributes. setActiveDot turns the dot on or off and
 * invalidates, so onPostDraw draws or skips the dot on the next pass.
 */
package com.alvato.vault.widget.common

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import com.alvato.support.core.widget.common.HandlerImageView
import app.resources.Styleable

class BadgeImageView: HandlerImageView {

    constructor(context: Context, attrs: AttributeSet):this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet, defStyle: Int):super(context, attrs, defStyle) {
        val a = context.obtainStyledAttributes(attrs, Styleable.BadgeImageView, defStyle, 0)

        val activeColor = a.getColor(Styleable.BadgeImageView_dotColor, Color.TRANSPARENT)
        dotSize = a.getDimensionPixelSize(Styleable.BadgeImageView_dotSize, 0)
        dotOffset = a.getDimensionPixelSize(Styleable.BadgeImageView_dotOffset, 0)
        a.recycle()

        // Reading paint here creates the lazy Paint, and the colour set now is the one used when
        // drawing. With no dotColor attribute, the dot is transparent.
        paint.apply {
            this.color = activeColor
            this.style = Paint.Style.FILL
        }
    }

    private val paint: Paint by lazy { createPaint() }
    private var activeDot: Boolean = false
    private var dotSize: Int = 0
    private var dotOffset: Int = 0

    override fun onPostDraw(canvas: Canvas) {
        super.onPostDraw(canvas)

        if (!activeDot) return

        val cx = width.toFloat()
        val cy = 0f

        // Dot sits in the top-right corner
        val radius = dotSize * 0.5f
        // The centre is pulled in one radius from the right edge and from the top, so the circle
        // touches both edges. For example, width 48 and dotSize 10 give centre (43, 5) and radius
        // 5.
        canvas.drawCircle(
            cx - radius,
            cy + radius,
            radius,
            paint
        )
    }

    fun setActiveDot(isActive: Boolean) {
        this.activeDot = isActive
        invalidate()
    }

    private companion object {
        fun createPaint(): Paint {
            return Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG)
        }
    }
}
