/*
 * Fills a sectioned list of download tasks: each DownloadGroup from getSections() is a section
 * with a header and no footer, and each DownloadItem in its downloads list is a row. A row shows a
 * file name, a status-driven set of buttons, status text and a progress bar, plus a thumbnail. The
 * thumbnail is loaded with Glide only for status 3 and is a fixed icon otherwise. Partial updates
 * arrive as an Int payload that chooses how much of a row is rebound. Selection mode overrides the
 * status layout after it has been applied.
 */
package app.browser

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.decoration.BaseViewHolder
import app.decoration.CellViewHolder
import app.decoration.SectionViewHolder
import app.download.DownloadGroup
import app.download.DownloadItem
import com.alvato.vault.R
import app.util.getDimensionPixels
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.alvato.vault.ui.browser.view.DownloadProgressView

class DownloadTaskAdapter(context: Context) : GroupedAdapter(context) {

    override fun getSectionCount(): Int {
        return getSections().size
    }

    override fun hasSectionHeader(section: Int): Boolean {
        return true
    }

    override fun hasSectionFooter(section: Int): Boolean {
        return false
    }

    override fun getSectionItemCount(section: Int): Int {
        // Every section must be a DownloadGroup and every entry of downloads a DownloadItem, or
        // these casts throw ClassCastException.
        val group = getSections()[section] as DownloadGroup
        return group.downloads.size
    }

    override fun bindCell(holder: CellViewHolder, section: Int, row: Int) {
        if (holder !is DownloadItemHolder) return
        val item = (getSections()[section] as DownloadGroup).downloads[row] as DownloadItem
        holder.bindTitle(item)
        holder.bindState(item)
        holder.bindThumbnail(item)
    }

    /**
     * Only the first payload is read, and later ones in the same list are ignored. Payload 1
     * rebinds title, state and thumbnail, the same as bindCell. Payload 2 rebinds state and
     * thumbnail but skips the title. Any other value leaves the row untouched. Example: payloads
     * [2, 1] rebinds state and thumbnail only.
     */
    override fun bindCellWithPayloads(holder: CellViewHolder, section: Int, row: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            bindCell(holder, section, row)
        } else {
            if (holder !is DownloadItemHolder) return
            val item = (getSections()[section] as DownloadGroup).downloads[row] as DownloadItem
            val payload = payloads[0]
            // The comparison uses equals on a boxed value, so the payload must be an Int: a Long
            // 1L would match neither branch.
            if (payload == 1) {
                holder.bindTitle(item)
                holder.bindState(item)
                holder.bindThumbnail(item)
            } else if (payload == 2) {
                holder.bindState(item)
                holder.bindThumbnail(item)
            }
        }
    }

    override fun bindSection(holder: SectionViewHolder, section: Int) {
        if (holder !is SectionHeaderHolder) return
        val group = getSections()[section] as DownloadGroup
        holder.bindHeader(group)
    }

    override fun createCell(parent: ViewGroup, viewType: Int): CellViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.cell_download_item, parent, false)
        return DownloadItemHolder(view)
    }

    override fun createSectionHolder(parent: ViewGroup): SectionViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.cell_download_section_header, parent, false)
        return SectionHeaderHolder(view)
    }

    /**
     * Rows are identified by downloadId, so a row keeps its id when its section or position
     * changes.
     */
    override fun getCellId(section: Int, row: Int): String {
        val group = getSections()[section] as DownloadGroup
        val item = group.downloads[row] as DownloadItem
        return item.downloadId
    }

    override fun createSectionFooterHolder(parent: ViewGroup): BaseViewHolder? = null

    private inner class SectionHeaderHolder(itemView: View) : SectionViewHolder(itemView) {

        private val titleView: TextView = itemView.findViewById(R.id.textview_header)

        init {
            itemView.layoutParams = RecyclerView.LayoutParams(-1, -2)
        }

        fun bindHeader(item: DownloadGroup) {
            titleView.setText(item.getDateLabel(context))
        }
    }

    private inner class DownloadItemHolder(itemView: View) :
        CellViewHolder(itemView),
        View.OnClickListener,
        View.OnLongClickListener {

        private val thumbnail: ImageView = itemView.findViewById(R.id.imageview_thumbnail)
        private val titleView: TextView = itemView.findViewById(R.id.textview_title)
        private val statusView: TextView = itemView.findViewById(R.id.textview_status)
        private val actionButton: ImageButton = itemView.findViewById(R.id.button_action)
        private val progressView: DownloadProgressView = itemView.findViewById(R.id.progress_view)
        private val resumeButton: ImageButton = itemView.findViewById(R.id.button_resume)
        private val cancelButton: ImageButton = itemView.findViewById(R.id.button_cancel)
        private val deleteButton: ImageButton = itemView.findViewById(R.id.button_delete)
        private val selectionIcon: ImageView = itemView.findViewById(R.id.imageview_selection)

        init {
            // Width MATCH_PARENT (-1) and height WRAP_CONTENT (-2).
            itemView.layoutParams = RecyclerView.LayoutParams(-1, -2)
            itemView.setOnClickListener(this)
            itemView.setOnLongClickListener(this)
            actionButton.setOnClickListener(this)
            resumeButton.setOnClickListener(this)
            cancelButton.setOnClickListener(this)
            deleteButton.setOnClickListener(this)
        }

        /**
         * Each button is matched by identity and sent to its own adapter callback. A click that
         * matches none of them comes from itemView and toggles the item.
         */
        override fun onClick(v: View) {
            if (v == actionButton) {
                onItemShareRequested(section, item)
            } else if (v == resumeButton) {
                onItemEditRequested(section, item)
            } else if (v == cancelButton) {
                onItemMenuRequested(section, item)
            } else if (v == deleteButton) {
                onItemClick(section, item)
            } else {
                toggleItem(section, item)
            }
        }

        override fun onLongClick(v: View): Boolean {
            // The boolean from startSelection is returned unchanged, so the long press is consumed
            // only when it reports true.
            return startSelection(section, item)
        }

        fun bindTitle(item: DownloadItem) {
            titleView.setText(item.fileName)
        }

        fun bindThumbnail(item: DownloadItem) {
            // Only status 3 tries to show the file itself. A null open target falls back to the
            // generic icon and returns before any Glide request is made. Every other status also
            // uses that icon with no Glide call.
            if (item.status == 3) {
                val path = item.getOpenTarget(context)
                if (path == null) {
                    thumbnail.setImageResource(R.drawable.ic_default_file1)
                    return
                }

                val radius = context.getDimensionPixels(
                    R.dimen.cell_content_corner_radius
                ).toFloat()

                // The image is cropped and then rounded, with the same disk caching as the file
                // list. placeholder_card covers both loading and failure.
                Glide.with(context)
                    .load(path)
                    .placeholder(R.drawable.placeholder_card)
                    .error(R.drawable.placeholder_card)
                    .transform(MultiTransformation(CenterCrop(), RoundedCorners(radius.toInt())))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(thumbnail)
            } else {
                thumbnail.setImageResource(R.drawable.ic_default_file1)
            }
        }

        fun bindState(item: DownloadItem) {
            // Each listed status sets all five of the action, progress, resume, cancel and delete
            // views. Statuses 0, 1 and 2 show item.progress, while status 5 sets the bar to 0
            // whatever item.progress holds. Resume is visible only for 2 and 5, cancel only for 0
            // and 1, and the action button only for 3. Statuses 1 and 2 show the size text, 3
            // shows the progress text, and 0 and 5 show fixed strings.
            when (item.status) {
                1 -> {
                    actionButton.visibility = View.INVISIBLE
                    progressView.visibility = View.VISIBLE
                    resumeButton.visibility = View.GONE
                    cancelButton.visibility = View.VISIBLE
                    deleteButton.visibility = View.VISIBLE
                    statusView.setText(item.getSizeText(context))
                    progressView.percent = item.progress
                }

                3 -> {
                    actionButton.visibility = View.VISIBLE
                    progressView.visibility = View.GONE
                    resumeButton.visibility = View.GONE
                    cancelButton.visibility = View.GONE
                    deleteButton.visibility = View.GONE
                    statusView.setText(item.getProgressText(context))
                }

                0 -> {
                    actionButton.visibility = View.INVISIBLE
                    progressView.visibility = View.VISIBLE
                    resumeButton.visibility = View.GONE
                    cancelButton.visibility = View.VISIBLE
                    deleteButton.visibility = View.VISIBLE
                    statusView.setText(R.string.download_waiting)
                    progressView.percent = item.progress
                }

                2 -> {
                    actionButton.visibility = View.INVISIBLE
                    progressView.visibility = View.VISIBLE
                    resumeButton.visibility = View.VISIBLE
                    cancelButton.visibility = View.GONE
                    deleteButton.visibility = View.VISIBLE
                    statusView.setText(item.getSizeText(context))
                    progressView.percent = item.progress
                }

                5 -> {
                    actionButton.visibility = View.INVISIBLE
                    progressView.visibility = View.VISIBLE
                    resumeButton.visibility = View.VISIBLE
                    cancelButton.visibility = View.GONE
                    deleteButton.visibility = View.VISIBLE
                    statusView.setText(R.string.download_stopped)
                    progressView.percent = 0f
                }
            }

            // This runs after the status block so it takes precedence. In selection mode the
            // action and delete buttons are hidden but keep their layout space, whatever the
            // status chose, while progress, resume and cancel stay as the status set them. Outside
            // selection mode only the icon is hidden, so the status visibilities stand.
            if (isSelectMode()) {
                actionButton.visibility = View.INVISIBLE
                deleteButton.visibility = View.INVISIBLE
                selectionIcon.visibility = View.VISIBLE
                selectionIcon.isSelected = isItemSelected(item)
            } else {
                selectionIcon.visibility = View.GONE
            }
        }
    }
}
