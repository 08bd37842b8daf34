/*
 * Shows MediaItem2 entries as a flat list of rows on top of FileListAdapter, which supplies items,
 * listener, context and toggleItem. Each row is an item_download_file layout held by a
 * DownloadViewHolder. A full bind fills the name, size, subtitle and Glide thumbnail and then the
 * selection mark, while a bind with payloads redraws only the mark. Row taps go to
 * listener.onItemToggled, taps on the size text go to toggleItem, and long presses go to
 * listener.onItemOpened.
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
import com.bumptech.glide.Glide
import app.ext.toDisplayValue
import app.media.MediaItem2
import com.bumptech.glide.load.engine.DiskCacheStrategy
import app.util.ViewUtils

class DownloadAdapter(
    context: Context,
) : FileListAdapter(context) {

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
    ) {
        if (holder !is DownloadViewHolder) {
            return
        }
        val item = items[position]
        holder.bindItem(item)
        holder.bindSelection(item)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_download_file, parent, false)
        return DownloadViewHolder(view)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: List<Any?>,
    ) {
        // An empty payload list means a full rebind. A non-empty one, as sent by notifyItemChanged
        // with a payload, skips bindItem, so the text and thumbnail are not reloaded.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
            return
        }
        if (holder !is DownloadViewHolder) {
            return
        }
        // A payload only refreshes the selection indicator.
        val item = items[position]
        holder.bindSelection(item)
    }

    private inner class DownloadViewHolder(
        itemView: View,
    ) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener, View.OnLongClickListener {

        private val thumbnail: ImageView
        private val titleView: TextView
        private val subtitleView: TextView
        private val sizeView: TextView

        init {
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the row spans the list width and is
            // as tall as its content.
            itemView.layoutParams = RecyclerView.LayoutParams(-1, -2)
            thumbnail = itemView.findViewById(R.id.iv_thumbnail)
            titleView = itemView.findViewById(R.id.tv_title)
            subtitleView = itemView.findViewById(R.id.tv_subtitle)
            sizeView = itemView.findViewById(R.id.tv_size)
            itemView.setOnClickListener(this)
            itemView.setOnLongClickListener(this)
            // The size text shares this listener, so onClick tells the two apart by comparing the
            // view.
            sizeView.setOnClickListener(this)
        }

        fun bindItem(item: MediaItem2) {
            titleView.text = item.name
            sizeView.text = Formatter.formatFileSize(context, item.fileSize)
            val prefix = context.getString(R.string.storage_location_format)
            // The same fixed label "SD Card" fills storage_location_format for every item.
            subtitleView.text = prefix.format("SD Card")
            // The placeholder shows while loading and stays if the load fails. ALL keeps both the
            // source and the resized image in the disk cache.
            Glide.with(context)
                .load(item.toDisplayValue())
                .placeholder(R.drawable.ic_file_placeholder)
                .error(R.drawable.ic_file_placeholder)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(thumbnail)
        }

        fun bindSelection(item: MediaItem2) {
            if (item.isSelected) {
                ViewUtils.setEndDrawable(sizeView, R.drawable.ic_checked)
            } else {
                ViewUtils.setEndDrawable(sizeView, R.drawable.ic_unchecked)
            }
        }

        override fun onClick(view: View) {
            // bindingAdapterPosition is read at tap time, so it follows moves made after the bind.
            // Without a listener, a row tap does nothing.
            if (view == itemView) {
                val l = listener ?: return
                l.onItemToggled(bindingAdapterPosition)
                return
            }
            toggleItem(bindingAdapterPosition)
        }

        override fun onLongClick(view: View): Boolean {
            // Returning true even with no listener consumes the long press, so no click follows
            // it.
            val l = listener ?: return true
            l.onItemOpened(bindingAdapterPosition)
            return true
        }
    }
}
