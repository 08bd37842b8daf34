/*
 * Lists SMedia items in two row layouts: audio rows for items where isAudio is true (view type 1)
 * and file rows for every other item (view type 0). Both holders extend BaseViewHolder. It looks
 * up the views the two layouts share and draws the transfer status from aptState and aptProgress.
 * Each subclass fills in the name, size and thumbnail in bindMedia. A full bind calls bindMedia
 * and then bindProgress. A bind with a non-empty payload calls only bindProgress, so progress
 * updates don't reload text or images.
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
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory
import app.resources.ColorRes
import app.resources.DrawableRes2
import app.resources.LayoutIds as LayoutRes
import app.resources.ResourceIds
import app.util.getColorCompat
import app.util.getViewHolderContext
import com.alvato.vault.modules.kernel.SMedia
import com.alvato.vault.ui.move.view.SMoveProgressView
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.Glide

class MediaAdapter2 constructor(context: Context): MediaListAdapter(context) {

    companion object {}

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        // The cast fails for any item that is not an SMedia. The type returned here picks the
        // layout in onCreateViewHolder.
        val item = items[position] as SMedia
        return if (item.isAudio) 1 else 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder !is BaseViewHolder) return
        val item = items[position] as SMedia
        holder.bindMedia(item)
        holder.bindProgress(item)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // Any view type other than 1 gets the file layout, so a new type would silently fall into
        // the file row.
        if (viewType == 1) {
            val view = LayoutInflater.from(parent.context).inflate(
                LayoutRes.audioItem, parent, false
            )
            return AudioViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(
                LayoutRes.fileItem, parent, false
            )
            return FileViewHolder(view)
        }
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            // Payload contents are ignored: any non-empty payload only refreshes the status area.
            if (holder !is BaseViewHolder) return

            val item = items[position] as SMedia
            holder.bindProgress(item)
        }
    }



    /**
     * Both the audio and the file layout must contain all five ids. A missing view makes
     * findViewById return null, and assigning that null to these non-null properties throws when
     * the holder is built.
     */
    private abstract inner class BaseViewHolder constructor(
        itemView: View
    ): RecyclerView.ViewHolder(itemView) {

        init {
            itemView.layoutParams = RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT
            )
        }

        val thumbnail: ImageView = itemView.findViewById(ResourceIds.filePreviewIV)
        val name: TextView = itemView.findViewById(ResourceIds.fileNameTV)
        val size: TextView = itemView.findViewById(ResourceIds.fileSizeTV)
        private val statusIcon: ImageView = itemView.findViewById(ResourceIds.fileStatusIV)
        private val progressView: SMoveProgressView = itemView.findViewById(ResourceIds.progressView)

        /**
         * This is empty on purpose. The subclasses override it and call super first.
         */
        open fun bindMedia(item: SMedia) {
        }

        fun bindProgress(item: SMedia) {
            // aptState 0 shows the tinted pending icon, 3 the done icon, 5 the error icon and 4
            // shows nothing. Every other value shows the progress view with aptProgress as its
            // percent. For example, aptState 2 with aptProgress 40 shows the progress bar at 40.
            when (item.aptState) {
                0 -> {
                    progressView.isVisible = false
                    statusIcon.isVisible = true
                    // Only the pending icon is tinted. The done and error branches clear the
                    // filter because a recycled holder may still carry the tint from an earlier
                    // pending bind.
                    statusIcon.setColorFilter(context.getColorCompat(ColorRes.stateIconTint))
                    statusIcon.setImageResource(DrawableRes2.icMovePending)
                }

                3 -> {
                    progressView.isVisible = false
                    statusIcon.isVisible = true
                    statusIcon.clearColorFilter()
                    statusIcon.setImageResource(DrawableRes2.icMoveDone)
                }

                5 -> {
                    progressView.isVisible = false
                    statusIcon.isVisible = true
                    statusIcon.clearColorFilter()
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

    private inner class AudioViewHolder constructor(
        itemView: View
    ): BaseViewHolder(itemView) {
        private var durationView: TextView = itemView.findViewById(ResourceIds.durationTV)
        override fun bindMedia(item: SMedia) {
            super.bindMedia(item)
            name.text = item.displayName
            val desc = item.getAudioDesc(context)
            // An empty audio description hides the size field and empties it, so no text is left
            // over from a recycled row.
            if (desc.isNotEmpty()) {
                size.isVisible = true
                size.text = desc
            } else {
                size.isVisible = false
                size.text = ""
            }

            // Audio rows always set the duration, with no video check as the other rows use.
            durationView.text = item.formatDuration()

            // The file model is loaded with the audio placeholder, full disk caching and a
            // cross-fade.
            val model = item.getGModelOfFile(context)
            Glide.with(getViewHolderContext())
                .load(model)
                .placeholder(DrawableRes2.audioPlaceholder)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(thumbnail)
        }
    }

    private inner class FileViewHolder constructor(
        itemView: View
    ): BaseViewHolder(itemView) {

        override fun bindMedia(item: SMedia) {
            super.bindMedia(item)
            name.text = item.displayName
            size.text = item.formatSrcFileSize(context)

            // APK files get an icon through Glide, with the system default app icon as placeholder
            // and cross-fade enabled.
            if (item.isApkFile) {
                val loadConfig = DrawableCrossFadeFactory.Builder()
                    .setCrossFadeEnabled(true)
                    .build()
                val model = item.getGModelOfFile(context)
                Glide.with(getViewHolderContext())
                    .load(model)
                    .placeholder(android.R.drawable.sym_def_app_icon)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .transition(DrawableTransitionOptions.withCrossFade(loadConfig))
                    .into(thumbnail)
            } else {
                // Clearing Glide first stops a load started for an earlier APK row on this holder
                // from later replacing the static formatIcon.
                Glide.with(getViewHolderContext()).clear(thumbnail)
                thumbnail.setImageResource(item.formatIcon)
            }
        }

    }

}
