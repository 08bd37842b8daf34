/*
 * Tracks a multi-select mode over grouped history rows and keeps the selected entries in a map
 * keyed by each item's uid. Subclasses route row clicks to triggerItemClick, long presses to
 * tryStartMultiSelect and deletions to removeRow. Outside select mode a click is just forwarded to
 * the listener. Inside it, the click toggles the item's entry in the map, refreshes that one cell
 * and reports the new count. Entering or leaving the mode empties the selection first, then
 * refreshes rows with payload 1 and tells the listener. The list given to setGroupItems is kept by
 * reference and changed in place by removeRow.
 */
package app.browser

import android.content.Context
import app.decoration.TableAdapter
import app.download.DownloadInfo
import app.download.HistoryGroup
import app.download.WebHistoryDao
import app.util.notifyItemsChanged

/**
 * 可展开分组的选择模式适配器，支持多选模式
 */
abstract class ExpandableSelectAdapter(private val context: Context) : TableAdapter() {

    interface SelectionListener {
        fun onItemRemoved(adapter: ExpandableSelectAdapter)
        fun onItemToggled(adapter: ExpandableSelectAdapter, item: DownloadInfo)
        fun onSelectionEntered(adapter: ExpandableSelectAdapter, animated: Boolean)
        fun onSelectionExited(adapter: ExpandableSelectAdapter, animated: Boolean)
        fun onSelectionCountChanged(adapter: ExpandableSelectAdapter, count: Int)
    }

    /**
     * Changed only by enterMultiSelectMode and exitMultiSelectMode. It decides whether
     * triggerItemClick toggles the selection or forwards the click.
     */
    private var isMultiSelectMode = false
    private var selectionListener: SelectionListener? = null
    private var groupList: MutableList<HistoryGroup> = mutableListOf()
    /**
     * Keyed by uid, so two DownloadInfo objects with the same uid count as one selection. The map
     * is created on first access.
     */
    private val selectedItems: MutableMap<String, DownloadInfo> by lazy { createSelectedMap() }

    private fun createSelectedMap(): MutableMap<String, DownloadInfo> {
        return mutableMapOf()
    }

    /** 设置监听器 */
    fun setSelectionListener(listener: SelectionListener?) {
        this.selectionListener = listener
    }

    /** 退出多选模式 */
    open fun exitMultiSelectMode(animated: Boolean) {
        isMultiSelectMode = false
        // The selection is cleared before the refresh so the redrawn rows show no leftover marks.
        clearSelection()
        notifyItemsChanged(1)
        selectionListener?.onSelectionExited(this, animated)
    }

    /** 进入多选模式 */
    open fun enterMultiSelectMode(animated: Boolean) {
        isMultiSelectMode = true
        clearSelection()
        notifyItemsChanged(1)
        selectionListener?.onSelectionEntered(this, animated)
    }

    /** 设置分组数据 */
    open fun setGroupItems(groups: MutableList<HistoryGroup>) {
        // Stored without copying, so removals made by removeRow also change the caller's list.
        groupList = groups
        resetCells()
    }

    /** 清空所有选择 */
    open fun clearSelection() {
        selectedItems.clear()
    }

    /** 获取所有被选中的项 */
    open fun getSelectedItems(): List<DownloadInfo> {
        // Returns a copy, so later toggles do not change a list already handed out. The order
        // follows the map's insertion order, because mutableMapOf keeps insertion order.
        val selected = mutableListOf<DownloadInfo>()
        selected.addAll(selectedItems.values)
        return selected
    }

    protected fun getSections(): MutableList<HistoryGroup> = groupList
    protected fun getContext() = context
    protected fun isMultiSelectMode() = isMultiSelectMode
    protected fun getSelectedItemsMap() = selectedItems

    /**
     * 统一触发子项点击
     * - 若为多选模式：切换选中状态并刷新该行；
     * - 否则：通知外部点击
     */
    protected fun triggerItemClick(groupPosition: Int, childPosition: Int) {
        // Positions are not range-checked, so an out-of-range position throws
        // IndexOutOfBoundsException.
        val group = groupList[groupPosition]
        val item = group.items[childPosition]
        // Outside select mode onItemToggled serves as a plain click callback, and the selection is
        // left alone.
        if (!isMultiSelectMode) {
            // 非多选模式，直接回调外部处理
            selectionListener?.onItemToggled(this, item)
            return
        }

        // 多选模式：切换选中状态
        if (isItemSelected(item)) {
            // A toggle flips membership by uid. Clicking a selected item removes it, and clicking
            // it again adds it back.
            selectedItems.remove(item.uid)
        } else {
            selectedItems[item.uid] = item
        }
        // 仅刷新该项
        notifyCellChanged(groupPosition, childPosition, 1)
        // The count is reported after every toggle. For example, selecting a third item reports 3.
        val count = selectedItems.size
        selectionListener?.onSelectionCountChanged(this, count)
    }

    /**
     * 从数据集中移除一行，并同步删除数据库记录
     */
    protected fun removeRow(groupPosition: Int, childPosition: Int) {
        val group = groupList[groupPosition]
        val item = group.items[childPosition]
        // When this is the group's only item, the whole group leaves the list. The item is still
        // removed from the detached group, and only this branch passes true to notifyCellRemoved.
        if (group.items.size <= 1) {
            // 移除组，并刷新显示
            groupList.removeAt(groupPosition)
            group.items.removeAt(childPosition)
            notifyCellRemoved(groupPosition, childPosition, true)
        } else {
            // 移除子节点
            group.items.removeAt(childPosition)
            notifyCellRemoved(groupPosition, childPosition, false)
        }
        // The database record is deleted by uid after the list and view have been updated.
        WebHistoryDao.deleteByUid(item.uid)
        // The count callback fires only when the removed row was selected. onItemRemoved fires for
        // every removal.
        if (selectedItems.remove(item.uid) != null) {
            selectionListener?.onSelectionCountChanged(this, selectedItems.size)
        }
        selectionListener?.onItemRemoved(this)
    }

    /**
     * Returns false and does nothing when already in select mode. Otherwise enterMultiSelectMode
     * clears the selection, then the pressed item is toggled on, so the reported count is 1.
     */
    protected fun tryStartMultiSelect(groupPosition: Int, childPosition: Int): Boolean {
        if (isMultiSelectMode) {
            return false
        }
        enterMultiSelectMode(true)
        triggerItemClick(groupPosition, childPosition)
        return true
    }

    protected fun isItemSelected(item: DownloadInfo): Boolean {
        return selectedItems.containsKey(item.uid)
    }
}
