/*
 * Draws a row of thirteen colour swatches with a marker on the selected one and a tinted slider
 * icon below it, and lets the user pick a swatch by touch. onMeasure splits the available width
 * evenly among the colours and stores it in cellWidth, which onDrawContent and dispatchTouchEvent
 * both depend on, so nothing is drawn or hit-tested meaningfully before the first measure. Touch
 * handling turns the last move or up x position into an index and assigns selectIndex, whose
 * setter redraws. The listener is then told about the new index. getColorAt turns that index back
 * into a colour.
 */
package com.alvato.vault.ui.theme.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.annotation.ColorInt
import com.alvato.support.core.widget.common.BaseCustomView
import com.alvato.vault.R
import kotlin.math.floor
import kotlin.math.roundToInt

class BoardColorPickerView : BaseCustomView {

    interface OnIndexSelectListener {
        fun onIndexSelected(index: Int)
    }

    private val rect by lazy { RectF() }
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val bitmapPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG)
    private val selectBmp by lazy { BitmapFactory.decodeResource(context.resources, R.mipmap.ic_theme_color_select_icon) }
    private val sliderBmp by lazy { BitmapFactory.decodeResource(context.resources, R.mipmap.ic_theme_color_slider_icon) }
    /**
     * The 20 values fill a 4x5 colour matrix row by row, so entries 0, 6 and 12 are the red, green
     * and blue gains and 18 is the alpha gain; here each colour channel is tripled and alpha is
     * kept as is.
     */
    private val colorFilter1: ColorFilter by lazy { ColorMatrixColorFilter(FloatArray(20) {
        if (it == 0 || it == 6 || it == 12) {
            3f
        } else if (it == 18) {
            1f
        } else {
            0f
        }
    }) }
    /**
     * Same matrix layout, but each colour channel is halved; this filter is used for the marker on
     * every swatch except index 0.
     */
    private val colorFilter2: ColorFilter by lazy { ColorMatrixColorFilter(FloatArray(20) {
        if (it == 0 || it == 6 || it == 12) {
            0.5f
        } else if (it == 18) {
            1f
        } else {
            0f
        }
    }) }
    /**
     * 12 dp converted to whole pixels; it separates the swatch row from the slider row, e.g. 36 px
     * at density 3.
     */
    private val spacing by lazy { (12 * resources.displayMetrics.density).roundToInt() }
    /**
     * Set only in onMeasure; while it is 0 onDrawContent draws nothing.
     */
    private var cellWidth = 0f
    /**
     * Keeps its value between events, so an event other than move or up reuses the previous
     * position.
     */
    private var touchX = 0f

    var listener: OnIndexSelectListener ?= null
    /**
     * Every assignment, from callers or from touch, triggers a redraw; an index outside 0..12
     * matches no swatch, so no marker or slider is drawn.
     */
    var selectIndex = 0
        set(value) {
            field = value

            invalidate()
        }
    /**
     * The list order defines the indices reported to the listener and accepted by getColorAt.
     */
    private val colors by lazy { arrayListOf<Int>().apply {
        add(Color.parseColor("#000000"))
        add(Color.parseColor("#575757"))
        add(Color.parseColor("#C0C0C0"))
        add(Color.parseColor("#FFFFFF"))
        add(Color.parseColor("#800000"))
        add(Color.parseColor("#FF0000"))
        add(Color.parseColor("#FF8000"))
        add(Color.parseColor("#FFFF00"))
        add(Color.parseColor("#008000"))
        add(Color.parseColor("#00FF00"))
        add(Color.parseColor("#008080"))
        add(Color.parseColor("#0000FF"))
        add(Color.parseColor("#FF00FF"))
    } }
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context)
    }

    private fun init(context: Context) {

    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = View.MeasureSpec.getSize(widthMeasureSpec)
        cellWidth = width.toFloat() / colors.size
        // Height is one square cell, the slider bitmap and the spacing, e.g. width 1080 gives
        // cellWidth ≈ 83.08 and, with a 40 px slider and 36 px spacing, 159 px.
        setMeasuredDimension(width, (cellWidth + sliderBmp.height).toInt() + spacing)
    }

    override fun onDrawContent(canvas: Canvas) {
        super.onDrawContent(canvas)

        if (width == 0 || height == 0 || cellWidth == 0f) return

        colors.forEachIndexed { i, color ->
            rect.left = i * cellWidth
            rect.top = 0f
            rect.right = rect.left + cellWidth
            // Cells are square: the row is cellWidth tall.
            rect.bottom = cellWidth

            fillPaint.color = color
            fillPaint.style = Paint.Style.FILL
            canvas.drawRect(rect, fillPaint)

            if (i == selectIndex) {
                val bitmapLeft = rect.centerX() - selectBmp.width * 0.5f
                val bitmapTop = rect.centerY() - selectBmp.height * 0.5f

                if (i == 0) {
                    // The first swatch gets the brightening filter and all others the darkening
                    // one.
                    bitmapPaint.colorFilter = colorFilter1
                } else {
                    bitmapPaint.colorFilter = colorFilter2
                }
                canvas.drawBitmap(selectBmp, bitmapLeft, bitmapTop, bitmapPaint)

                val bottomBitmapLeft = rect.centerX() - sliderBmp.width * 0.5f
                // The slider is centred cellWidth + spacing below the swatch centre, i.e. in the
                // row under the swatches.
                val bottomBitmapTop = rect.centerY() - sliderBmp.height * 0.5f + cellWidth + spacing
                // SRC_ATOP replaces the bitmap's colour with the swatch colour while keeping the
                // bitmap's own alpha shape.
                bitmapPaint.colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP)
                canvas.drawBitmap(sliderBmp, bottomBitmapLeft, bottomBitmapTop, bitmapPaint)
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return true
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_MOVE -> {
                touchX = event.x
            }
            MotionEvent.ACTION_UP -> {
                touchX = event.x
            }
        }

        // Cell under the last move/up position
        val result = floor(touchX / cellWidth).toInt().coerceIn(0, colors.size - 1)
        // With width 1080, touchX 500 gives floor(500 / 83.08) = 6; positions past either edge
        // clamp to 0 or 12. The listener fires only when the index actually changes.
        if (selectIndex != result) {
            selectIndex = result
            listener?.onIndexSelected(result)
        }
        return true
    }

    @ColorInt
    fun getColorAt(index: Int): Int {
        // Indices outside the list fall back to white instead of throwing.
        if (index !in colors.indices) return Color.WHITE
        return colors[index]
    }
}
