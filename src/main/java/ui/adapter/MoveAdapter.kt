/*
 * Lists MediaItem2 entries of a move with a status on each row. Audio items use the audio layout
 * through DoneViewHolder and everything else uses FileViewHolder; both extend ProgressViewHolder,
 * whose bindProgress maps flags to a status icon or a progress bar. A full bind runs bind and then
 * bindProgress, while the payload bind that FileItemAdapter.refreshItem triggers runs bindProgress
 * only, so progress updates do not reload names or thumbnails.
 */
package ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alvato.vault.R
import app.ext.toFileInfoOrPlayer as apkIconSource
import app.ext.toFileHandleOrPlayer as audioCoverSource
import app.ext.toStatusLabel
import app.media.MediaItem2
import app.util.getColorCompat
import app.util.getViewHolderContext
import com.alvato.vault.ui.move.view.SMoveProgressView
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.Glide

class MoveAdapter(context: Context) : FileItemAdapter(context) {
    companion object {
        private const val KIT_VIEW_TYPE_FILE = 0
        private const val KIT_VIEW_TYPE_DONE = 1
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        // The DONE type is chosen by isAudio, not by move status; it only selects the audio row
        // layout.
        return if (items[position].isAudio()) KIT_VIEW_TYPE_DONE else KIT_VIEW_TYPE_FILE
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == KIT_VIEW_TYPE_DONE) {
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_move_audio, parent, false)
            return DoneViewHolder(itemView)
        } else {
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_move_file, parent, false)
            return FileViewHolder(itemView)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder !is ProgressViewHolder) return

        val item = items[position]
        holder.bind(item)
        holder.bindProgress(item)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: List<Any>) {
        if (payloads.isEmpty()) {
            // With no payloads, the default implementation forwards to the two-argument method,
            // giving a full rebind.
            super.onBindViewHolder(holder, position, payloads)
        } else {
            if (holder !is ProgressViewHolder) return
            val item = items[position]
            // Payload update from refreshItem: only the status and the progress change.
            holder.bindProgress(item)
        }
    }

    private inner class FileViewHolder(itemView: View) : ProgressViewHolder(itemView) {
        override fun bind(item: MediaItem2) {
            super.bind(item)
            nameView.text = item.name
            infoView.text = item.getSummary(context)

            // Still images load a thumbnail from apkIconSource() through Glide with a cross-fade;
            // other files get a fixed resource from toStatusLabel().
            if (item.isStillImage()) {
                val config = DrawableCrossFadeFactory.Builder()
                    .setCrossFadeEnabled(true)
                    .build()
                Glide.with(getViewHolderContext())
                    .load(item.apkIconSource())
                    .placeholder(android.R.drawable.sym_def_app_icon)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .transition(DrawableTransitionOptions.withCrossFade(config))
                    .into(thumbnail)
            } else {
                // ProgressViewHolder.bind clears nothing, so a pending Glide request from a
                // previous still image must be cancelled here, or it could overwrite the resource
                // set next.
                Glide.with(getViewHolderContext()).clear(thumbnail)
                thumbnail.setImageResource(item.toStatusLabel())
            }
        }

    }

    private inner class DoneViewHolder(itemView: View) : ProgressViewHolder(itemView) {
        private val sizeView: TextView = itemView.findViewById(R.id.itemDurationView)
        override fun bind(item: MediaItem2) {
            super.bind(item)
            nameView.text = item.name

            val desc = item.getArtistLine()
            // An empty artist line hides the info view and blanks its text, so a recycled row
            // keeps no old text.
            if (desc.isNotEmpty()) {
                infoView.visibility = View.VISIBLE
                infoView.text = desc
            } else {
                infoView.visibility = View.GONE
                infoView.text = ""
            }
            sizeView.text = item.formatDuration()

            // Audio rows always request a cover through Glide, which replaces any earlier request
            // on the same target, and show ic_audio_cover until it loads.
            Glide.with(getViewHolderContext()).load(item.audioCoverSource()).placeholder(R.drawable.ic_audio_cover)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transition(DrawableTransitionOptions.withCrossFade()).into(thumbnail)
        }
    }

    private abstract inner class ProgressViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
            itemView.layoutParams = RecyclerView.LayoutParams(-1, -2)
        }

        val thumbnail: ImageView = itemView.findViewById(R.id.thumbnailView)
        val nameView: TextView = itemView.findViewById(R.id.itemNameView)
        val infoView: TextView = itemView.findViewById(R.id.itemFileSizeView)
        private val stateIcon: ImageView = itemView.findViewById(R.id.itemStateIcon)
        private val progressView: SMoveProgressView = itemView.findViewById(R.id.itemProgressView)

        open fun bind(item: MediaItem2) {
        }

        fun bindProgress(item: MediaItem2) {
            // The flags value picks the status: 3 shows the done icon, 4 shows nothing, 5 shows
            // the error icon, and 0 shows the tinted pending icon. Any other value shows the
            // progress view filled from getRatio.
            when (item.flags) {
                3 -> {
                    progressView.visibility = View.GONE

                    stateIcon.visibility = View.VISIBLE
                    // Clearing the filter matters because the pending branch tints this same view
                    // and holders are recycled; without it, a done icon shown after pending would
                    // keep the pending tint.
                    stateIcon.clearColorFilter()
                    stateIcon.setImageResource(R.drawable.ic_move_done)
                }

                4 -> {
                    progressView.visibility = View.GONE

                    // Every branch sets the visibility of both views, so whatever a recycled row
                    // showed before is fully replaced; here both end hidden.
                    stateIcon.visibility = View.GONE
                }

                5 -> {
                    progressView.visibility = View.GONE

                    stateIcon.visibility = View.VISIBLE
                    stateIcon.clearColorFilter()
                    stateIcon.setImageResource(R.drawable.ic_move_error)
                }

                0 -> {
                    progressView.visibility = View.GONE

                    stateIcon.visibility = View.VISIBLE
                    stateIcon.setColorFilter(context.getColorCompat(R.color.move_pending_tint))
                    stateIcon.setImageResource(R.drawable.ic_move_pending)
                }

                else -> {
                    // Any flags value not listed, for example 1 or 2, lands here: the bar shows
                    // and takes item.ratio as its percent while the icon is hidden.
                    progressView.visibility = View.VISIBLE
                    stateIcon.visibility = View.GONE

                    progressView.percent = item.ratio
                }
            }
        }
    }
}
