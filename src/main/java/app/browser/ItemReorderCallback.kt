/*
 * Lets the user reorder bookmark rows by long-press dragging up or down, with swiping turned off.
 * Each onMove step swaps the two bookmarks' sort ids in storage, swaps them in adapter.items, then
 * animates the move.
 */
package app.browser

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.download.BookmarkDao
import java.util.Collections

/**
 * Callback for item drag and drop operations in RecyclerView
 */
class ItemReorderCallback(private val adapter: SelectableAdapter) :
    ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0) {
    
    override fun isLongPressDragEnabled(): Boolean {
        // Dragging is turned off while the list is empty.
        return adapter.items.isNotEmpty()
    }

    override fun isItemViewSwipeEnabled() = false

    override fun onMove(
        recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        val fromPosition = viewHolder.bindingAdapterPosition
        val toPosition = target.bindingAdapterPosition

        // The stored sort ids are swapped before the list swap, because getItem must still read
        // the items at their old positions.
        BookmarkDao.swapSortIds(
            adapter.getItem(fromPosition),
            adapter.getItem(toPosition)
        )
        Collections.swap(adapter.items, fromPosition, toPosition)

        adapter.notifyItemMoved(fromPosition, toPosition)
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        /* not support */
    }

}
