/*
 * Adds multi-select on top of a sectioned table of download groups, where each cell is addressed
 * by a bucket index and a row index. Subclasses pass those index pairs to the protected handlers,
 * which look up the DownloadItem and report it to the listener. Select mode is a single flag: when
 * it is off, a toggle opens the item; when it is on, a toggle adds or removes the item's
 * downloadId in selectedMap. Entering or leaving select mode clears the selection and refreshes
 * every cell with payload 2. Refreshes and removals find a cell by downloadId through the table's
 * lookup.
 */
package app.browser

import android.content.Context
import app.decoration.TableAdapter
import app.download.DownloadGroup
import app.download.DownloadItem
import app.util.isOutOfBounds
import app.util.notifyItemsChanged

/**
 * 用于支持多选与分组
 */
abstract class GroupedAdapter(protected val context: Context) : TableAdapter() {
    /**
     * Keyed by downloadId, so two different DownloadItem objects with the same id count as one
     * selection.
     */
    protected val selectedMap: MutableMap<String, DownloadItem> by lazy {
        mutableMapOf()
    }

    /**
     * The caller's list is kept by reference, not copied, and removeItem later removes entries
     * from it in place.
     */
    protected var buckets: MutableList<DownloadGroup> = mutableListOf()
        private set

    /**
     * Returns the same list object as buckets, so changes made through it affect the table's data.
     */
    protected fun getSections(): MutableList<DownloadGroup> = buckets
    private var selectMode = false

    var listener: GroupedAdapterListener? = null

    /**
     * Every callback has an empty default body, so implementers override only the ones they need.
     */
    interface GroupedAdapterListener {
        fun onItemClicked(adapter: GroupedAdapter, item: DownloadItem) {}
        fun onItemOpened(adapter: GroupedAdapter, item: DownloadItem) {}
        fun onItemShared(adapter: GroupedAdapter, item: DownloadItem) {}
        fun onItemMenuClicked(adapter: GroupedAdapter, item: DownloadItem) {}
        fun onItemEdited(adapter: GroupedAdapter, item: DownloadItem) {}
        fun onSelectionCountChanged(adapter: GroupedAdapter, count: Int) {}
        fun onSelectModeEnter(adapter: GroupedAdapter, animated: Boolean) {}
        fun onSelectModeExit(adapter: GroupedAdapter, animated: Boolean) {}
    }

    /**
     * resetCells runs after the assignment so the table is rebuilt from the new list; selectedMap
     * is left as it is, so selected ids stay selected after a reload.
     */
    open fun setBuckets(buckets: MutableList<DownloadGroup>) {
        this.buckets = buckets
        resetCells()
    }

    /**
     * Returns a snapshot copy, so later selection changes do not change a list already handed out.
     */
    open fun getSelectedItems(): List<DownloadItem> {
        return selectedMap.values.toMutableList()
    }

    open fun clearSelection() {
        selectedMap.clear()
    }

    protected fun isSelectMode(): Boolean {
        return selectMode
    }

    /**
     * Forwards a plain click whether or not select mode is on; the indices are not bounds-checked,
     * so an out-of-range pair throws.
     */
    protected fun onItemClick(bucketIndex: Int, rowIndex: Int) {
        val items = buckets[bucketIndex].downloads
        val data = items[rowIndex]
        listener?.onItemClicked(this, data)
    }

    protected fun toggleItem(bucketIndex: Int, rowIndex: Int) {
        val items = buckets[bucketIndex].downloads
        val data = items[rowIndex]

        if (!selectMode) {
            listener?.onItemOpened(this, data)
            return
        }

        if (isItemSelected(data)) {
            selectedMap.remove(data.downloadId)
        } else {
            selectedMap[data.downloadId] = data
        }

        // Payload 2 is the same partial-update payload that enterSelectMode and exitSelectMode
        // use, so only the selection state of this cell is redrawn.
        notifyCellChanged(bucketIndex, rowIndex, 2)
        listener?.onSelectionCountChanged(this, selectedMap.size)
    }

    /**
     * The order matters: select mode must be on before toggleItem, or the toggle would open the
     * item instead. Because entering clears the selection, the pressed row becomes the only
     * selected item and the listener gets a count of 1. When select mode is already on, it returns
     * false and changes nothing.
     */
    protected fun startSelection(bucketIndex: Int, rowIndex: Int): Boolean {
        if (selectMode) return false
        enterSelectMode(true)
        toggleItem(bucketIndex, rowIndex)
        return true
    }

    protected fun onItemShareRequested(bucketIndex: Int, rowIndex: Int) {
        val data = buckets[bucketIndex].downloads[rowIndex]
        listener?.onItemShared(this, data)
    }

    protected fun onItemMenuRequested(bucketIndex: Int, rowIndex: Int) {
        val data = buckets[bucketIndex].downloads[rowIndex]
        listener?.onItemMenuClicked(this, data)
    }

    protected fun onItemEditRequested(bucketIndex: Int, rowIndex: Int) {
        val data = buckets[bucketIndex].downloads[rowIndex]
        listener?.onItemEdited(this, data)
    }

    /**
     * The selection is cleared before cells are notified, so every rebound cell draws as
     * unselected.
     */
    open fun enterSelectMode(animated: Boolean) {
        selectMode = true
        clearSelection()
        notifyItemsChanged(2)
        listener?.onSelectModeEnter(this, animated)
    }

    open fun exitSelectMode(animated: Boolean) {
        selectMode = false
        clearSelection()
        notifyItemsChanged(2)
        listener?.onSelectModeExit(this, animated)
    }

    protected fun isItemSelected(item: DownloadItem): Boolean {
        return selectedMap.containsKey(item.downloadId)
    }

    /**
     * Does nothing when no cell has this downloadId (the lookup returns defaultInfo).
     */
    open fun refreshItem(item: DownloadItem, payload: Int = 2) {
        val info = findCellInfoById(item.downloadId)
        if (info == defaultInfo) return

        notifyCellChanged(info.section, info.item, payload)
    }

    /**
     * When the row is the last one in its bucket, the whole bucket is removed and
     * notifyCellRemoved gets true. Otherwise only the row goes. The selection count callback fires
     * only if the item was actually selected.
     */
    open fun removeItem(item: DownloadItem) {
        val info = findCellInfoById(item.downloadId)
        if (info == defaultInfo) return
        val bucketIndex = info.section
        val rowIndex = info.item

        // Checks that the looked-up positions still fall inside the current lists before removing
        // anything.
        if (!buckets.isOutOfBounds(bucketIndex)) {
            val items = buckets[bucketIndex].downloads
            if (!items.isOutOfBounds(rowIndex)) {
                if (items.size > 1) {
                    items.removeAt(rowIndex)
                    notifyCellRemoved(bucketIndex, rowIndex, false)
                } else {
                    buckets.removeAt(bucketIndex)
                    items.removeAt(rowIndex)
                    notifyCellRemoved(bucketIndex, rowIndex, true)
                }
                if (selectedMap.remove(item.downloadId) != null) {
                    listener?.onSelectionCountChanged(this, selectedMap.size)
                }
            }
        }
    }
}
