/*
 * Draws an image button that can also paint one cell of a horizontal tile strip, chosen by number
 * and centred in the view. setTileBitmap switches between tile mode, which uses a selectable
 * background, and no tile, which uses a transparent background. setTintColor recolours only the
 * tile drawing, through the paint's colour filter.
 */
package com.alvato.vault.modules.lock.core

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Rect
import android.util.AttributeSet
import androidx.annotation.ColorInt
import androidx.appcompat.R
import androidx.appcompat.widget.AppCompatImageButton
import app.util.getThemeDrawable
import app.util.setBackgroundDrawable as setBackgroundCompat

class NumberButton : AppCompatImageButton {
    /**
     * Selects the strip cell, so values 0–11 fall inside the 12 cells; NumberBoardView assigns
     * 0–9.
     */
    var number = 0
    private var tileBitmap: Bitmap? = null
    private val paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG)
    /**
     * These rectangles are reused on every draw, so no objects are allocated per frame.
     */
    private val srcRect = Rect()
    private val dstRect = Rect()

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView(context)
    }

    private fun initView(context: Context) {

    }

    fun setSelectableBackground() {
        val bg = context.getThemeDrawable(R.attr.selectableItemBackground)
        setBackgroundCompat(bg)
    }


    /**
     * null gives a transparent background and no tile; a bitmap enables the ripple background.
     * Either way the view is redrawn.
     */
    fun setTileBitmap(bitmap: Bitmap? = null) {
        tileBitmap = bitmap
        if (bitmap == null) {
            setBackgroundColor(Color.TRANSPARENT)
        }else {
            setSelectableBackground()
        }
        invalidate()
    }

    fun clearBackground() {
        setBackgroundColor(Color.TRANSPARENT)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // With no tile, only the image drawn by super remains.
        if (tileBitmap == null) return

        // The tile bitmap is a strip of 12 equal cells; draw this number's cell centred in the button
        val srcWidth = tileBitmap!!.width / 12
        srcRect.left = srcWidth * number
        srcRect.top = 0
        srcRect.right = srcRect.left + srcWidth
        srcRect.bottom = tileBitmap!!.height
        // For a 1200×100 strip, srcWidth is 100 and number 3 takes source 300..400; a 160×160
        // button centres it at 80,80, giving destination (30,30)-(130,130). An odd srcWidth such
        // as 101 truncates to a half of 50, so the cell is drawn 1px narrower.
        val x = width / 2
        val y = height / 2
        val halfWidth = (srcWidth * 0.5f).toInt()
        val halfHeight = (tileBitmap!!.height * 0.5f).toInt()
        dstRect.left = x - halfWidth
        dstRect.top = y - halfHeight
        dstRect.right = x + halfWidth
        dstRect.bottom = y + halfHeight
        canvas.drawBitmap(tileBitmap!!, srcRect, dstRect, paint)
    }

    fun setTintColor(@ColorInt color: Int) {
        if (color == Color.WHITE) {
            paint.colorFilter = null
        }else {
            // SRC_ATOP keeps the tile's alpha and replaces its colour, so only the opaque pixels
            // take the tint.
            paint.colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP)
        }
        invalidate()
    }
}
