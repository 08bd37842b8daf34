package app.grouplist

import app.decoration.TableAdapter
import app.media.MediaItem2
import app.media.MediaSelection
import app.util.notifyItemsChanged

abstract class GroupSelectionAdapter : TableAdapter() {

    private var listener: GroupSelectionListener? = null
    /**
     * Assigning groups rebuilds all cells through resetCells.
     */
    var groups: List<MediaSelection> = ArrayList()
        set(value) {
            field = value
            resetCells()
        }

    /**
     * 返回所有处于选中状态的项目列表
     */
    fun getSelectedItems(): List<MediaItem2> {
        val result = mutableListOf<MediaItem2>()
        // The result follows group order, then item order within each group. Selection is read
        // from each item's own flag.
        groups.forEach { group ->
            group.items.filterTo(result) { it.isSelected }
        }
        return result
    }

    /**
     * 处理子项点击事件，不改变选中状态
     */
    protected fun onChildClicked(groupPosition: Int, childPosition: Int) {
        val group = groups[groupPosition]
        val item = group.items[childPosition]
        listener?.onItemClicked(this, item)
    }

    /**
     * 处理子项的选中状态切换，并同步分组的选中状态
     */
    protected fun toggleChildSelection(groupPosition: Int, childPosition: Int) {
        val group = groups[groupPosition]
        val item = group.items[childPosition]
        item.isSelected = !item.isSelected

        // The group's isAllSelected flag is its header selection state. Selecting a child can
        // only set it to areAllItemsSelected. Deselecting any child always clears it. The header is
        // refreshed only when the flag could change.
        if (item.isSelected) {
            // 选中项目
            if (!group.isAllSelected) {
                // The header is notified whenever the flag was false, even if areAllItemsSelected keeps it
                // false.
                group.isAllSelected = group.areAllItemsSelected
                notifySectionHeaderChanged(groupPosition, 1)
            }
        } else {
            // 取消选中
            if (group.isAllSelected) {
                group.isAllSelected = false
                notifySectionHeaderChanged(groupPosition, 1)
            }
        }

        notifyCellChanged(groupPosition, childPosition, 1)
        listener?.onSelectionChanged(this)
    }

    /**
     * 控制分组的展开和折叠状态
     */
    protected fun toggleGroupExpanded(groupPosition: Int) {
        val group = groups[groupPosition]
        // Expansion is kept in the group's isExpanded flag, separate from the items' flags.
        group.isExpanded = !group.isExpanded
        resetCells()
    }

    /**
     * 处理分组选中状态的切换操作
     */
    protected fun toggleGroupSelection(groupPosition: Int) {
        val group = groups[groupPosition]
        // The group flag is flipped and every child is forced to the new value. For example, a
        // group with 2 of 3 items selected and the flag false ends with all 3 selected.
        val isNowSelected = !group.isAllSelected
        group.isAllSelected = isNowSelected
        group.items.forEach { it.isSelected = isNowSelected }
        notifyItemsChanged()
        listener?.onSelectionChanged(this)
    }

    fun setListener(listener: GroupSelectionListener?) {
        this.listener = listener
    }

    interface GroupSelectionListener {
        /**
         * 子项点击事件回调
         */
        fun onItemClicked(adapter: GroupSelectionAdapter, item: MediaItem2) {}

        /**
         * 选中状态变化回调
         */
        fun onSelectionChanged(adapter: GroupSelectionAdapter)
    }
}
