/*
 * Draws pattern-lock cells on top of PatternBoardView2 in two ways: drawNormalCell paints flat
 * circles in line colours, and drawStyledCell scales one of three themed bitmaps into the cell.
 * onPatternChanged loads the colours and bitmaps for a board style, and showDefaultBoard resets to
 * style 0 with plain colours. Cells in the pattern get the active look unless stealth mode hides
 * it, but wrong cells and a long press show it anyway. Dot sizes are read once, and the Rects are
 * created lazily and reused on every draw.
 */
package com.alvato.vault.modules.lock.core

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import app.resources.DimenRes
import app.resources.DimenRes as SupportDimens
import app.theme.ThemeResources
import app.util.getDimensionPixels

class PatternBoardView: PatternBoardView2 {
    private var gridBitmap: Bitmap? = null
    private var normalDotBitmap: Bitmap? = null
    private var activeDotBitmap: Bitmap? = null
    private var errorDotBitmap: Bitmap? = null
    /**
     * Pixel sizes are read from resources on the first draw and kept after that.
     */
    private val normalDotSize by lazy { getNormalDotSizePx(this) }
    private val activeDotSize by lazy { getActiveDotSizePx(this) }
    /**
     * A single Paint draws every circle, and its colour, style and alpha are set again before each
     * circle, so the order of those assignments matters.
     */
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG)
    private val bitmapPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG)
    private val srcRect by lazy { createSrcRect() }
    private val dstRect by lazy { createDstRect() }

    constructor(context: Context) : super(context) {
        initialize(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initialize(context)
    }

    private fun initialize(context: Context) {
        // This stroke width is used for the ring drawn around active cells.
        linePaint.strokeWidth = context.getDimensionPixels(SupportDimens.patternLineWidth).toFloat()
    }

    override fun drawNormalCell(canvas: Canvas, leftX: Int, topY: Int, partOfPattern: Boolean, isWrong: Boolean) {
        super.drawNormalCell(canvas, leftX, topY, partOfPattern, isWrong)

        val centerX = leftX + squareWidth * 0.5f
        val centerY = topY + squareHeight * 0.5f
        // For example, a pattern cell with stealth on, no long press and no error draws as a
        // normal dot, and the same cell marked wrong draws as active. Cells outside the pattern
        // are never active.
        val useActive = partOfPattern && (!isStealthMode() || isLongPressed() || isWrong)
        val dotRadius: Float
        val innerDotSize = if (useActive) {
            dotRadius = activeDotSize * 0.5f
            activeDotSize
        } else {
            dotRadius = normalDotSize * 0.5f
            normalDotSize
        }
        // Doubling and then halving gives an outer radius equal to the dot size, so with a 20 px
        // dot the dot radius is 10 and the halo radius is 20.
        val outerRadius = innerDotSize * 2.0f * 0.5f

        linePaint.color = if (isWrong && partOfPattern) {
            errorLineColor
        } else {
            normalLineColor
        }
        linePaint.style = Paint.Style.FILL
        // The halo is filled at strokeAlpha, then the dot is drawn at full alpha, and the ring for
        // active cells keeps that alpha of 255.
        linePaint.alpha = (strokeAlpha)
        canvas.drawCircle(centerX, centerY, outerRadius, linePaint)

        linePaint.style = Paint.Style.FILL
        linePaint.alpha = (255)
        canvas.drawCircle(centerX, centerY, dotRadius, linePaint)

        if (useActive) {
            linePaint.style = Paint.Style.STROKE
            canvas.drawCircle(centerX, centerY, outerRadius, linePaint)
        }
    }

    override fun drawStyledCell(canvas: Canvas, leftX: Int, topY: Int, partOfPattern: Boolean, isWrong: Boolean) {
        super.drawStyledCell(canvas, leftX, topY, partOfPattern, isWrong)

        // The choice follows the flat-cell rules, except that wrong pattern cells always use the
        // error bitmap.
        val bitmap = if (partOfPattern) {
            if (isWrong) {
                errorDotBitmap
            } else if (isStealthMode() && !isLongPressed()) {
                normalDotBitmap
            } else {
                activeDotBitmap
            }
        } else {
            normalDotBitmap
        }

        // If no style has been loaded, the bitmap is null and nothing is drawn.
        bitmap?.let {
            val centerX = leftX + squareWidth * 0.5f
            val centerY = topY + squareHeight * 0.5f

            srcRect.set(0, 0, it.width, it.height)
            // The whole bitmap is scaled into a cellWidth by cellHeight box centred on the square,
            // with each edge truncated to an int.
            dstRect.left = (centerX - cellWidth * 0.5f).toInt()
            dstRect.top = (centerY - cellHeight * 0.5f).toInt()
            dstRect.right = (centerX + cellWidth * 0.5f).toInt()
            dstRect.bottom = (centerY + cellHeight * 0.5f).toInt()

            canvas.drawBitmap(it, srcRect, dstRect, bitmapPaint)
        }
    }

    override fun onPatternChanged(boardStyle: Int) {
        super.onPatternChanged(boardStyle)
        this.boardStyle = boardStyle

        normalLineColor = ThemeResources.getBackgroundColor(context, boardStyle)
        errorLineColor = ThemeResources.getAccentColor(context, boardStyle)
        // The path paint follows the normal line colour.
        pathPaint.color = normalLineColor

        gridBitmap = ThemeResources.loadDefaultBitmap(context)
        normalDotBitmap = ThemeResources.loadBannerBitmap(context, boardStyle)
        activeDotBitmap = ThemeResources.loadIconBitmap(context, boardStyle)
        errorDotBitmap = ThemeResources.loadLogoBitmap(context, boardStyle)

        initCellSize(gridBitmap, normalDotBitmap, activeDotBitmap, errorDotBitmap)
        // invalidate runs after all colours and bitmaps are replaced, so the next draw uses the
        // complete new set.
        invalidate()
    }

    override fun showDefaultBoard(normalColor: Int, errorColor: Int) {
        super.showDefaultBoard(normalColor, errorColor)

        boardStyle = 0
        // A value of -1 for either colour selects a default: white for the normal colour and a
        // fixed colour for errors.
        if (normalColor == -1) {
            normalLineColor = Color.WHITE
            pathPaint.color = normalLineColor
        } else {
            normalLineColor = normalColor
            pathPaint.color = normalColor
        }

        errorLineColor = (if (errorColor == -1) Color.parseColor("#E33010") else errorColor)
        invalidate()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        // Detaching clears the current pattern.
        clearPattern()
    }

    companion object {
        private fun getNormalDotSizePx(view: PatternBoardView): Int {
            return view.context.getDimensionPixels(DimenRes.dotSizeNormal)
        }

        private fun getActiveDotSizePx(view: PatternBoardView): Int {
            return view.context.getDimensionPixels(DimenRes.dotSizeActive)
        }

        private fun createSrcRect(): Rect = Rect()

        private fun createDstRect(): Rect = Rect()
    }

}
