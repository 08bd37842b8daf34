/*
 * Keeps a list of selected MediaItem2 objects beside the shown items and reports changes to a
 * single SelectionListener. Membership is tested by item equality, not by position, and replacing
 * items does not clear the selection list. Subclasses call toggleSelection and onItemLongPressed
 * from their views, and call isSelected while binding.
 */
package app.grouplist

import androidx.recyclerview.widget.RecyclerView
import app.media.MediaItem2
import app.util.isOutOfBounds
import app.util.notifyItemsChanged

abstract class SelectableAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var listener: SelectionListener? = null
    private val lazySelected by lazy {
        mutableListOf<MediaItem2>()
    }
    var items: List<MediaItem2> = ArrayList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * Returns the live list, not a copy. Changes made through it trigger no notification and no
     * listener calls.
     */
    fun getSelectedItems(): MutableList<MediaItem2> {
        return lazySelected
    }

    fun clearSelected() {
        lazySelected.clear()
    }

    fun isSelectionEmpty(): Boolean = lazySelected.isEmpty()
    /**
     * Compares counts only, so with no items and no selection it returns true.
     */
    fun isAllSelected(): Boolean = lazySelected.size == items.size

    fun toggleSelectAll() {
        if (isAllSelected()) {
            deselectAll()
        } else {
            selectAll()
        }
    }

    fun selectAll() {
        lazySelected.apply {
            // Clearing first means each item ends up in the list only once.
            clear()
            addAll(items)
        }
        notifyItemsChanged()
        listener?.onSelectionCountChanged(this, lazySelected.size)
    }

    fun deselectAll() {
        lazySelected.apply {
            clear()
        }
        notifyItemsChanged()
        listener?.onSelectionCountChanged(this, lazySelected.size)
    }

    protected fun toggleSelection(position: Int) {
        if (items.isOutOfBounds(position)) return

        val item = items[position]

        // This value is captured before the toggle. If all items were selected, this tap must
        // remove one, and that is reported as onSelectionCleared. Example: with 2 of 3 selected,
        // tapping the third raises the count to 3, so onAllSelected fires, followed by
        // onSelectionCountChanged(3).
        val isAllSelected = isAllSelected()

        if (item in lazySelected) {
            lazySelected.remove(item)
        } else {
            lazySelected.add(item)
        }
        // The payload 0 lets the subclass refresh only the selection state instead of doing a full
        // bind.
        notifyItemChanged(position, 0)
        if (isAllSelected) {
            listener?.onSelectionCleared(this)
        } else if (isAllSelected()) {
            listener?.onAllSelected(this)
        }
        listener?.onSelectionCountChanged(this, lazySelected.size)
    }

    protected fun onItemLongPressed(position: Int) {
        listener?.onItemLongClicked(this, position)
    }

    protected fun isSelected(
        item: MediaItem2
    ): Boolean = item in lazySelected


    fun setSelectionListener(listener: SelectionListener?) {
        this.listener = listener
    }

    fun getItem(position: Int): MediaItem2? = if (items.isOutOfBounds(position)) {
        null
    } else {
        items[position]
    }

    interface SelectionListener {
        fun onAllSelected(adapter: SelectableAdapter)
        fun onSelectionCleared(adapter: SelectableAdapter)
        fun onItemLongClicked(adapter: SelectableAdapter, position: Int) {}
        fun onSelectionCountChanged(adapter: SelectableAdapter, selectedCount: Int)
    }
}
