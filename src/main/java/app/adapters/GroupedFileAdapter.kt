/*
 * Base for a sectioned cleanup list with four fixed groups, each a FileItem header whose children
 * are the files found. resetGroups must run first to put the groups at sections 0 to 3, because
 * each setXGroupItems notifies its header by that fixed index. Results then arrive group by group
 * and are appended. Subclasses bind the views and route taps to toggleChild, toggleGroupSelection
 * and toggleGroupExpanded, which change flags on the FileItems and notify the table. The selection
 * queries walk those same flags and expand install packages into their nested files.
 */
package app.adapters

import android.content.Context
import app.cleaner.AppCacheScanner
import app.cleaner.FileInfo
import app.cleaner.FileItem
import app.decoration.TableAdapter
import app.media.MediaHelper
import app.media3.AppUtils
import app.resources.StringIds
import app.util.isOutOfBounds
import app.util.notifyItemsChanged
import java.util.concurrent.atomic.AtomicBoolean

abstract class GroupedFileAdapter(
    protected val context: Context
) : TableAdapter() {

    /**
     * Names of installed packages from AppUtils, fetched on first access rather than at
     * construction.
     */
    protected val roots by lazy { loadRoots(context) }

    /**
     * Empty until resetGroups fills it.
     */
    protected val groups by lazy { createGroupList() }
    /**
     * Each group is created once on first use and then reused, so resetGroups re-adds the same
     * objects with whatever children they already hold.
     */
    protected val firstGroup by lazy { createFirstGroup(context) }
    protected val secondGroup by lazy { createSecondGroup(context) }
    protected val thirdGroup by lazy { createThirdGroup(context) }
    protected val fourthGroup by lazy { createFourthGroup(context) }

    /**
     * Starts true and is set to false by expandAll.
     */
    protected val firstLoadFlag by lazy { createFirstLoadFlag() }

    var listener: GroupedListener? = null

    companion object
    {
        private fun loadRoots(context: Context): List<String>
        {
            val appUtils = AppUtils
            return appUtils.getInstalledPackageNames(context)
        }

        private fun createGroupList(): MutableList<FileItem> = ArrayList()

        // Every group starts selected with isReady false; the four factories differ only in the
        // title string.
        private fun createFirstGroup(context: Context): FileItem {
            val fileItem = FileItem()
            val title = context.getString(StringIds.firstGroupTitle)
            fileItem.fileName = title
            fileItem.isSelected = true
            fileItem.isReady = false
            return fileItem
        }

        private fun createSecondGroup(context: Context): FileItem {
            val fileItem = FileItem()
            val title = context.getString(StringIds.secondGroupTitle)
            fileItem.fileName = title
            fileItem.isSelected = true
            fileItem.isReady = false
            return fileItem
        }

        private fun createThirdGroup(context: Context): FileItem {
            val fileItem = FileItem()
            val title = context.getString(StringIds.thirdGroupTitle)
            fileItem.fileName = title
            fileItem.isSelected = true
            fileItem.isReady = false
            return fileItem
        }

        private fun createFourthGroup(context: Context): FileItem {
            val fileItem = FileItem()
            val title = context.getString(StringIds.fourthGroupTitle)
            fileItem.fileName = title
            fileItem.isSelected = true
            fileItem.isReady = false
            return fileItem
        }

        private fun createFirstLoadFlag(): AtomicBoolean {
            return AtomicBoolean(true)
        }
    }

    /**
     * A selected install package adds one FileInfo per nested child instead of itself, while
     * getSelectedSize and countSelected count that package once, using its own size.
     */
    fun getSelectedPaths(): List<FileInfo>
    {
        return buildList {
            for (group in groups)
            {
                for (child in group.children)
                {
                    if (child.isSelected)
                    {
                        // Install packages contribute all of their nested files
                        val installApp = MediaHelper.isInstallApp(child.mimeType)
                        if (installApp)
                        {
                            // A selected install package with no nested children adds nothing.
                            for (apk in child.children)
                            {
                                val fileInfo = apk.toFileInfo()
                                add(fileInfo)
                            }
                        }
                        else
                        {
                            val fileInfo = child.toFileInfo()
                            add(fileInfo)
                        }
                    }
                }
            }
        }
    }

    fun getSelectedSize(): Long
    {
        var size = 0L
        for (group in groups)
        {
            for (child in group.children)
            {
                if (child.isSelected)
                {
                    size += child.size
                }
            }
        }
        return size
    }

    fun countSelected(): Int
    {
        var total = 0

        for (group in groups)
        {
            for (child in group.children)
            {
                if (child.isSelected) total++
            }
        }
        return total
    }

    fun getGroup(index: Int): FileItem?
    {
        if (groups.isOutOfBounds(index))
            return null
        return groups[index]
    }

    fun getChild(group: Int, index: Int): FileItem?
    {
        val fileItem = getGroup(group) ?: return null
        val items = fileItem.children
        if (items.isOutOfBounds(index))
            return null
        return items[index]
    }

    /**
     * Lets subclasses forward row taps to the listener as section and cell indices.
     */
    protected fun onChildClicked(section: Int, item: Int)
    {
        listener?.onChildClicked(section, item)
    }

    /**
     * Follows the same rule as a child tap: deselecting clears the group flag, and selecting sets
     * it from areAllChildrenSelected. Payload 1 asks for a selection-only rebind. Unlike getChild,
     * out-of-range indices throw.
     */
    protected fun toggleChild(section: Int, item: Int)
    {
        val group = groups[section]
        val child = group.children[item]

        val payloads = 1

        if (child.isSelected)
        {
            child.isSelected = false

            if (group.isSelected)
            {
                group.isSelected = false
                notifySectionHeaderChanged(section, payloads)
            }
        }
        else
        {
            child.isSelected = true

            if (!group.isSelected)
            {
                group.isSelected = group.areAllChildrenSelected()
                notifySectionHeaderChanged(section, payloads)
            }
        }

        notifyCellChanged(section, item, payloads)
        listener?.onSelectionChanged()
    }

    /**
     * Flips isReady on the group, then rebuilds the cells with resetCells.
     */
    protected fun toggleGroupExpanded(section: Int)
    {
        val group = groups[section]
        group.isReady = !group.isReady
        resetCells()
    }

    /**
     * Cascades the new group flag to every child, then refreshes all rows and tells the listener.
     */
    protected fun toggleGroupSelection(section: Int)
    {
        val group = groups[section]

        if (group.isSelected)
        {
            group.isSelected = false
            val children = group.children
            for (child in children) {
                child.isSelected = false
            }
        }
        else
        {
            group.isSelected = true
            val children = group.children
            for (child in children) {
                child.isSelected = true
            }
        }

        notifyItemsChanged()
        listener?.onSelectionChanged()
    }

    /**
     * Clearing first keeps the list at exactly four entries on repeated calls; the order fixes the
     * section indices at 0 to 3.
     */
    fun resetGroups()
    {
        groups.clear()
        groups.add(firstGroup)
        groups.add(secondGroup)
        groups.add(thirdGroup)
        groups.add(fourthGroup)

        resetCells()
    }

    fun expandAll()
    {
        // Marks every group as ready and then rebuilds the cells once, after the loop.
        firstLoadFlag.set(false)

        for (group in groups)
        {
            group.isReady = true
        }

        resetCells()
    }

    /**
     * Children are appended, and the group size is set to sumItemSizes of the given list. Index 0
     * relies on resetGroups having placed firstGroup first.
     */
    fun setFirstGroupItems(list: List<FileItem>)
    {
        firstGroup.isHidden = true
        firstGroup.children.addAll(list)
        firstGroup.size = AppCacheScanner.sumItemSizes(list)
        notifySectionHeaderChanged(0)
    }

    fun setSecondGroupItems(list: List<FileItem>)
    {
        secondGroup.isHidden = true
        secondGroup.children.addAll(list)
        secondGroup.size = AppCacheScanner.sumItemSizes(list)
        // Index 1 relies on resetGroups having placed secondGroup second.
        notifySectionHeaderChanged(1)
    }

    fun setThirdGroupItems(list: List<FileItem>)
    {
        thirdGroup.isHidden = true
        thirdGroup.children.addAll(list)
        thirdGroup.size = AppCacheScanner.sumItemSizes(list)
        // Index 2 relies on resetGroups having placed thirdGroup third.
        notifySectionHeaderChanged(2)
    }

    fun setFourthGroupItems(list: List<FileItem>)
    {
        fourthGroup.isHidden = true
        fourthGroup.children.addAll(list)
        fourthGroup.size = AppCacheScanner.sumItemSizes(list)
        // Index 3 relies on resetGroups having placed fourthGroup last.
        notifySectionHeaderChanged(3)
    }

    interface GroupedListener
    {
        fun onSelectionChanged()
        fun onChildClicked(groupIndex: Int, childIndex: Int)
    }

}
