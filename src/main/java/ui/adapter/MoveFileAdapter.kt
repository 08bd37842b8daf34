/*
 * Lists MediaItem2 entries during a move and shows each one's thumbnail, duration and move status.
 * Each row's holder has three binders: bindTitle puts the duration on the durationTV view for
 * videos, bindThumbnail loads an image through Glide, and bindProgress picks an icon or a progress
 * value from flags and ratio. A full bind runs all three. A non-empty payload runs bindTitle and
 * bindProgress but skips the thumbnail load.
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
import app.ext.toFileUriOrPlayer
import app.media.MediaItem2
import app.resources.DrawableRes2
import app.resources.LayoutIds as LayoutRes
import app.resources.ResourceIds
import app.util.getViewHolderContext
import com.alvato.vault.ui.move.view.SMoveProgressView
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.Glide

class MoveFileAdapter constructor(context: Context): FileItemAdapter(context) {

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder !is MoveViewHolder) return

        // The cast throws if any item is not a MediaItem2.
        val item = items[position] as MediaItem2
        holder.bindTitle(item)
        holder.bindThumbnail(item)
        holder.bindProgress(item)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            LayoutRes.moveFileItem, parent, false
        )
        return MoveViewHolder(view)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            // The payload's contents are not read, so any non-empty payload gives the same partial
            // refresh.
            if (holder !is MoveViewHolder) return

            val item = items[position] as MediaItem2
            // The title is rebound here as well as the progress, so a duration change shows up
            // without reloading the image.
            holder.bindTitle(item)
            holder.bindProgress(item)
        }
    }

    private inner class MoveViewHolder constructor(
        itemView: View
    ): RecyclerView.ViewHolder(itemView) {

        init {
            // Rows fill the parent's width and wrap their height, whatever layout params came from
            // inflation.
            itemView.layoutParams = RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT
            )
        }

        private val thumbnail: ImageView = itemView.findViewById(ResourceIds.filePreviewIV)
        private val statusIcon: ImageView = itemView.findViewById(ResourceIds.fileStatusIV)
        private val progressView: SMoveProgressView = itemView.findViewById(ResourceIds.progressView)
        /**
         * This property is named title but is bound to the durationTV view, and it only ever shows
         * a duration.
         */
        private val title: TextView = itemView.findViewById(ResourceIds.durationTV)

        fun bindTitle(item: MediaItem2) {
            if (item.isVideo()) {
                title.isVisible = true
                title.text = item.formatDuration()
            } else {
                // Non-video rows hide and empty the label so recycled rows lose the previous
                // duration.
                title.isVisible = false
                title.text = ""
            }
        }

        fun bindThumbnail(item: MediaItem2) {
            // The model from toFileUriOrPlayer is loaded with the thumbLoader placeholder, full
            // disk caching and a cross-fade. Only full binds reach this call.
            val model = item.toFileUriOrPlayer()
            Glide.with(getViewHolderContext())
                .load(model)
                .placeholder(thumbLoader)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(thumbnail)
        }

        fun bindProgress(item: MediaItem2) {
            // flags is matched as a whole value. 3 shows the done icon, 5 the error icon and 0 the
            // pending icon, and 4 hides both views. Every other value shows the progress view with
            // ratio as its percent. For example, flags 2 with ratio 30 shows the bar at 30, and
            // flags 7 also takes that branch.
            when (item.flags) {
                3 -> {
                    progressView.isVisible = false
                    statusIcon.isVisible = true
                    statusIcon.setImageResource(DrawableRes2.icMoveDone)
                }

                4 -> {
                    progressView.isVisible = false
                    statusIcon.isVisible = false
                }

                5 -> {
                    progressView.isVisible = false
                    statusIcon.isVisible = true
                    statusIcon.setImageResource(DrawableRes2.icMoveError)
                }

                0 -> {
                    progressView.isVisible = false
                    statusIcon.isVisible = true
                    statusIcon.setImageResource(DrawableRes2.icMovePending)
                }

                else -> {
                    progressView.isVisible = true
                    statusIcon.isVisible = false
                    progressView.percent = item.ratio
                }
            }

        }
    }
}
