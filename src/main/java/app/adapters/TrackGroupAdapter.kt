/*
 * Shows FileItem groups as sections from GroupedFileAdapter, using item_track_group headers,
 * item_track cells and no footers. A section lists its children only while the group's isReady is
 * true, and otherwise shows just its header. While firstLoadFlag is set, headers use
 * bindSelectable, skip selection marks and ignore clicks. Once the flag clears, headers show size,
 * an expand icon and a selection mark. Header taps either toggle the group's selection or expand
 * it. Cell taps either toggle the child or call onChildClicked. Payload binds redraw only the
 * selection marks.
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
import com.alvato.vault.R
import app.media3.AppInfo
import app.cleaner.AppCacheScanner
import app.cleaner.FileItem
import com.bumptech.glide.Glide
import app.decoration.BaseViewHolder
import app.decoration.CellViewHolder
import app.decoration.SectionViewHolder
import app.media.MediaHelper
import com.bumptech.glide.load.engine.DiskCacheStrategy
import app.util.ViewUtils
import com.google.android.exoplayer2.ui.R as ExoPlayerR

class TrackGroupAdapter(
    context: Context,
) : GroupedFileAdapter(context) {

    override fun getSectionCount(): Int {
        return groups.size
    }

    override fun hasSectionFooter(section: Int): Boolean {
        return false
    }

    override fun hasSectionHeader(section: Int): Boolean {
        return true
    }

    override fun bindCell(
        cell: CellViewHolder,
        section: Int,
        position: Int,
    ) {
        if (cell !is TrackViewHolder) {
            return
        }
        // section indexes groups and position indexes that group's children. getSectionItemCount
        // limits position to children.size.
        val item = groups[section].children[position]
        cell.bindItem(item)
        cell.bindSelection(item)
    }

    override fun bindCellWithPayloads(
        cell: CellViewHolder,
        section: Int,
        position: Int,
        payloads: MutableList<Any>,
    ) {
        // An empty payload list means a full bindCell. Otherwise only the checked or unchecked
        // drawable is refreshed.
        if (payloads.isEmpty()) {
            bindCell(cell, section, position)
            return
        }
        if (cell !is TrackViewHolder) {
            return
        }
        val item = groups[section].children[position]
        cell.bindSelection(item)
    }

    override fun bindSection(
        header: SectionViewHolder,
        section: Int,
    ) {
        if (header !is GroupViewHolder) {
            return
        }
        val group = groups[section]
        header.bind(group)
        header.bindSelection(group)
    }

    override fun bindSectionWithPayloads(
        section: SectionViewHolder,
        position: Int,
        payloads: MutableList<Any>,
    ) {
        // Here position is the section index, used directly on groups as in bindSection.
        if (payloads.isEmpty()) {
            bindSection(section, position)
            return
        }
        if (section !is GroupViewHolder) {
            return
        }
        val group = groups[position]
        section.bindSelection(group)
    }

    override fun createCell(
        parent: ViewGroup,
        viewType: Int,
    ): CellViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_track, parent, false)
        return TrackViewHolder(view)
    }

    /**
     * Returns null, matching hasSectionFooter, which is false for every section.
     */
    override fun createSectionFooterHolder(parent: ViewGroup): BaseViewHolder? {
        return null
    }

    override fun createSectionHolder(parent: ViewGroup): SectionViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_track_group, parent, false)
        return GroupViewHolder(view)
    }

    override fun getSectionItemCount(section: Int): Int {
        val group = groups[section]
        // A group whose isReady is false contributes no cells. For example, a group with 5
        // children and isReady false shows only its header, and with isReady true it shows 5
        // cells.
        return if (group.isReady) {
            group.children.size
        } else {
            0
        }
    }

    private inner class GroupViewHolder(
        itemView: View,
    ) : SectionViewHolder(itemView), View.OnClickListener {

        private val titleView: TextView
        private val sizeView: TextView
        private val checkView: View

        init {
            itemView.layoutParams = RecyclerView.LayoutParams(-1, -2)
            titleView = itemView.findViewById(R.id.tv_title)
            sizeView = itemView.findViewById(R.id.tv_size)
            // checkView is the view with id pb_loading. bindPlain and bindSelectable switch it
            // against sizeView so only one of the two is visible.
            checkView = itemView.findViewById(R.id.pb_loading)
            itemView.setOnClickListener(this)
            sizeView.setOnClickListener(this)
        }

        fun bind(item: FileItem) {
            titleView.text = item.fileName
            // The header layout depends on firstLoadFlag at bind time, so a change to the flag
            // needs a rebind to show.
            if (firstLoadFlag.get()) {
                bindSelectable(item)
            } else {
                bindPlain(item)
            }
        }

        fun bindPlain(item: FileItem) {
            sizeView.text = Formatter.formatFileSize(context, item.size)
            if (item.isReady) {
                // The same isReady that getSectionItemCount checks picks the expanded or collapsed
                // icon, so the icon matches whether cells are shown.
                ViewUtils.setEndDrawable(titleView, R.drawable.ic_group_expanded)
            } else {
                ViewUtils.setEndDrawable(titleView, R.drawable.ic_group_collapsed)
            }
            sizeView.visibility = View.VISIBLE
            checkView.visibility = View.GONE
        }

        fun bindSelectable(item: FileItem) {
            // Clears the group icon on the title that bindPlain may have set on this recycled
            // holder.
            ViewUtils.clearDrawables(titleView)
            // A hidden group shows an empty size text with a checked mark. Any other group hides
            // the size text and shows the pb_loading view.
            if (item.isHidden) {
                checkView.visibility = View.GONE
                sizeView.visibility = View.VISIBLE
                sizeView.text = ""
                ViewUtils.setEndDrawable(sizeView, R.drawable.ic_checked)
            } else {
                checkView.visibility = View.VISIBLE
                sizeView.visibility = View.GONE
            }
        }

        fun bindSelection(item: FileItem) {
            // Returns early during the first load, so it does not overwrite the mark or layout
            // from bindSelectable.
            if (firstLoadFlag.get()) {
                return
            }
            if (item.isSelected) {
                ViewUtils.setEndDrawable(sizeView, R.drawable.ic_checked)
            } else {
                ViewUtils.setEndDrawable(sizeView, R.drawable.ic_unchecked)
            }
        }

        override fun onClick(view: View) {
            // Header taps are ignored until firstLoadFlag clears.
            if (firstLoadFlag.get()) {
                return
            }
            if (view == sizeView) {
                toggleGroupSelection(section)
            } else {
                toggleGroupExpanded(section)
            }
        }
    }

    private inner class TrackViewHolder(
        itemView: View,
    ) : CellViewHolder(itemView), View.OnClickListener {

        private val iconView: ImageView
        private val titleView: TextView
        private val subtitleView: TextView
        private val sizeView: TextView

        init {
            itemView.layoutParams = RecyclerView.LayoutParams(-1, -2)
            iconView = itemView.findViewById(R.id.iv_thumbnail)
            titleView = itemView.findViewById(R.id.tv_title)
            subtitleView = itemView.findViewById(R.id.tv_subtitle)
            sizeView = itemView.findViewById(R.id.tv_size)
            itemView.setOnClickListener(this)
            sizeView.setOnClickListener(this)
        }

        /**
         * The subtitle is set in steps, and the last one that applies wins. It starts as
         * label_file, becomes label_cache for a cache name, becomes exo_track_unknown for an APK
         * mime type, and then for an APK whose tag is an AppInfo it becomes included or excluded.
         * For example, an APK tagged with an AppInfo whose packageName is in roots ends with
         * status_included and the app's name as its title.
         */
        fun bindItem(item: FileItem) {
            sizeView.text = Formatter.formatFileSize(context, item.size)
            titleView.text = item.fileName
            subtitleView.setText(R.string.label_file)
            Glide.with(context)
                .load(item.getOpenTarget())
                .placeholder(R.drawable.ic_file_placeholder)
                .error(R.drawable.ic_file_placeholder)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(iconView)
            if (AppCacheScanner.isCacheName(item.fileName)) {
                subtitleView.setText(R.string.label_cache)
            }
            val mimeType = item.mimeType
            if (MediaHelper.isApk(mimeType)) {
                subtitleView.setText(ExoPlayerR.string.exo_track_unknown)
                // A tag that is not an AppInfo leaves the file name and the exo_track_unknown
                // subtitle in place.
                val info = item.tag as? AppInfo
                if (info != null) {
                    titleView.text = info.name
                    if (roots.contains(info.packageName)) {
                        subtitleView.setText(R.string.status_included)
                    } else {
                        subtitleView.setText(R.string.status_excluded)
                    }
                }
            }
        }

        fun bindSelection(item: FileItem) {
            if (item.isSelected) {
                ViewUtils.setEndDrawable(sizeView, R.drawable.ic_checked)
            } else {
                ViewUtils.setEndDrawable(sizeView, R.drawable.ic_unchecked)
            }
        }

        override fun onClick(view: View) {
            // A tap on the size text toggles only this child. Any other tap in the cell goes to
            // onChildClicked.
            if (view == sizeView) {
                toggleChild(section, item)
            } else {
                onChildClicked(section, item)
            }
        }
    }
}
