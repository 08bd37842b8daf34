/*
 * Base for list item decorations over a TableAdapter, with helpers that resolve a child view to
 * its adapter position and use the adapter's section and item lookups to spot header or footer
 * rows and the last item of a section.
 */
package app.decoration

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class TableRowDecoration : RecyclerView.ItemDecoration() {

    protected fun getTableAdapter(parent: RecyclerView): TableAdapter {
        return parent.adapter as TableAdapter
    }

    /**
     * 是否为特殊cell(heaer/footer)
     **/
    protected fun isSpecialCell(parent: RecyclerView, child: View): Boolean {
        val adapter = getTableAdapter(parent)
        val position = parent.getChildAdapterPosition(child)
        return adapter.isGlobalHeader(position) || adapter.isGlobalFooter(position) || adapter.isSectionHeader(position) || adapter.isSectionFooter(position)
    }

    /**是否位于区的末尾**/
    protected fun isLastInSection(parent: RecyclerView, child: View): Boolean {
        val adapter = getTableAdapter(parent)
        val position = parent.getChildAdapterPosition(child)
        val section = adapter.getSectionIndex(position)
        val item = adapter.getItemIndex(position)
        // Header, footer and unmapped rows have a negative section or item, so they never count as
        // last.
        if (section < 0 || item < 0) return false
        return item == (adapter.getSectionItemCount(section) - 1)
    }
}
