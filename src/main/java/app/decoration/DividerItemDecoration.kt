/*
 * Reserves blank space around RecyclerView rows and paints a solid strip beneath each attached
 * child. The chained setters configure the shared paint and the spacing. getItemOffsets decides
 * how much room each cell gets, and onDraw then paints into the canvas using the same spacing
 * value. Nothing in the class changes orientation or startOffset, so the vertical branches and a
 * zero left inset are what run. Cells for which isSpecialCell reports true get no room at all.
 */
package app.decoration

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import android.widget.LinearLayout
import androidx.annotation.ColorInt
import androidx.recyclerview.widget.RecyclerView

/**
 * 分隔线装饰
 */
class DividerItemDecoration: TableRowDecoration() {
    /**
     * FILL style paints the whole rectangle in the paint color; the strokeWidth set in setSpacing
     * has no effect on a filled drawRect.
     */
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        isAntiAlias = true
        style = Paint.Style.FILL
    }

    /**
     * Gap thickness in pixels. It sets both the reserved offsets and the height or width of the
     * painted strip, so zero reserves nothing and paints nothing visible.
     */
    private var spacing: Int = 0

    /**
     * When true, space is reserved above every row and also below the last row of a section; when
     * false, only between rows inside a section.
     */
    private var includeEdge: Boolean = false

    private var startOffset: Int = 0

    private var orientation: Int = LinearLayout.VERTICAL

    fun setColor(@ColorInt color: Int): DividerItemDecoration {
        paint.color = color
        return this
    }

    fun setIncludeEdge(include: Boolean): DividerItemDecoration {
        this.includeEdge = include
        return this
    }

    fun setSpacing(spacing: Int): DividerItemDecoration {
        this.spacing = spacing
        paint.strokeWidth = spacing.toFloat()
        return this
    }

    /**
     * Worked example with spacing 4 and includeEdge true: a row inside a section gets top 4, and
     * the section's last row gets top 4 and bottom 4, so each row has 4 pixels above it and the
     * section ends with 4 more. With includeEdge false, each row gets bottom 4 except the
     * section's last row, which gets nothing.
     */
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        if (isSpecialCell(parent, view)) {
            outRect.set(0, 0, 0, 0)
            return
        }
        if (orientation == LinearLayout.VERTICAL) {
            if (includeEdge) {
                if (isLastInSection(parent, view)) {
                    outRect.set(0, spacing, 0, spacing)
                } else {
                    outRect.set(0, spacing, 0, 0)
                }
            } else {
                if (isLastInSection(parent, view)) {
                    // 最后一行不需要分隔线
                    outRect.set(0, 0, 0, 0)
                } else {
                    outRect.set(0, 0, 0, spacing)
                }
            }
        } else {
            // Horizontal mirror of the vertical rules, using left and right in place of top and
            // bottom.
            if (includeEdge) {
                if (isLastInSection(parent, view)) {
                    outRect.set(spacing, 0, spacing, 0)
                } else {
                    outRect.set(spacing, 0, 0, 0)
                }
            } else {
                outRect.set(
                    0,
                    0,
                    if (isLastInSection(parent, view)) 0 else spacing,
                    0
                )
            }
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)
        if (orientation == LinearLayout.VERTICAL) {
            drawVertical(c, parent)
        } else {
            drawHorizontal(c, parent)
        }
    }



    /**
     * Paints a strip spacing pixels tall just below each attached child's bottom margin, spanning
     * the parent's padded width. It runs for every attached child without consulting isSpecialCell
     * or isLastInSection.
     */
    private fun drawVertical(c: Canvas, parent: RecyclerView) {
        val left = parent.paddingLeft
        val right = parent.measuredWidth - parent.paddingRight
        val childCount = parent.childCount
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i) ?: continue
            // A child whose layoutParams are not RecyclerView.LayoutParams throws
            // ClassCastException here.
            val params = child.layoutParams as RecyclerView.LayoutParams
            val top = child.bottom + params.bottomMargin
            val bottom = top + spacing

            c.drawRect((left + startOffset).toFloat(), top.toFloat(), right.toFloat(), bottom.toFloat(), paint)
        }
    }

    /**
     * Same as drawVertical turned sideways: a strip spacing pixels wide to the right of each
     * child's right margin, spanning the parent's padded height.
     */
    private fun drawHorizontal(c: Canvas, parent: RecyclerView) {
        val top = parent.paddingTop
        val bottom = parent.measuredHeight - parent.paddingBottom
        val childCount = parent.childCount
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i) ?: continue
            val params = child.layoutParams as RecyclerView.LayoutParams
            val left = child.right + params.rightMargin
            val right = left + spacing

            c.drawRect(left.toFloat(), top.toFloat(), right.toFloat(), bottom.toFloat(), paint)
        }
    }
}
