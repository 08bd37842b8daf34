/*
 * Lists MediaItem2 rows on top of FileListAdapter, with each row an item_recent_file layout held
 * by a RecentViewHolder. The full bind shows the name, size, the item's formatModified text and a
 * thumbnail loaded by Glide from getFileUri, and then the selection mark. A bind with payloads
 * redraws only that mark. Row taps call listener.onItemToggled, taps on the size text call
 * toggleItem, and long presses call listener.onItemOpened.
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
import app.media.MediaItem2
import com.bumptech.glide.load.engine.DiskCacheStrategy
import app.util.ViewUtils

class RecentAdapter(
    context: Context,
) : FileListAdapter(context) {

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
    ) {
        if (holder !is RecentViewHolder) {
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
            .inflate(R.layout.item_recent_file, parent, false)
        return RecentViewHolder(view)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: List<Any?>,
    ) {
        // With no payloads this is a full bind. Any payload only swaps the checked or unchecked
        // drawable, which avoids a new Glide request for the thumbnail.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
            return
        }
        if (holder !is RecentViewHolder) {
            return
        }
        // A payload only refreshes the selection indicator.
        val item = items[position]
        holder.bindSelection(item)
    }

    private inner class RecentViewHolder(
        itemView: View,
    ) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener, View.OnLongClickListener {

        private val thumbnail: ImageView
        private val titleView: TextView
        private val subtitleView: TextView
        private val sizeView: TextView

        init {
            // MATCH_PARENT (-1) width and WRAP_CONTENT (-2) height, so rows fill the list
            // horizontally.
            itemView.layoutParams = RecyclerView.LayoutParams(-1, -2)
            thumbnail = itemView.findViewById(R.id.iv_thumbnail)
            titleView = itemView.findViewById(R.id.tv_title)
            subtitleView = itemView.findViewById(R.id.tv_subtitle)
            sizeView = itemView.findViewById(R.id.tv_size)
            itemView.setOnClickListener(this)
            itemView.setOnLongClickListener(this)
            // sizeView and the row share one listener, and onClick branches on which view was
            // tapped.
            sizeView.setOnClickListener(this)
        }

        fun bindItem(item: MediaItem2) {
            titleView.text = item.name
            sizeView.text = Formatter.formatFileSize(context, item.fileSize)
            // The subtitle holds the modification text here, where the other adapters show a
            // storage label.
            subtitleView.text = item.formatModified()
            // The error drawable equals the placeholder, so a failed load looks the same as one
            // still in progress.
            Glide.with(context)
                .load(item.getFileUri())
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
            // The position is taken at tap time, not at bind time. With no listener set, the tap
            // is ignored.
            if (view == itemView) {
                val l = listener ?: return
                l.onItemToggled(bindingAdapterPosition)
                return
            }
            toggleItem(bindingAdapterPosition)
        }

        override fun onLongClick(view: View): Boolean {
            // true is returned even when listener is null, so the long press is always consumed
            // and no click follows.
            val l = listener ?: return true
            l.onItemOpened(bindingAdapterPosition)
            return true
        }
    }
}
