/*
 * Computes per-cell gaps for a grid so that columns stay equal in width and each gap equals
 * spacing. In the vertical path, the cell's column is getItemIndex modulo the grid's spanCount.
 * Left and right insets are then split so that adjacent cells' insets add up to spacing.
 * Orientation is only set where it is declared, so the vertical path is what runs, and
 * isSpecialCell cells get no space.
 */
package app.decoration

import android.graphics.Rect
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView

/**
 * 表格视图的分隔装饰
 */
class SpacingItemDecoration: TableGridDecoration() {
    private var spacing: Int = 0
    private var includeEdge: Boolean = false
    private var orientation: Int = LinearLayout.VERTICAL

    fun setIncludeEdge(include: Boolean): SpacingItemDecoration {
        this.includeEdge = include
        return this
    }

    fun setSpacing(spacing: Int): SpacingItemDecoration {
        this.spacing = spacing
        return this
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val adapter = getTableAdapter(parent)
        val position: Int = parent.getChildAdapterPosition(view) // item position
        if (isSpecialCell(parent, view)) {
            outRect.set(0, 0, 0, 0)
            return
        }
        if (orientation == LinearLayout.VERTICAL) {
            val column = getGridManager(parent).spanCount

            val itemPosition = adapter.getItemIndex(position)
            val curColumn = itemPosition % column

            // With spacing 12 and 3 columns and edges included, columns 0, 1 and 2 get left 12/8/4
            // and right 4/8/12, so the outer edges and the inner gaps are all 12. Without edges
            // they get left 0/4/8 and right 8/4/0. Integer division truncates, but the insets
            // still pair up: with spacing 10, column 0 gets right 7 and column 1 gets left 3.
            if (includeEdge) {
                // spacing - curColumn * ((1f / column) * spacing)
                outRect.left = spacing - curColumn * spacing / column
                // (curColumn + 1) * ((1f / column) * spacing)
                outRect.right = (curColumn + 1) * spacing / column
                // Only the first row gets top space, while every row gets bottom space, so
                // vertical gaps also equal spacing.
                if (itemPosition < column) { // top edge
                    outRect.top = spacing
                }
                outRect.bottom = spacing // item bottom
            } else {
                // curColumn * ((1f / column) * spacing)
                outRect.left = curColumn * spacing / column
                // spacing - (curColumn + 1) * ((1f / column) * spacing)
                outRect.right = spacing - (curColumn + 1) * spacing / column
                // Without edges, every row after the first gets top space, leaving nothing above
                // the first row or below the last.
                if (itemPosition >= column) {
                    outRect.top = spacing // item top
                }
            }
        } else {
            if (includeEdge) {
                outRect.left = spacing
                outRect.top = spacing
                if (isTopEdge(parent, view)) {
                    outRect.bottom = spacing
                }
                if (isBottomEdge(parent, view)) {
                    outRect.right = spacing
                }
            } else {
                if (!isTopEdge(parent, view)) {
                    outRect.bottom = spacing
                }
                if (!isBottomEdge(parent, view)) {
                    outRect.right = spacing
                }
            }
        }
    }
}
