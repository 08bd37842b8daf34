package app.media.adapter

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.util.isOutOfBounds
import java.util.Collections

/**
 * Drag reordering of a SelectableAdapter's mediaList. A drag starts from a row's handle, not from
 * a long press, and rows can't be swiped.
 */
class DelayedMessages(dragDirs: Int, private val adapter: SelectableAdapter) : ItemTouchHelper.SimpleCallback(dragDirs, 0) {
    private var moved = false

    /**
     * True once a drag has changed the order, so the new order is worth saving.
     */
    fun isDragEnabled(): Boolean = moved

    override fun isLongPressDragEnabled(): Boolean = false

    override fun isItemViewSwipeEnabled(): Boolean = false

    override fun onMove(
        recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder
    ): Boolean {
        val from = viewHolder.bindingAdapterPosition
        val to = target.bindingAdapterPosition
        if (adapter.mediaList.isOutOfBounds(from) || adapter.mediaList.isOutOfBounds(to)) return false

        Collections.swap(adapter.mediaList, from, to)
        adapter.notifyItemMoved(from, to)
        moved = true
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
    }
}
