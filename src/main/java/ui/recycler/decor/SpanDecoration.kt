/*
 * Gives grid decorations access to the GridLayoutManager and its spanCount, plus checks for which
 * row an item falls in. Each check derives the row from getChildAdapterPosition divided by or
 * compared against spanCount and the adapter's itemCount.
 */
package ui.recycler.decor

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

abstract class SpanDecoration : RecyclerView.ItemDecoration() {

    protected fun requireGridLayoutManager(parent: RecyclerView): GridLayoutManager {
        return parent.layoutManager as GridLayoutManager
    }

    protected fun isLastRow(parent: RecyclerView, itemView: View): Boolean {
        val position = parent.getChildAdapterPosition(itemView)
        val spanCount = requireGridLayoutManager(parent).spanCount

        // Treats the last spanCount positions as the last row even when that row is only partly
        // filled. With 7 items and span 3, positions 4 to 6 count, although position 6 sits alone.
        return position >= (parent.adapter!!.itemCount - spanCount)
    }

    protected fun isFirstRow(parent: RecyclerView, itemView: View): Boolean {
        return parent.getChildAdapterPosition(itemView) / requireGridLayoutManager(parent).spanCount == 0
    }

    protected fun isInPartialLastRow(parent: RecyclerView, itemView: View): Boolean {
        val position = parent.getChildAdapterPosition(itemView)
        val totalItemCount = parent.adapter?.itemCount ?: 0
        val spanCount = requireGridLayoutManager(parent).spanCount
        // This remainder is the number of items in an unfilled final row. With 7 items and span 3
        // it is 1, so only position 6 matches. With 6 items it is 0, so positions 3 to 5 match.
        val lastRowColumnNum = totalItemCount % spanCount

        if (lastRowColumnNum == 0) {
            return position >= totalItemCount - spanCount
        }
        return position >= totalItemCount - lastRowColumnNum
    }

}
