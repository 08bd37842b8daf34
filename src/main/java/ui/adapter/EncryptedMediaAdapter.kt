/*
 * Shows SMedia items as thumbnail rows, with a duration label for videos and a status icon for
 * items whose aptState is 6. A full bind runs bindMedia, which sets the label and either loads the
 * thumbnail through Glide or clears it, and then bindStatus, which sets the icon. A bind with a
 * non-empty payload runs only bindStatus, so status changes don't restart the thumbnail load.
 */
package ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.engine.DiskCacheStrategy
import app.resources.LayoutIds as LayoutRes
import app.resources.ResourceIds
import app.util.getViewHolderContext
import com.alvato.vault.modules.kernel.SMedia
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.Glide

class EncryptedMediaAdapter constructor(context: Context): BaseListAdapter(context) {

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // onCreateViewHolder only creates ThumbnailViewHolder, so this guard only skips holders
        // that some other code supplies.
        if (holder !is ThumbnailViewHolder) return

        // The cast throws ClassCastException if the list holds anything that is not an SMedia.
        val item = items[position] as SMedia
        holder.bindMedia(item)
        // Status is bound after the media, so for aptState 6 the image reset in bindStatus comes
        // after bindMedia has cleared Glide's request.
        holder.bindStatus(item)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            LayoutRes.encryptedMediaItem, parent, false
        )
        return ThumbnailViewHolder(view)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        if (payloads.isEmpty()) {
            // An empty payload list means a full rebind, which the superclass handles.
            super.onBindViewHolder(holder, position, payloads)
        } else {
            // The payload contents are never read: any non-empty payload refreshes only the status
            // icon and leaves the thumbnail and duration as they are.
            if (holder !is ThumbnailViewHolder) return

            val item = items[position] as SMedia
            holder.bindStatus(item)
        }
    }

    private inner class ThumbnailViewHolder constructor(
        itemView: View
    ): RecyclerView.ViewHolder(itemView) {

        init {
            // Rows are forced to full parent width and wrapped height, whatever layout params the
            // inflated layout carried.
            itemView.layoutParams = RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT
            )
        }

        private val thumbnail: ImageView = itemView.findViewById(ResourceIds.filePreviewIV)
        private val statusIcon: ImageView = itemView.findViewById(ResourceIds.fileStatusIV)
        private val duration: TextView = itemView.findViewById(ResourceIds.durationTV)

        fun bindMedia(item: SMedia) {
            if (item.isVideo) {
                duration.isVisible = true
                duration.text = item.formatDuration()
            } else {
                // Non-video rows hide the label and empty its text, so a recycled row can't show
                // the previous item's duration.
                duration.isVisible = false
                duration.text = ""
            }

            // For aptState 6 any running or finished Glide request on the thumbnail is cleared and
            // no image is loaded.
            if (item.aptState == 6) {
                Glide.with(getViewHolderContext()).clear(thumbnail)
                return
            }

            // The model from getAESModel is loaded with the thumbLoader placeholder, all disk
            // caching on and a cross-fade.
            val model = item.getAESModel(context)
            Glide.with(getViewHolderContext())
                .load(model)
                .placeholder(thumbLoader)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(thumbnail)
        }

        fun bindStatus(item: SMedia) {
            // Every state other than 6 hides the icon and leaves the thumbnail alone.
            if (item.aptState != 6) {
                statusIcon.isVisible = false
                return
            }

            statusIcon.isVisible = true

            // Dropping the drawable also blanks the picture when only the payload path runs,
            // because that path never reaches Glide's clear in bindMedia.
            thumbnail.setImageDrawable(null)
        }
    }
}
