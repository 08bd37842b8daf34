/*
 * Base for ring-shaped progress views. It holds two stroke paints, four ring colors read from
 * resources, a bounding rect and the current percent, and leaves the actual drawing to subclasses.
 * updatePercent stores a value and invalidates the view. On the next draw pass, onPostDraw calls
 * onDrawRing after the superclass has drawn.
 */
package com.alvato.vault.widget.common

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import app.resources.ColorRes
import app.util.getColorCompat
import com.alvato.support.core.widget.common.HandlerView

abstract class BaseProgressRingView: HandlerView {
    /**
     * Created on first use. Both paints copy lineWidth into their stroke width at that moment, so
     * lineWidth must be set before either paint is first read; a later change to lineWidth has to
     * be applied to the paints directly.
     */
    protected val bgPaint: Paint by lazy { createBgPaint() }
    protected val paint: Paint by lazy { createPaint() }
    /**
     * Four colors, in order from ringColorFirst to ringColorFourth, read from the context on first
     * access.
     */
    protected val colors: IntArray by lazy { createColors() }
    /**
     * Starts as an empty RectF with every edge at zero, and nothing in this class sizes it.
     */
    protected val borderRect: RectF by lazy { createBorderRect() }

    protected var lineWidth = 0f
    protected var borderWidth = 0f
    /**
     * Stored exactly as given, with no clamping, so its range is whatever callers and subclasses
     * agree on.
     */
    protected var percent = 0f


    constructor(context: Context, attr: AttributeSet, defStyle: Int) : super(context, attr, defStyle) {
        init(context)
    }

    private fun init(context: Context) {
    }

    private fun createPaint(): Paint {
        return Paint().apply {
            isAntiAlias = true
            style = Paint.Style.STROKE
            strokeWidth = lineWidth
            strokeCap = Paint.Cap.ROUND
            strokeJoin = Paint.Join.ROUND
        }
    }
    private fun createBgPaint(): Paint {
        return Paint().apply {
            isAntiAlias = true
            style = Paint.Style.STROKE
            strokeWidth = lineWidth
            strokeCap = Paint.Cap.ROUND
            color = Color.parseColor("#E3E5F5")
        }
    }

    private fun createColors(): IntArray {
        return IntArray(4).apply {
            this[0] = context.getColorCompat(ColorRes.ringColorFirst)
            this[1] = context.getColorCompat(ColorRes.ringColorSecond)
            this[2] = context.getColorCompat(ColorRes.ringColorThird)
            this[3] = context.getColorCompat(ColorRes.ringColorFourth)
        }
    }

    private fun createBorderRect(): RectF {
        return RectF()
    }

    /**
     * Subclasses paint the ring here, on every draw.
     */
    protected open fun onDrawRing(canvas: Canvas) {
    }

    /**
     * The superclass post-draw runs first, so the ring is painted on top of whatever it draws.
     */
    override fun onPostDraw(canvas: Canvas) {
        super.onPostDraw(canvas)
        onDrawRing(canvas)
    }

    /**
     * This only requests a redraw; onDrawRing sees the new value on the next draw pass.
     */
    fun updatePercent(percent: Float) {
        this.percent = percent
        invalidate()
    }
}
