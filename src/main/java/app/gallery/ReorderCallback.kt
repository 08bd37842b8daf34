/*
 * ItemTouchHelper callback that lets albums in an AlbumListAdapter be reordered by drag, with
 * swiping turned off. A default album can be neither dragged nor used as a drop target, and
 * positions the adapter treats as out of bounds count as default. Until an adapter is set, nothing
 * moves and long-press drag is off. isMoved turns true after the first accepted move and is never
 * reset here.
 */
package app.gallery

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.alvato.vault.modules.kernel.AlbumUtils

class ReorderCallback(private val dragFlags: Int) : ItemTouchHelper.SimpleCallback(dragFlags, 0) {
    var isMoved: Boolean = false
        private set

    private var adapter: AlbumListAdapter? = null

    fun setAdapter(adapter: AlbumListAdapter?) {
        this.adapter = adapter
    }

    override fun getMovementFlags(
        recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder
    ): Int {
        val adapter = adapter ?: return 0
        if (adapter.isDefaultAt(viewHolder.getBindingAdapterPosition())) {
            return 0
        }

        return makeMovementFlags(dragFlags, 0)
    }

    override fun isItemViewSwipeEnabled(): Boolean {
        return false
    }

    override fun isLongPressDragEnabled(): Boolean {
        return adapter?.isEmpty() == false
    }

    override fun onMove(
        recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder
    ): Boolean {
        val adapter = adapter ?: return false

        val sourcePos = viewHolder.getBindingAdapterPosition()
        val targetPos = target.getBindingAdapterPosition()

        if (adapter.isDefaultAt(sourcePos) || adapter.isDefaultAt(targetPos)) {
            return false
        }
        // The list is rotated first and notifyItemMoved follows, so the data and the rows on
        // screen stay in step.
        AlbumUtils.rotateItems(adapter.albums, sourcePos, targetPos)
        adapter.notifyItemMoved(sourcePos, targetPos)
        isMoved = true
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
    }
}
