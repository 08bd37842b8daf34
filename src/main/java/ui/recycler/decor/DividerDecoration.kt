/*
 * Reserves room between RecyclerView items in a linear list and paints a solid divider into that
 * room. getItemOffsets adds dividerSize pixels of space beside items. onDraw then draws, next to
 * each child's bottom edge (vertical) or right edge (horizontal), a white bar with a
 * divider-colored bar of the same thickness on top. The setters return the same instance, so they
 * can be chained before the decoration is added.
 */
package ui.recycler.decor

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.annotation.ColorInt
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class DividerDecoration : EdgeDecoration() {
    private var dividerSize = 0
    private var includeEdge = false
    private var dividerInset = 0
    private var orientation = LinearLayoutManager.VERTICAL

    /**
     * Fills the whole gap in white beneath the divider. Any part that dividerInset leaves
     * uncovered therefore shows white.
     */
    private val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val dividerPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * Each bar spans the list's padded height and starts at the child's right edge plus its right
     * margin. Unlike drawVertical, this method draws after every child, including the last, and
     * does not apply dividerInset.
     */
    private fun drawHorizontal(canvas: Canvas, parent: RecyclerView) {
        val top = parent.paddingTop
        val bottom = parent.measuredHeight - parent.paddingBottom

        val count = parent.childCount
        for (i in 0 until count) {
            val child = parent.getChildAt(i) ?: continue
            val params = child.layoutParams as RecyclerView.LayoutParams
            val left = child.right + params.rightMargin
            val right = left + dividerSize

            canvas.drawRect(
                left.toFloat(),
                top.toFloat(),
                right.toFloat(),
                bottom.toFloat(),
                backgroundPaint
            )
            // Drawn over the background at identical bounds, so only the divider color is visible
            // here.
            canvas.drawRect(
                left.toFloat(),
                top.toFloat(),
                right.toFloat(),
                bottom.toFloat(),
                dividerPaint
            )
        }
    }

    /**
     * Each bar spans the padded width. For example, with paddingLeft 16, measuredWidth 400 and
     * paddingRight 16, a child whose bottom is 120 with bottomMargin 4 and dividerSize 2 gets a
     * bar from (16,124) to (384,126).
     */
    private fun drawVertical(canvas: Canvas, parent: RecyclerView) {
        val left = parent.paddingLeft
        val right = parent.measuredWidth - parent.paddingRight

        val childCount = parent.childCount
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i) ?: continue
            if (!includeEdge) {
                // Without includeEdge, the adapter's last item gets no bar below it. The gap below
                // item n is the top offset that getItemOffsets reserves for item n+1.
                if (isLastItem(parent, child)) continue
            }
            val params = child.layoutParams as RecyclerView.LayoutParams
            val top = child.bottom + params.bottomMargin
            val bottom = top + dividerSize
            canvas.drawRect(
                left.toFloat(),
                top.toFloat(),
                right.toFloat(),
                bottom.toFloat(),
                backgroundPaint
            )
            // Only the left edge is inset, so the first dividerInset pixels of each bar show the
            // white background.
            canvas.drawRect((left + dividerInset).toFloat(),
                top.toFloat(),
                right.toFloat(),
                bottom.toFloat(),
                dividerPaint
            )
        }
    }

    fun setDividerColor(@ColorInt color: Int): DividerDecoration {
        dividerPaint.color = color
        return this
    }

    /**
     * The stroke widths do not affect the result, because both paints use FILL on rectangles; only
     * dividerSize sets the bar thickness.
     */
    fun setDividerSize(size: Int): DividerDecoration {
        dividerSize = size
        dividerPaint.strokeWidth = size.toFloat()

        backgroundPaint.strokeWidth = size.toFloat()
        return this
    }

    /**
     * outRect[a, b, c] = d calls Rect.set(left, top, right, bottom). For example, outRect[0,
     * dividerSize, 0] = dividerSize sets both top and bottom to dividerSize.
     */
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        if (orientation == LinearLayoutManager.VERTICAL) {
            if (includeEdge) {
                if (isFirstItem(parent, view)) {
                    // With edges on, the first item gets space above and below it, and each later
                    // item gets space only below. This leaves exactly dividerSize between
                    // neighbours and at both ends.
                    outRect[0, dividerSize, 0] = dividerSize
                } else {
                    outRect[0, 0, 0] = dividerSize
                }
            } else {
                if (isFirstItem(parent, view)) {
                    outRect[0, 0, 0] = 0
                } else {
                    // Space goes above each item after the first, which is the gap where
                    // drawVertical paints the bar for the previous child.
                    outRect[0, dividerSize, 0] = 0
                }
            }
        } else {
            if (includeEdge) {
                if (isLastItem(parent, view)) {
                    // In a horizontal list with edges on, every item gets space on its left, and
                    // the last item also gets space on its right.
                    outRect[dividerSize, 0, dividerSize] = 0
                } else {
                    outRect[dividerSize, 0, 0] = 0
                }
            } else {
                if (isLastItem(parent, view)) {
                    outRect[0, 0, 0] = 0
                } else {
                    outRect[0, 0, dividerSize] = 0
                }
            }
        }
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(canvas, parent, state)
        if (orientation == LinearLayoutManager.VERTICAL) {
            drawVertical(canvas, parent)
        } else {
            drawHorizontal(canvas, parent)
        }
    }

    /**
     * Both paints fill rectangles. The background stays white unless it is changed here.
     */
    init {
        dividerPaint.isAntiAlias = true
        dividerPaint.style = Paint.Style.FILL

        backgroundPaint.isAntiAlias = true
        backgroundPaint.style = Paint.Style.FILL
        backgroundPaint.color = Color.WHITE
    }
}
