/*
 * Adds spacing around items of a linear RecyclerView without drawing anything. spacing separates
 * items along the scroll axis, and edgeSpacing pads both sides across it. includeEdge decides
 * whether the outer ends of the list also get spacing.
 */
package ui.recycler.decor

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class EdgeSpacingDecoration : EdgeDecoration() {
    private var spacing = 0
    private var edgeSpacing = 0
    private var includeEdge = false
    private var orientation = LinearLayoutManager.VERTICAL

    fun setIncludeEdge(includeEdge: Boolean): EdgeSpacingDecoration {
        this.includeEdge = includeEdge
        return this
    }

    fun setEdgeSpacing(edgeSpacing: Int): EdgeSpacingDecoration {
        this.edgeSpacing = edgeSpacing
        return this
    }

    fun setSpacing(spacing: Int): EdgeSpacingDecoration {
        this.spacing = spacing
        return this
    }

    /**
     * Worked example for a vertical list with spacing 8, edgeSpacing 16, includeEdge and three
     * items. Items 0 and 1 get (16,8,16,0) and item 2 gets (16,8,16,8). That gives 8 px above the
     * first item, 8 px between items and 8 px below the last.
     */
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        if (orientation == LinearLayoutManager.VERTICAL) {
            if (includeEdge) {
                if (isLastItem(parent, view)) {
                    outRect[edgeSpacing, spacing, edgeSpacing] = spacing
                } else {
                    outRect[edgeSpacing, spacing, edgeSpacing] = 0
                }
            } else {
                // Without edges, only bottom spacing separates items, so the last item gets none
                // and the list ends flush.
                if (isLastItem(parent, view)) {
                    outRect[edgeSpacing, 0, edgeSpacing] = 0
                } else {
                    outRect[edgeSpacing, 0, edgeSpacing] = spacing
                }
            }
        } else {
            // The horizontal branch applies the same rules with the axes swapped: spacing goes
            // left and right, and edgeSpacing goes top and bottom.
            if (includeEdge) {
                if (isLastItem(parent, view)) {
                    outRect[spacing, edgeSpacing, spacing] = edgeSpacing
                } else {
                    outRect[spacing, edgeSpacing, 0] = edgeSpacing
                }
            } else {
                if (isLastItem(parent, view)) {
                    outRect[0, edgeSpacing, 0] = edgeSpacing
                } else {
                    outRect[0, edgeSpacing, spacing] = edgeSpacing
                }
            }
        }
    }
}
