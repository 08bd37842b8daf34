/*
 * Spaces the cells of a GridLayoutManager evenly, using only item offsets. In a vertical grid it
 * splits spacing between neighbouring columns by column index, so each gap and each outer edge
 * comes out equal. Row membership comes from the adapter position and spanCount. A horizontal grid
 * instead uses the first-row and last-row checks from SpanDecoration.
 */
package ui.recycler.decor

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class GridSpacingDecoration : SpanDecoration() {
    private var spacing = 0
    private var orientation = LinearLayoutManager.VERTICAL
    private var includeEdge = true

    fun setIncludeEdge(includeEdge: Boolean): GridSpacingDecoration {
        this.includeEdge = includeEdge
        return this
    }

    fun setSpacing(spacing: Int): GridSpacingDecoration {
        this.spacing = spacing
        return this
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            // Casts the layout manager to GridLayoutManager, so it throws if the list uses any
            // other layout manager.
            val spanCount = requireGridLayoutManager(parent).spanCount
            val position = parent.getChildAdapterPosition(view)
            val column = position % spanCount
            if (includeEdge) {
                // Example with spacing 12, spanCount 3 and edges on. Column 0 gets (12,4), column
                // 1 gets (8,8) and column 2 gets (4,12). Each inner gap is 4+8 = 12 and each outer
                // edge is 12. Integer division can shift a pixel.
                outRect.left = spacing - column * spacing / spanCount
                outRect.right = (column + 1) * spacing / spanCount
                // Only the first row gets top spacing. Every row gets bottom spacing, which covers
                // the gaps between rows and the final edge.
                if (position < spanCount) {
                    outRect.top = spacing
                }
                outRect.bottom = spacing
            } else {
                // Without edges, the same example gives (0,8), (4,4) and (8,0). The inner gaps are
                // still 12 and the outer edges are 0.
                outRect.left = column * spacing / spanCount
                outRect.right = spacing - (column + 1) * spacing / spanCount
                if (position >= spanCount) {
                    outRect.top = spacing
                }
            }
        } else {
            // Here top and left are set for every item, and bottom and right only in the first-row
            // and last-row cases.
            if (includeEdge) {
                outRect.top = spacing
                outRect.left = spacing
                if (isFirstRow(parent, view)) {
                    outRect.bottom = spacing
                }
                if (isLastRow(parent, view)) {
                    outRect.right = spacing
                }
            } else {
                if (!isFirstRow(parent, view)) {
                    outRect.bottom = spacing
                }
                if (!isLastRow(parent, view)) {
                    outRect.right = spacing
                }
            }
        }
    }
}
