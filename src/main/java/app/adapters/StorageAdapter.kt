/*
 * Renders MediaItem2 rows from FileListAdapter's items using the item_storage_file layout and a
 * StorageViewHolder. A full bind sets the name, the formatted size, a subtitle built from
 * storage_location_format, and a thumbnail that Glide loads from toDisplayValue. It then sets the
 * checked or unchecked mark beside the size. Payload binds touch only that mark. Clicks split by
 * view: the row goes to listener.onItemToggled, the size text to toggleItem, and a long press to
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

class StorageAdapter(
    context: Context,
) : FileListAdapter(context) {

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
    ) {
        if (holder !is StorageViewHolder) {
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
            .inflate(R.layout.item_storage_file, parent, false)
        return StorageViewHolder(view)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: List<Any?>,
    ) {
        // An empty payload list falls back to the full bind. Otherwise only bindSelection runs, so
        // a selection change leaves the title, subtitle and thumbnail as they are.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
            return
        }
        if (holder !is StorageViewHolder) {
            return
        }
        // A payload only refreshes the selection indicator.
        val item = items[position]
        holder.bindSelection(item)
    }

    private inner class StorageViewHolder(
        itemView: View,
    ) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener, View.OnLongClickListener {

        private val thumbnail: ImageView
        private val titleView: TextView
        private val subtitleView: TextView
        private val sizeView: TextView

        init {
            // -1 is MATCH_PARENT and -2 is WRAP_CONTENT, giving a full-width row of natural
            // height.
            itemView.layoutParams = RecyclerView.LayoutParams(-1, -2)
            thumbnail = itemView.findViewById(R.id.iv_thumbnail)
            titleView = itemView.findViewById(R.id.tv_title)
            subtitleView = itemView.findViewById(R.id.tv_subtitle)
            sizeView = itemView.findViewById(R.id.tv_size)
            itemView.setOnClickListener(this)
            itemView.setOnLongClickListener(this)
            // The size text is clickable on its own, and onClick compares the view to route it to
            // toggleItem.
            sizeView.setOnClickListener(this)
        }

        fun bindItem(item: MediaItem2) {
            titleView.text = item.name
            sizeView.text = Formatter.formatFileSize(context, item.fileSize)
            val prefix = context.getString(R.string.storage_location_format)
            // Every row gets the same subtitle, storage_location_format filled with "SD Card",
            // whatever the item holds.
            subtitleView.text = prefix.format("SD Card")
            // Glide shows ic_file_placeholder both during loading and on failure.
            // DiskCacheStrategy.ALL caches the original and transformed data.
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
            // bindingAdapterPosition reflects the row's current place at tap time. A null listener
            // makes a row tap a no-op.
            if (view == itemView) {
                val l = listener ?: return
                l.onItemToggled(bindingAdapterPosition)
                return
            }
            toggleItem(bindingAdapterPosition)
        }

        override fun onLongClick(view: View): Boolean {
            // The long press is consumed by returning true even when no listener is set, so it
            // never also triggers onClick.
            val l = listener ?: return true
            l.onItemOpened(bindingAdapterPosition)
            return true
        }
    }
}
