/*
 * Draws a three-by-three pattern lock board and turns touch gestures into pattern events. Touch
 * down resets the board and checks the first touch point with selectCell; move feeds every batched
 * point through selectCell, tracks the finger for drawing and watches for a long press on the down
 * cell; up asks for verification and cancel drops the pattern. onDraw reads the shared pattern
 * list, the patternDrawLookup grid, displayMode and the touch fields to stroke the connecting line
 * first and then the nine cells, leaving cell images to subclasses through drawNormalCell or
 * drawStyledCell. Subclasses call initCellSize with their bitmaps to size the cells.
 */
package com.alvato.vault.modules.lock.core

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.MotionEvent
import com.blankj.utilcode.util.ConvertUtils
import kotlin.math.max
import kotlin.math.min

/**
 * 九宫格 View：绘制连线与九个格子。
 */
abstract class PatternBoardView2 : PatternLockView {

    protected val pathPaint by lazy { createPaint() }
    /**
     * Rebuilt on every onDraw; rewind empties it while keeping its storage for reuse.
     */
    protected val lindPath by lazy { createPath() }

    protected var normalLineColor: Int = Color.WHITE
    protected var errorLineColor: Int = Color.parseColor("#E33010")
    /**
     * Half of the 0 to 255 alpha range, applied to the line paint in initialize.
     */
    protected var strokeAlpha: Int = 128

    /**
     * Last touch point, -1 until the first touch; onDraw can extend the line to it.
     */
    protected var inProgressX = -1f
    protected var inProgressY = -1f

    /**
     * Cell hit on touch down, kept only until the finger leaves it, a long press fires, or the
     * touch ends; onTouchMove compares against it to detect a long press.
     */
    protected var downHitCell: PatternCell? = null

    /**
     * 0 selects drawNormalCell for every cell; any other value selects drawStyledCell.
     */
    protected var boardStyle = 0
    /**
     * initCellSize sets the height equal to the width, so its cells are square.
     */
    protected var cellWidth = 0
    protected var cellHeight = 0

    constructor(context: Context) : super(context) {
        initialize(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initialize(context)
    }

    private fun initialize(context: Context) {
        pathPaint.isAntiAlias = true
        pathPaint.isDither = true
        pathPaint.color = normalLineColor
        pathPaint.alpha = strokeAlpha
        pathPaint.style = Paint.Style.STROKE
        pathPaint.strokeJoin = Paint.Join.ROUND
        // Round joins and caps let consecutive segments meet without sharp corners or gaps.
        pathPaint.strokeCap = Paint.Cap.ROUND
    }

    private fun createPath(): Path {
        return Path()
    }

    private fun createPaint(): Paint {
        return Paint(Paint.ANTI_ALIAS_FLAG)
    }

    protected open fun drawNormalCell(canvas: Canvas, x: Int, y: Int, drawLookupState: Boolean, isError: Boolean) {
    }

    protected open fun drawStyledCell(canvas: Canvas, x: Int, y: Int, drawLookupState: Boolean, isError: Boolean) {
    }

    open fun showDefaultBoard(width: Int = -1, height: Int = -1) {
    }

    /**
     * Display mode 0 is the neutral state, in which onDraw uses the normal line colour.
     */
    open fun resetPattern() {
        setInputEnabled(true)
        pattern.clear()
        resetPatternDrawLookup()
        displayMode = 0
        invalidate()
    }

    /**
     * The widest non-null bitmap wins, capped at 72dp, and null bitmaps are skipped. Because it
     * starts from the current cellWidth, later calls never shrink it. Example: widths 150 and 300
     * with 72dp at 216px give a cellWidth and cellHeight of 216.
     */
    protected fun initCellSize(vararg bitmaps: Bitmap?) {
        val maxSize = ConvertUtils.dp2px(72f)
        for (bitmap in bitmaps) {
            bitmap?.let {
                cellWidth = max(cellWidth, it.width)
            }
        }
        cellWidth = min(cellWidth, maxSize)
        cellHeight = cellWidth
    }

    open fun onPatternChanged(patternSize: Int) {

    }

    override fun onTouchDown(event: MotionEvent): Boolean {
        isLongPressed = false
        // Clearing first means every touch starts from an empty pattern, even if the previous one
        // is still shown.
        resetPattern()

        val x = event.x
        val y = event.y
        val hitCell = selectCell(x, y)

        // A hit starts a pattern and remembers the cell for long-press detection; a miss ends any
        // pattern still marked in progress.
        if (hitCell != null) {
            downHitCell = hitCell
            isPatternProgress = true
            displayMode = 0
            notifyPatternStart()
        } else if (isPatternProgress) {
            isPatternProgress = false
            notifyPatternEnd()
        }

        if (hitCell != null) {
            invalidate()
        }

        // Stored even on a miss so the line tail starts from the real finger position.
        inProgressX = x
        inProgressY = y
        return true
    }

    override fun onTouchUp(event: MotionEvent): Boolean {
        downHitCell = null
        val patternSize = pattern.size
        // A tap that left the pattern empty triggers no verification and no redraw.
        if (patternSize > 0) {
            isPatternProgress = false
            notifyPatternVerify()
            invalidate()
        }
        return true
    }

    override fun onTouchMove(event: MotionEvent): Boolean {
        val cell = getCellAt(event.x, event.y)
        val pendingDownHitCell = downHitCell
        // 在按下的同一格上停留超过 600ms 视为长按
        if (event.eventTime - event.downTime > 600L && pendingDownHitCell != null && cell == pendingDownHitCell) {
            isLongPressed = true
            vibrate(true)
            // Clearing the remembered cell makes the long press fire at most once per touch.
            downHitCell = null
            invalidate()
        } else if (pendingDownHitCell != null && cell != pendingDownHitCell) {
            // Leaving the down cell ends long-press detection for the rest of the touch, even if
            // the finger comes back.
            downHitCell = null
        }

        // Move events batch earlier samples; looping to historySize + 1 visits every historical
        // point and then the current one, e.g. with 3 historical points i = 3 reads event.x and
        // event.y.
        val size = event.historySize
        val historySize = event.historySize + 1
        for (i in 0..<historySize) {
            val x = if (i < size) event.getHistoricalX(i) else event.x
            val y = if (i < size) event.getHistoricalY(i) else event.y
            inProgressX = x
            inProgressY = y

            val newHitCell = selectCell(x, y)
            invalidate()

            val patternSize = pattern.size
            // A hit that leaves exactly one cell in the pattern is treated as the pattern's start,
            // so a touch that began off the board still reports one.
            if (newHitCell != null && patternSize == 1) {
                isPatternProgress = true
                notifyPatternStart()
            }
        }

        return true
    }

    override fun onTouchCancel(event: MotionEvent): Boolean {
        downHitCell = null
        // Only a pattern in progress is discarded and ended; otherwise the shown pattern stays.
        if (isPatternProgress) {
            isPatternProgress = false
            resetPattern()
            notifyPatternEnd()
        }
        return true
    }

    /**
     * 绘制：先画线（置于下层），再画九个格子图像。
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val patternSize = pattern.size

        // The stroke is 5% of a square's width, e.g. 200px squares give a 10px line.
        val lineWidth = squareWidth * 0.1f * 0.5f
        pathPaint.strokeWidth = lineWidth

        lindPath.rewind()

        val invalidStateForPattern = displayMode == 1
        var drawPath = true
        // Stealth mode hides the line except while showing an error or after a long press.
        if (isStealthMode && !invalidStateForPattern && !isLongPressed) {
            drawPath = false
        }

        // Display mode 1 is the error state, drawn with errorLineColor.
        pathPaint.color = if (invalidStateForPattern) errorLineColor else normalLineColor

        if (drawPath) {
            for (i in 0..<patternSize - 1) {
                val cell = pattern[i + 1]
                if (!patternDrawLookup[cell.row][cell.column]) break
            }
        }

        if (drawPath) {
            var anyCircles = false
            // Cells are joined in pattern order, stopping at the first cell whose lookup flag is
            // unset.
            for (i in 0..<patternSize) {
                val cell = pattern[i]
                if (!patternDrawLookup[cell.row][cell.column]) break

                anyCircles = true
                val centerX = getColumnCenterX(cell.column)
                val centerY = getRowCenterY(cell.row)
                if (i == 0) {
                    lindPath.moveTo(centerX, centerY)
                } else {
                    lindPath.lineTo(centerX, centerY)
                }
            }

            // While drawing, or in display mode 2, the line trails to the last touch point, but
            // only once a cell has given the path a start.
            if ((isPatternProgress || displayMode == 2) && anyCircles) {
                lindPath.lineTo(inProgressX, inProgressY)
            }

            canvas.drawPath(lindPath, pathPaint)
        }

        // Rows step down by squareHeight and columns across by squareWidth from the padding; each
        // cell gets its own lookup flag and the shared error state.
        for (i in 0..2) {
            val topY = paddingTop + i * squareHeight
            for (j in 0..2) {
                val leftX = paddingLeft + j * squareWidth
                val marker = patternDrawLookup[i][j]
                val error = invalidStateForPattern
                if (boardStyle == 0) {
                    drawNormalCell(canvas, leftX.toInt(), topY.toInt(), marker, error)
                } else {
                    drawStyledCell(canvas, leftX.toInt(), topY.toInt(), marker, error)
                }
            }
        }
    }

    /**
     * Any error from resetPattern is printed and swallowed, so callers never receive it.
     */
    override fun clearPattern() {
        try {
            resetPattern()
        } catch (ex: Throwable) {
            ex.printStackTrace()
        }
    }
}
