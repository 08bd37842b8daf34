/*
 * Base for grid item decorations over a TableAdapter: its helpers resolve a child view to its
 * adapter position, then use the adapter's section and item lookups to spot header or footer rows
 * and cells on a section's top or bottom row. They cast the adapter and layout manager, so the
 * RecyclerView must use a TableAdapter and a GridLayoutManager.
 */
package app.decoration

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

abstract class TableGridDecoration : RecyclerView.ItemDecoration() {

    protected fun getTableAdapter(parent: RecyclerView): TableAdapter {
        return parent.adapter as TableAdapter
    }

    protected fun getGridManager(parent: RecyclerView): GridLayoutManager {
        return parent.layoutManager as GridLayoutManager
    }

    protected fun isBottomEdge(parent: RecyclerView, child: View): Boolean {
        val adapter = getTableAdapter(parent)
        val position = parent.getChildAdapterPosition(child)
        val section = adapter.getSectionIndex(position)
        val item = adapter.getItemIndex(position)
        if (section < 0 || item < 0) return false

        val spanCount = getGridManager(parent).spanCount
        // Flags the last spanCount items of the section; with 6 items and 3 spans, items 3, 4 and
        // 5 count as bottom.
        return item >= (adapter.getSectionItemCount(section) - spanCount)
    }

    protected fun isTopEdge(parent: RecyclerView, child: View): Boolean {
        val adapter = getTableAdapter(parent)
        val position = parent.getChildAdapterPosition(child)
        val item = adapter.getItemIndex(position)
        val spanCount = getGridManager(parent).spanCount
        return item >= 0 && item < spanCount
    }

    /**
     * 是否为特殊cell(heaer/footer)
     **/
    protected fun isSpecialCell(parent: RecyclerView, child: View): Boolean {
        val adapter = getTableAdapter(parent)
        val position = parent.getChildAdapterPosition(child)
        return adapter.isGlobalHeader(position) || adapter.isGlobalFooter(position) || adapter.isSectionHeader(position) || adapter.isSectionFooter(position)
    }
}
