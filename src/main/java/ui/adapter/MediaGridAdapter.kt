/*
 * Shows SMedia items as grid cells: a thumbnail, a duration label for videos and a transfer-status
 * overlay read from aptState and aptProgress. There is one holder type. A full bind calls
 * bindMedia and then bindProgress. A non-empty payload calls only bindProgress, so frequent
 * progress updates don't reload the thumbnail through Glide.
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
import app.resources.DrawableRes2
import app.resources.LayoutIds as LayoutRes
import app.resources.ResourceIds
import app.util.getViewHolderContext
import com.alvato.vault.modules.kernel.SMedia
import com.alvato.vault.ui.move.view.SMoveProgressView
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.Glide

class MediaGridAdapter constructor(context: Context): MediaListAdapter(context) {

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder !is GridViewHolder) return

        // The cast throws if the list holds anything other than SMedia.
        val item = items[position] as SMedia
        holder.bindMedia(item)
        holder.bindProgress(item)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            LayoutRes.mediaGridItem, parent, false
        )
        return GridViewHolder(view)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            // Payload contents are not read, so any non-empty payload counts as a progress-only
            // refresh.
            if (holder !is GridViewHolder) return

            val item = items[position] as SMedia
            holder.bindProgress(item)
        }
    }

    private inner class GridViewHolder constructor(
        itemView: View
    ): RecyclerView.ViewHolder(itemView) {

        init {
            // Cells take the full width the layout manager gives them and wrap their height,
            // whatever the inflated layout says.
            itemView.layoutParams = RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT
            )
        }

        private val thumbnail: ImageView = itemView.findViewById(ResourceIds.filePreviewIV)
        private val statusIcon: ImageView = itemView.findViewById(ResourceIds.fileStatusIV)
        private val progressView: SMoveProgressView = itemView.findViewById(ResourceIds.progressView)
        private val duration: TextView = itemView.findViewById(ResourceIds.durationTV)

        fun bindMedia(item: SMedia) {
            if (item.isVideo) {
                duration.isVisible = true
                duration.text = item.formatDuration()
            } else {
                // Non-video cells hide and empty the label so a recycled cell drops the old
                // duration.
                duration.isVisible = false
                duration.text = ""
            }

            // The model comes from getGModelOfMedia and is shown with the thumbLoader placeholder,
            // all disk caching on and a cross-fade.
            val model = item.getGModelOfMedia(context)
            Glide.with(getViewHolderContext())
                .load(model)
                .placeholder(thumbLoader)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(thumbnail)
        }

        fun bindProgress(item: SMedia) {
            // aptState 0, 3 and 5 show the pending, done and error icons, and 4 hides both views.
            // Every other value shows the progress view at aptProgress. For example, aptState 1
            // with aptProgress 75 shows the progress bar at 75. No tint is set or cleared here.
            when (item.aptState) {
                0 -> {
                    progressView.isVisible = false
                    statusIcon.isVisible = true
                    statusIcon.setImageResource(DrawableRes2.icMovePending)
                }

                3 -> {
                    progressView.isVisible = false
                    statusIcon.isVisible = true
                    statusIcon.setImageResource(DrawableRes2.icMoveDone)
                }

                5 -> {
                    progressView.isVisible = false
                    statusIcon.isVisible = true
                    statusIcon.setImageResource(DrawableRes2.icMoveError)
                }

                4 -> {
                    progressView.isVisible = false
                    statusIcon.isVisible = false
                }

                else -> {
                    progressView.isVisible = true
                    statusIcon.isVisible = false
                    progressView.percent = item.aptProgress
                }
            }

        }
    }
}
