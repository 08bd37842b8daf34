/*
 * A toolbar that can draw a filled dot on top of its children. The paint and the dot sizes are
 * created lazily on first use. setActiveDot stores the flag and invalidates the view, and
 * dispatchDraw draws the circle only while the flag is true.
 */
package com.alvato.vault.ui.main.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.Toolbar
import app.resources.ColorRes
import app.util.getColorCompat
import app.util.getDimensionPixels
import app.resources.DimenRes

class MainToolbar : Toolbar {

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        // Setting the paint color here forces the lazy paint to be created at construction instead
        // of at the first draw.
        initPaint(context)
    }

    private fun initPaint(context: Context) {
        paint.color = context.getColorCompat(ColorRes.activeDot)
    }

    private val paintLazy = lazy { createPaint() }
    private val paint: Paint by paintLazy

    /**
     * The dot diameter in pixels, read from a dimension resource on first access.
     */
    private val hotSizeLazy = lazy { computeHotSize(this) }
    private val hotSize: Int by hotSizeLazy

    /**
     * offsetX marks the dot's right edge and offsetY its top edge, both measured from the
     * toolbar's top-left corner.
     */
    private val offsetXLazy = lazy { computeOffsetX(this) }
    private val offsetX: Int by offsetXLazy

    private val offsetYLazy = lazy { computeOffsetY(this) }
    private val offsetY: Int by offsetYLazy

    private var active: Boolean = false


    private fun createPaint(): Paint {
        return Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG)
    }

    private fun computeHotSize(view: MainToolbar): Int {
        return view.context.getDimensionPixels(DimenRes.dotSize)
    }

    private fun computeOffsetX(view: MainToolbar): Int {
        return view.context.getDimensionPixels(DimenRes.dotOffsetX)
    }

    private fun computeOffsetY(view: MainToolbar): Int {
        return view.context.getDimensionPixels(DimenRes.dotOffsetY)
    }

    override fun dispatchDraw(canvas: Canvas) {
        // Drawing after super puts the dot above the toolbar's children.
        super.dispatchDraw(canvas)

        if (!active) {
            return
        }

        // For example, hotSize 8, offsetX 40 and offsetY 10 give a center of (36, 14) and a radius
        // of 4, so the dot spans x 32 to 40 and y 10 to 18.
        canvas.drawCircle(
            offsetX - (hotSize * 0.5f),
            offsetY + (hotSize * 0.5f),
            hotSize * 0.5f,
            paint
        )
    }

    /**
     * invalidate is needed because the dot is only drawn during dispatchDraw.
     */
    fun setActiveDot(active: Boolean) {
        this.active = active
        invalidate()
    }
}
