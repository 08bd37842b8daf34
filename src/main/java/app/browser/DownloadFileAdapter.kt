/*
 * Fills a sectioned, selectable list of downloaded files: each HistoryGroup from getSections()
 * becomes a section with a header and no footer, and each DownloadInfo in its items becomes a row.
 * The base adapter asks for counts, holders and bindings by section and row, and this class
 * answers by casting sections and items, so every section must be a HistoryGroup whose items are
 * DownloadInfo. Row holders pass clicks and long presses back to the adapter. Each row shows
 * either a remove button or a selection icon, depending on multi-select mode.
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
import app.download.DownloadInfo
import app.download.HistoryGroup
import com.alvato.vault.R
import app.util.getDimensionPixels
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

class DownloadFileAdapter(context: Context) : ExpandableSelectAdapter(context) {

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
        // This cast throws ClassCastException if a section is not a HistoryGroup, and the same
        // cast is repeated in every binding method below.
        val group = getSections()[section] as HistoryGroup
        return group.items.size
    }

    override fun bindCell(holder: CellViewHolder, section: Int, row: Int) {
        if (holder !is FileItemHolder) return
        val item = (getSections()[section] as HistoryGroup).items[row] as DownloadInfo
        holder.bindTitles(item)
        holder.bindSelection(item)
        holder.bindThumbnail(item)
    }

    /**
     * An empty payload list means a full rebind. Any non-empty payload, whatever it holds,
     * refreshes only the selection state, so toggling selection does not reset the titles or start
     * a new Glide thumbnail load.
     */
    override fun bindCellWithPayloads(holder: CellViewHolder, section: Int, row: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            bindCell(holder, section, row)
            return
        }
        if (holder !is FileItemHolder) return
        val item = (getSections()[section] as HistoryGroup).items[row] as DownloadInfo
        holder.bindSelection(item)
    }

    override fun bindSection(holder: SectionViewHolder, section: Int) {
        if (holder !is FileSectionHolder) return
        val group = getSections()[section] as HistoryGroup
        holder.bindHeader(group)
    }

    override fun createCell(parent: ViewGroup, viewType: Int): CellViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.cell_download_file_item, parent, false)
        return FileItemHolder(view)
    }

    override fun createSectionHolder(parent: ViewGroup): SectionViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.cell_download_file_section, parent, false)
        return FileSectionHolder(view)
    }

    /**
     * A row is identified by its item's uid rather than by section and row, so its id stays the
     * same if the row's position changes.
     */
    override fun getCellId(section: Int, row: Int): String {
        val group = getSections()[section] as HistoryGroup
        val item = group.items[row] as DownloadInfo
        return item.uid
    }

    /**
     * No footer holder is created here, which matches hasSectionFooter returning false.
     */
    override fun createSectionFooterHolder(parent: ViewGroup): BaseViewHolder? = null

    private inner class FileSectionHolder(itemView: View) : SectionViewHolder(itemView) {

        private val titleView: TextView = itemView.findViewById(R.id.textview_header)

        init {
            // Width MATCH_PARENT (-1) and height WRAP_CONTENT (-2) replace whatever layout params
            // the inflated view carried.
            itemView.layoutParams = RecyclerView.LayoutParams(-1, -2)
        }

        fun bindHeader(item: HistoryGroup) {
            titleView.setText(item.formatLabel(getContext()))
        }
    }

    private inner class FileItemHolder(itemView: View) :
        CellViewHolder(itemView),
        View.OnClickListener,
        View.OnLongClickListener {

        private val thumbnail: ImageView = itemView.findViewById(R.id.imageview_thumbnail)
        private val titleView: TextView = itemView.findViewById(R.id.textview_title)
        private val subtitleView: TextView = itemView.findViewById(R.id.textview_status)
        private val actionButton: ImageButton = itemView.findViewById(R.id.button_remove)
        private val selectionIcon: ImageView = itemView.findViewById(R.id.imageview_selection)

        init {
            itemView.layoutParams = RecyclerView.LayoutParams(-1, -2)
            // The row's click, its long press and the remove button all use this holder as their
            // listener, and onClick tells them apart by the view passed in.
            itemView.setOnClickListener(this)
            itemView.setOnLongClickListener(this)
            actionButton.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            // Only the remove button is matched by identity. Any other click reaching here comes
            // from itemView and is reported as an item click.
            if (v == actionButton) {
                removeRow(section, item)
            } else {
                triggerItemClick(section, item)
            }
        }

        override fun onLongClick(v: View): Boolean {
            // The result of tryStartMultiSelect decides whether the long press is consumed.
            return tryStartMultiSelect(section, item)
        }

        fun bindTitles(item: DownloadInfo) {
            titleView.setText(item.filename)
            subtitleView.setText(item.webUrl)
        }

        fun bindThumbnail(item: DownloadInfo) {
            // CenterCrop runs before RoundedCorners inside the MultiTransformation, so the corners
            // are rounded on the cropped image. The same file icon serves as both placeholder and
            // error image. DiskCacheStrategy.ALL caches both the source and the transformed
            // result.
            val radius = getContext().getDimensionPixels(
                R.dimen.cell_content_corner_radius
            ).toFloat()
            Glide.with(getContext())
                .load(item.displayUrl)
                .placeholder(R.drawable.ic_default_file)
                .error(R.drawable.ic_default_file)
                .transform(MultiTransformation(CenterCrop(), RoundedCorners(radius.toInt())))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(thumbnail)
        }

        fun bindSelection(item: DownloadInfo) {
            // INVISIBLE keeps the remove button's space in the layout while the selection icon is
            // shown. Outside multi-select the icon is GONE and takes no space, and its selected
            // flag is only refreshed in multi-select mode.
            if (isMultiSelectMode()) {
                actionButton.visibility = View.INVISIBLE
                selectionIcon.visibility = View.VISIBLE
                selectionIcon.isSelected = isItemSelected(item)
            } else {
                actionButton.visibility = View.VISIBLE
                selectionIcon.visibility = View.GONE
            }
        }
    }
}
