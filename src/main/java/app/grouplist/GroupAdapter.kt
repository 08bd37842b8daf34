/*
 * Shows media selections as collapsible sections: each group is a header row with its title, item
 * count, expand icon and a select-all toggle, and its media items appear as cells beneath it only
 * while the group is expanded. Binding comes in two depths: a call with no payloads rebinds the
 * whole row, while any payload only refreshes the selection state, so titles and thumbnails stay
 * untouched. Header and cell clicks are handed to the inherited toggle and click methods with the
 * holder's section. Every lookup casts entries of groups to MediaSelection and their items to
 * MediaItem2.
 */
package app.grouplist

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory
import app.decoration.BaseViewHolder
import app.decoration.CellViewHolder
import app.decoration.SectionViewHolder
import app.ext.toStatusLabel
import app.media.MediaItem2
import app.media.MediaSelection
import app.resources.DrawableIds
import app.resources.DrawableRes2
import app.resources.ResourceIds
import app.util.ViewUtils
import app.util.getViewHolderContext
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.Glide

class GroupAdapter(val context: Context) : GroupSelectionAdapter() {

    override fun getSectionCount(): Int {
        return groups.size
    }

    /**
     * A collapsed group reports zero cells, so only its header shows. For example, a group of 5
     * items gives 5 while isExpanded is true and 0 otherwise.
     */
    override fun getSectionItemCount(section: Int): Int {
        // Entries of groups are cast without a check, so any element that is not a MediaSelection
        // throws ClassCastException here and in the bind methods.
        val group: MediaSelection = groups[section] as MediaSelection
        return if (group.isExpanded) group.items.size else 0
    }

    override fun hasSectionHeader(section: Int): Boolean {
        // Every group gets a header, since the header carries both the expand control and the
        // select-all toggle.
        return true
    }

    override fun hasSectionFooter(section: Int): Boolean {
        // No section reports a footer, which is why createSectionFooterHolder can return null.
        return false
    }

    override fun createSectionHolder(parent: ViewGroup): SectionViewHolder {
        val layoutInflater: LayoutInflater = LayoutInflater.from(parent.context)
        // attachToRoot is false because RecyclerView attaches the view itself; the parent is
        // passed only so the layout's params resolve.
        val view: View = layoutInflater.inflate(DrawableIds.groupHeaderItem, parent, false)
        return GroupHolder(view)
    }

    override fun createSectionFooterHolder(parent: ViewGroup): BaseViewHolder? {
        return null
    }

    override fun createCell(parent: ViewGroup, viewType: Int): CellViewHolder {
        val layoutInflater: LayoutInflater = LayoutInflater.from(parent.context)
        val view: View = layoutInflater.inflate(DrawableIds.groupChildItem, parent, false)
        return ItemHolder(view)
    }

    override fun bindSection(holder: SectionViewHolder, section: Int) {
        // A holder of any other type is skipped silently.
        if (holder !is GroupHolder) return
        val group: MediaSelection = groups[section] as MediaSelection
        holder.bindGroup(group)
        holder.bindGroupSelection(group)
    }

    override fun bindSectionWithPayloads(
        holder: SectionViewHolder,
        section: Int,
        payloads: MutableList<Any>
    ) {
        // Empty payloads ask for a full bind; otherwise only the toggle's selected state is
        // refreshed, leaving the title and expand icon as they were.
        if (payloads.isEmpty()) {
            bindSection(holder, section)
        } else {
            if (holder !is GroupHolder) return
            holder.bindGroupSelection(groups[section] as MediaSelection)
        }
    }

    override fun bindCell(holder: CellViewHolder, section: Int, position: Int) {
        if (holder !is ItemHolder) return
        val item: MediaItem2 =
            (groups[section] as MediaSelection).items[position] as MediaItem2
        holder.bindItem(item)
        holder.bindSelection(item)
    }

    override fun bindCellWithPayloads(
        holder: CellViewHolder,
        section: Int,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Same split as for sections: a payload only updates the check icon, so the thumbnail is
        // not loaded again.
        if (payloads.isEmpty()) {
            bindCell(holder, section, position)
        } else {
            if (holder !is ItemHolder) return
            val item: MediaItem2 =
                (groups[section] as MediaSelection).items[position] as MediaItem2
            holder.bindSelection(item)
        }
    }

    private inner class GroupHolder(itemView: View) : SectionViewHolder(itemView),
        View.OnClickListener {
        private val toggle: ImageButton = itemView.findViewById(ResourceIds.groupToggle)
        private val title: TextView = itemView.findViewById(ResourceIds.groupTitle)

        init {
            itemView.setOnClickListener(this)
            toggle.setOnClickListener(this)
            // The inflated params are replaced so the header spans the full list width and wraps
            // its height.
            itemView.layoutParams = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }

        fun bindGroup(group: MediaSelection) {
            // No space is inserted, so a subtitle "Camera" with 12 items shows "Camera(12)".
            title.text = group.subtitle + "(" + group.items.size + ")"
            if (group.isExpanded) {
                ViewUtils.setEndDrawable(title, DrawableRes2.expandedIcon)
            } else {
                ViewUtils.setEndDrawable(title, DrawableRes2.collapsedIcon)
            }
        }

        fun bindGroupSelection(group: MediaSelection) {
            toggle.isSelected = group.isAllSelected
        }

        override fun onClick(v: View) {
            // The toggle has its own listener, so its clicks select or clear the whole group,
            // while a click anywhere else on the header expands or collapses it.
            if (v == toggle) {
                toggleGroupSelection(section)
            } else {
                toggleGroupExpanded(section)
            }
        }
    }

    private inner class ItemHolder(itemView: View) : CellViewHolder(itemView),
        View.OnClickListener, View.OnLongClickListener {
        private val thumb: ImageView = itemView.findViewById(ResourceIds.thumbnail)
        private val title: TextView = itemView.findViewById(ResourceIds.title)
        private val subtitle: TextView = itemView.findViewById(ResourceIds.subtitle)
        private val checkIcon: ImageView = itemView.findViewById(ResourceIds.checkIcon)

        init {
            itemView.setOnClickListener(this)
            itemView.setOnLongClickListener(this)
            itemView.layoutParams = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }

        fun bindItem(item: MediaItem2) {
            title.text = item.name
            subtitle.text = item.getSummary(context)
            // Still images are loaded through Glide; any other item first clears the view's Glide
            // request, so a recycled holder cannot receive a late image on top of the status icon.
            if (item.isStillImage()) {
                // With cross-fade enabled, the placeholder fades out while the loaded image fades
                // in.
                val config: DrawableCrossFadeFactory = DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true).build()
                Glide.with(this@ItemHolder.getViewHolderContext())
                    .load(item.toFileInfo())
                    .placeholder(DrawableRes2.placeholder)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .transition(DrawableTransitionOptions.withCrossFade(config))
                    .into(thumb)
            } else {
                Glide.with(this@ItemHolder.getViewHolderContext()).clear(thumb)
                thumb.setImageResource(item.toStatusLabel())
            }
        }

        fun bindSelection(item: MediaItem2) {
            // The check icon mirrors the item's own isSelected flag, not a set kept by the
            // adapter.
            checkIcon.setSelected(item.isSelected)
        }

        override fun onClick(v: View) {
            toggleChildSelection(section, item)
        }

        /**
         * Returning true consumes the long press, so no ordinary click, and with it no selection
         * toggle, follows.
         */
        override fun onLongClick(v: View): Boolean {
            onChildClicked(section, item)
            return true
        }
    }
}
