/*
 * Shows file groups as section headers with their files as cells, and keeps a two-level selection
 * in sync. Setting groups rebuilds the cells. The binders fill in names, sizes and selection
 * icons, and a payload path refreshes only the icon. Taps on a child's size or a group's size flip
 * selection flags stored on the FileItem objects themselves, update the group flag from its
 * children, notify the affected rows and then tell the listener. The count, size and file queries
 * read those same flags, so they reflect the latest taps without any separate store.
 */
package app.adapters

import android.content.Context
import android.text.format.Formatter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.billing.AppHelper
import app.cleaner.FileInfo
import app.cleaner.FileItem
import app.decoration.BaseViewHolder
import app.decoration.CellViewHolder
import app.decoration.SectionViewHolder
import app.decoration.TableAdapter
import app.resources.DrawableRes2
import app.resources.LayoutIds as LayoutRes
import app.resources.ResourceIds
import app.util.isOutOfBounds
import app.util.ViewUtils
import app.util.notifyItemsChanged

/**
 * The context is used only by Formatter.formatFileSize when the holders build their size text.
 */
class ExpandableFileAdapter(
    private val context: Context
) : TableAdapter() {

    /**
     * Replacing the list calls resetCells so the table's cell layout is rebuilt for the new
     * sections; changing FileItem flags in place does not go through this setter.
     */
    var groups: List<FileItem> = ArrayList()
        set(value) {
            field = value
            resetCells()
        }

    /**
     * Receives a call after every selection toggle and clear, and row taps from child cells; while
     * null, those events are dropped.
     */
    var listener: ExpandableListener? = null

    override fun getSectionCount(): Int = groups.size

    /**
     * Each group's children become its cells, so a group with no children shows only its header.
     */
    override fun getSectionItemCount(section: Int): Int = groups[section].children.size

    override fun hasSectionHeader(section: Int): Boolean = true

    /**
     * No footers, which matches createSectionFooterHolder returning null.
     */
    override fun hasSectionFooter(section: Int): Boolean = false

    override fun createSectionHolder(parent: ViewGroup): SectionViewHolder
    {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(LayoutRes.itemFileGroup, parent, false)
        return GroupHolder(view)
    }

    override fun createCell(parent: ViewGroup, section: Int): CellViewHolder
    {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(LayoutRes.itemFileChild, parent, false)
        return ChildHolder(view)
    }

    override fun bindSection(holder: SectionViewHolder, section: Int)
    {
        // Holders not created by createSectionHolder are left unbound.
        if (holder !is GroupHolder) return
        val group = groups[section]
        holder.bindGroup(group)
        holder.bindSelection(group)
    }

    override fun bindSectionWithPayloads(
        holder: SectionViewHolder,
        section: Int,
        payloads: MutableList<Any>
    ) {
        // An empty payload list means a full rebind; the toggle code passes 1 as a payload, which
        // lands in the non-empty branch below.
        if (payloads.isEmpty())
        {
            bindSection(holder, section)
            return
        }

        // A payload means only the selection state changed
        if (holder !is GroupHolder) return
        val group = groups[section]
        holder.bindSelection(group)
    }

    override fun bindCell(holder: CellViewHolder, section: Int, item: Int) {
        if (holder !is ChildHolder) return
        val child = groups[section].children[item]
        holder.bindSize(child)
        holder.bindSelection(child)
    }

    override fun bindCellWithPayloads(
        holder: CellViewHolder,
        section: Int,
        item: Int,
        payloads: MutableList<Any>
    ) {
        // Same split as for headers: a full rebind on empty payloads, otherwise only the selection
        // icon.
        if (payloads.isEmpty())
        {
            bindCell(holder, section, item)
            return
        }

        if (holder !is ChildHolder) return
        val child = groups[section].children[item]
        holder.bindSelection(child)
    }

    override fun createSectionFooterHolder(parent: ViewGroup): BaseViewHolder?
    {
        return null
    }

    /**
     * Counts selected children only; group flags are not counted, so a fully selected group of 3
     * files adds 3, not 4.
     */
    fun countSelected(): Int
    {
        var total = 0
        for (group in groups)
            for (child in group.children)
                if (child.isSelected) total++
        return total
    }

    fun clear()
    {
        // The listener is told after the list is emptied, so any count it reads afterwards is
        // zero.
        groups = ArrayList()
        resetCells()
        listener?.onSelectionChanged()
    }

    /**
     * Returns null instead of throwing when isOutOfBounds rejects the index.
     */
    fun getGroup(index: Int): FileItem?
    {
        if (groups.isOutOfBounds(index))
            return null
        return groups[index]
    }

    /**
     * Null if either the group index or the child index is out of range.
     */
    fun getChild(group: Int, index: Int): FileItem?
    {
        val fileItem = getGroup(group) ?: return null
        val items = fileItem.children
        if (items.isOutOfBounds(index))
            return null
        return items[index]
    }

    /**
     * Each selected child becomes one FileInfo via toFileInfo, in group order and then child
     * order.
     */
    fun getSelectedFiles(): List<FileInfo>
    {
        return buildList {
            for (group in groups)
            {
                for (child in group.children)
                {
                    if (child.isSelected)
                    {
                        val item = child.toFileInfo()
                        add(item)
                    }
                }
            }
        }
    }

    /**
     * Sums the sizes of selected children only. For example, selected children of 100 and 250
     * bytes give 350, whatever the group's own size field holds.
     */
    fun getSelectedSize(): Long
    {
        var size = 0L
        for (group in groups)
            for (child in group.children)
                if (child.isSelected)
                    size += child.size
        return size
    }

    interface ExpandableListener
    {
        fun onSelectionChanged()
        fun onChildClicked(groupIndex: Int, childIndex: Int)
    }

    /**
     * Declared inner so it can read groups, listener and context and call the adapter's notify
     * methods.
     */
    inner class ChildHolder(itemView: View) : CellViewHolder(itemView),
        View.OnClickListener
    {
        private val nameView: TextView
        private val sizeView: TextView

        init {
            itemView.layoutParams = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )

            nameView = itemView.findViewById(ResourceIds.tvName)
            sizeView = itemView.findViewById(ResourceIds.tvSize)

            // Both the whole row and the size label send their clicks here; onClick tells them
            // apart by comparing the clicked view with itemView.
            itemView.setOnClickListener(this)
            sizeView.setOnClickListener(this)
        }

        fun bindSize(item: FileItem)
        {
            nameView.text = item.fileName
            // Formatter.formatFileSize turns the byte count into a short localized string with a
            // unit.
            val value = Formatter.formatFileSize(context, item.size)
            sizeView.text = value
        }

        // Selection is shown only as the end drawable of the size label; the label's text is left
        // untouched.
        fun bindSelection(item: FileItem)
        {
            if (item.isSelected)
            {
                val drawableId = DrawableRes2.icSelected
                ViewUtils.setEndDrawable(sizeView, drawableId)
            }
            else
            {
                val drawableId = DrawableRes2.icUnselected
                ViewUtils.setEndDrawable(sizeView, drawableId)
            }
        }

        override fun onClick(view: View)
        {
            // section and item are the holder's current position, used to look up the FileItem at
            // click time.
            val group = groups[section]
            val child = group.children[item]

            // Clicking the row opens the item, clicking the size toggles its selection
            if (view == itemView)
            {
                listener?.onChildClicked(section, item)
            }
            else
            {
                val payloads = 1

                // Deselecting a child clears the group flag and refreshes the header, but only if
                // the flag was set.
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
                    // Selecting a child can complete the group: the group flag takes the result of
                    // areAllChildrenSelected, and the header is refreshed even if that result is
                    // still false.
                    if (!group.isSelected)
                    {
                        group.isSelected = group.areAllChildrenSelected()
                        notifySectionHeaderChanged(section, payloads)
                    }
                }

                // Payload 1 routes this rebind to bindCellWithPayloads, so only the icon changes.
                notifyCellChanged(section, item, payloads)
                listener?.onSelectionChanged()
            }
        }
    }

    /**
     * Header holder; only the size label listens for clicks, so a tap elsewhere on the header does
     * not change selection.
     */
    inner class GroupHolder(itemView: View) : SectionViewHolder(itemView),
        View.OnClickListener
    {
        private val nameView: TextView
        private val detailView: TextView
        private val sizeView: TextView
        private val iconView: ImageView

        init {
            itemView.layoutParams = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )

            iconView = itemView.findViewById(ResourceIds.ivIcon)
            nameView = itemView.findViewById(ResourceIds.tvName)
            detailView = itemView.findViewById(ResourceIds.tvDetail)
            sizeView = itemView.findViewById(ResourceIds.tvSize)

            sizeView.setOnClickListener(this)
        }

        fun bindGroup(item: FileItem)
        {
            // The group's category picks the icon that AppHelper loads.
            AppHelper.loadAppIcon(item.category, iconView)
            nameView.text = item.fileName
            
            val value = Formatter.formatFileSize(context, item.size)
            sizeView.text = value
        }

        fun bindSelection(item: FileItem)
        {
            if (item.isSelected)
            {
                val drawableId = DrawableRes2.icSelected
                ViewUtils.setEndDrawable(sizeView, drawableId)
            }
            else
            {
                val drawableId = DrawableRes2.icUnselected
                ViewUtils.setEndDrawable(sizeView, drawableId)
            }
        }

        // Flips the group flag and copies the new value to every child. For example, a group with
        // its flag off and 2 of 5 children selected ends with all 5 selected.
        override fun onClick(view: View)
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

            // The whole list is refreshed because the header and every child cell in the section
            // may have changed.
            notifyItemsChanged()
            listener?.onSelectionChanged()
        }

    }
}
