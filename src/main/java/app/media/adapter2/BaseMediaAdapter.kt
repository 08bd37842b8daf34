/*
 * Holds the selection logic that the media list adapters share: the bound SMedia list, a
 * selection-mode flag and the selected items, all reported to one SelectionListener. Subclasses
 * inflate and bind rows, then send clicks to onItemClicked and long clicks to onItemLongClicked.
 * Outside selection mode a click opens the item; inside it, a click toggles the item. Mode changes
 * and bulk selection call notifyItemRangeAll with a payload, so rows refresh only their check
 * state and not their content.
 */
package app.media.adapter2

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import app.drawable.CombinedIconDrawable
import app.resources.DrawableRes2
import app.util.isOutOfBounds
import com.alvato.vault.modules.kernel.SMedia

abstract class BaseMediaAdapter(protected val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var listener: SelectionListener? = null
    private var selectionMode = false
    /**
     * Assigning a new list redraws every row but leaves selectedItems untouched, so stale
     * selections remain until cleared.
     */
    var items: List<SMedia> = mutableListOf()
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    protected val imageCache = CombinedIconDrawable(context, DrawableRes2.placeholderBackground, DrawableRes2.placeholderIcon)
    /**
     * Membership is tested with contains and remove, so it follows SMedia equality.
     */
    protected val selectedItems by lazy { mutableListOf<SMedia>() }

    open val isSelectionMode: Boolean
        get() = selectionMode

    /**
     * This compares sizes only, so it is also true when both lists are empty (0 == 0);
     * selectAllOrClear then calls deselectAll.
     */
    open val isAllSelected: Boolean
        get() = selectedItems.size == items.size

    fun setListener(listener: SelectionListener?) {
        this.listener = listener
    }

    open fun finishSelection(confirmed: Boolean) {
        selectionMode = false
        notifyItemRangeAll()
        listener?.onSelectionModeFinished(this, confirmed)
    }

    /**
     * Returns a new list, so later selection changes do not alter what the caller holds.
     */
    open fun copySelectedItems(): List<SMedia> {
        val list: MutableList<SMedia> = mutableListOf()
        list.addAll(selectedItems)
        return list
    }

    open fun enterSelection(animated: Boolean) {
        selectionMode = true

        notifyItemRangeAll()
        listener?.onSelectionModeStarted(this, animated)
    }

    open fun selectAllOrClear() {
        if (isAllSelected) {
            deselectAll()
        } else {
            selectAll()
        }
    }

    open fun isSelected(item: SMedia) = selectedItems.contains(item)

    /**
     * Calls neither notify nor the listener, so the caller must refresh the rows.
     */
    open fun clearSelection() {
        selectedItems.clear()
    }

    // A non-empty payload makes the view holders rebind only their selection state.
    protected open fun notifyItemRangeAll(payload: Int = 1) {
        notifyItemRangeChanged(0, itemCount, payload)
    }

    open fun selectAll() {
        selectedItems.clear()
        selectedItems.addAll(items)
        notifyItemRangeAll()
        listener?.onSelectedCountChanged(this, selectedItems.size)
    }

    open fun deselectAll() {
        selectedItems.clear()
        notifyItemRangeAll()
        listener?.onSelectedCountChanged(this, selectedItems.size)
    }

    protected fun onItemClicked(position: Int) {
        if (items.isOutOfBounds(position)) return
        val item = items[position]
        if (!isSelectionMode) {
            listener?.onItemOpened(this, item, position)
            return
        }
        // The old all-selected state is captured before the toggle so the when below can tell
        // which edge was crossed. With 3 items all selected, a click removes one: the old value is
        // true, so onAllDeselected fires. Going from 2 to 3 selected makes the new value true, so
        // onAllSelected fires.
        val isAllSelected = this.isAllSelected
        if (selectedItems.contains(item)) {
            selectedItems.remove(item)
        } else {
            selectedItems.add(item)
        }
        // Payload 1 makes the subclass rebind only this row's check mark.
        notifyItemChanged(position, 1)
        when {
            isAllSelected -> listener?.onAllDeselected(this)
            this.isAllSelected -> listener?.onAllSelected(this)
        }
        listener?.onSelectedCountChanged(this, selectedItems.size)
    }

    /**
     * Returns false in selection mode, so the long click is not consumed. Otherwise it enters
     * selection mode with animation and selects the pressed item through the normal click path.
     */
    protected fun onItemLongClicked(position: Int): Boolean {
        if (isSelectionMode) return false
        enterSelection(true)
        onItemClicked(position)
        return true
    }

    interface SelectionListener {
        fun onSelectedCountChanged(adapter: BaseMediaAdapter, count: Int) {}
        fun onItemOpened(adapter: BaseMediaAdapter, item: SMedia, position: Int)
        fun onAllSelected(adapter: BaseMediaAdapter) {}
        fun onAllDeselected(adapter: BaseMediaAdapter) {}
        fun onSelectionModeStarted(adapter: BaseMediaAdapter, animated: Boolean) {}
        fun onSelectionModeFinished(adapter: BaseMediaAdapter, confirmed: Boolean) {}
    }
}
