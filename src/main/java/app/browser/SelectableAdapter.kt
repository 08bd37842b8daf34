/*
 * Flat RecyclerView adapter over a list of Bookmarks with a select mode. Selected bookmarks are
 * kept in a list and compared with Bookmark equality. toggleSelection either flips an item's
 * membership or, outside select mode, hands the item to the listener. Entering and leaving select
 * mode refresh all rows with payload 2 but keep the selection; clearSelection must be called
 * separately. Selection changes use payload 2 and refreshItem uses payload 1, so bound holders can
 * tell the two kinds of update apart.
 */
package app.browser

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import app.download.Bookmark
import app.util.isOutOfBounds
import app.util.notifyItemsChanged

/**
 * 用于支持多选的 RecyclerView.Adapter
 */
abstract class SelectableAdapter(protected val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface SelectableAdapterListener {
        fun onItemClicked(adapter: SelectableAdapter, item: Bookmark) {}
        fun onItemSelected(adapter: SelectableAdapter, item: Bookmark) {}
        fun onSelectModeEnter(adapter: SelectableAdapter, animated: Boolean) {}
        fun onSelectModeExit(adapter: SelectableAdapter, animated: Boolean) {}
        fun onDataChanged(adapter: SelectableAdapter) {}
    }

    /**
     * Replaced only through setItems; removeItem changes this list in place.
     */
    var items: MutableList<Bookmark> = mutableListOf()
        private set

    // 使用 by lazy 会创建封装的委托对象。只有当这个 selectedSet 第一次被访问时才会创建这个列表
    protected val selectedSet: MutableList<Bookmark> by lazy {
        // contains and remove on this list scan it linearly using Bookmark equality, and selection
        // order is preserved.
        mutableListOf()
    }

    private var selectMode = false

    var listener: SelectableAdapterListener? = null

    /**
     * Notifies the whole data set and then the listener; the current selection is not cleared.
     */
    fun setItems(value: MutableList<Bookmark>) {
        this.items = value
        notifyDataSetChanged()
        listener?.onDataChanged(this)
    }

    /**
     * Returns the number of selected bookmarks, not the number of rows.
     */
    open fun getItemCount2(): Int {
        return selectedSet.size
    }

    fun getItem(position: Int): Bookmark {
        return items[position]
    }

    /**
     * Out-of-range positions are ignored and produce no click callback.
     */
    protected fun onItemClick(position: Int) {
        if (!items.isOutOfBounds(position)) {
            val item = items[position]
            listener?.onItemClicked(this, item)
        }
    }

    /**
     * 选择模式下切换条目的选中状态，否则交给监听者处理
     */
    protected fun toggleSelection(position: Int) {
        if (items.isOutOfBounds(position)) {
            return
        }

        val canSelectData = items[position]
        if (selectMode) {
            // Flips membership and redraws only this row with payload 2; unlike the grouped
            // adapter, no count callback is sent.
            if (selectedSet.contains(canSelectData)) {
                selectedSet.remove(canSelectData)
            } else {
                selectedSet.add(canSelectData)
            }
            notifyItemChanged(position, 2)
        } else {
            listener?.onItemSelected(this, canSelectData)
        }
    }

    open fun isSelectMode(): Boolean {
        return selectMode
    }

    /**
     * The selection is not cleared here, so bookmarks selected earlier stay selected when the mode
     * is re-entered.
     */
    open fun enterSelectMode(animated: Boolean) {
        selectMode = true
        notifyItemsChanged(2)
        listener?.onSelectModeEnter(this, animated)
    }

    open fun exitSelectMode(animated: Boolean) {
        selectMode = false
        notifyItemsChanged(2)
        listener?.onSelectModeExit(this, animated)
    }

    open fun isEmpty(): Boolean {
        return items.isEmpty()
    }

    /**
     * Returns a new list, so the caller can modify it without touching selectedSet.
     */
    open fun getSelectedItems(): MutableList<Bookmark> {
        val itemsSelected = mutableListOf<Bookmark>()
        itemsSelected.addAll(selectedSet)
        return itemsSelected
    }

    open fun isSelected(item: Bookmark): Boolean {
        return selectedSet.contains(item)
    }

    open fun clearSelection() {
        selectedSet.clear()
    }

    /**
     * indexOf uses Bookmark equality; a bookmark not in the list is ignored.
     */
    open fun refreshItem(item: Bookmark) {
        val index = items.indexOf(item)
        if (index < 0) return

        notifyItemChanged(index, 1)
    }

    /**
     * The bookmark is dropped from both the rows and the selection. notifyItemRangeChanged then
     * rebinds rows from the removed index onward, passing itemCount as the count, so those rows
     * see their shifted positions.
     */
    open fun removeItem(item: Bookmark) {
        val index = items.indexOf(item)
        if (index >= 0) {
            this.items.removeAt(index)
            selectedSet.remove(item)
            notifyItemRemoved(index)
            notifyItemRangeChanged(index, itemCount)
            listener?.onDataChanged(this)
        }
    }
}
