/*
 * Shows SMedia items in a RecyclerView with two row layouts, one for audio and one for everything
 * else. A full bind fills the name, info and thumbnail through bind and then applies bindState; a
 * bind with payloads, such as the one refreshItem requests, runs only bindState. When aptState is
 * 6 the thumbnail load is skipped, and bindState puts the unavailable image and the state icon in
 * its place.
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
import app.util.getViewHolderContext
import com.alvato.vault.modules.kernel.SMedia
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.Glide

class MediaAdapter(context: Context) : BaseListAdapter(context) {
    companion object {
        private const val KIT_VIEW_TYPE_VIDEO = 0
        private const val KIT_VIEW_TYPE_AUDIO = 1
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        // isAudio alone picks the layout; every non-audio item, apk files included, uses the video
        // row.
        return if (items[position].isAudio) KIT_VIEW_TYPE_AUDIO else KIT_VIEW_TYPE_VIDEO
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == KIT_VIEW_TYPE_AUDIO) {
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_media_audio, parent, false)
            return AudioViewHolder(itemView)
        } else {
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_media_file, parent, false)
            return VideoViewHolder(itemView)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder !is BaseMediaViewHolder) return

        val item = items[position]
        // bindState must follow bind: for aptState 6, bind has already cleared the thumbnail and
        // returned, and bindState then draws the unavailable image.
        holder.bind(item)
        holder.bindState(item)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: List<Any>) {
        if (payloads.isEmpty()) {
            // With no payloads, the adapter's default three-argument method calls the two-argument
            // one above, so this is a full rebind.
            super.onBindViewHolder(holder, position, payloads)
        } else {
            if (holder !is BaseMediaViewHolder) return
            // Partial update: the name, info and thumbnail stay as they are and only the state
            // icon is refreshed.
            val item = items[position]
            holder.bindState(item)
        }
    }

    private inner class VideoViewHolder(itemView: View) : BaseMediaViewHolder(itemView) {

        override fun bind(item: SMedia) {
            super.bind(item)
            nameView.text = item.displayName
            infoView.text = item.formatSrcFileSize(context)

            if (item.aptState == 6) return

            // Apk files get their icon loaded by Glide from getAESFile, with the default app icon
            // as placeholder; other files show a static icon from formatIcon.
            if (item.isApkFile) {
                val config = DrawableCrossFadeFactory.Builder()
                    .setCrossFadeEnabled(true)
                    .build()
                Glide.with(context)
                    .load(item.getAESFile(context))
                    .placeholder(android.R.drawable.sym_def_app_icon)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .transition(DrawableTransitionOptions.withCrossFade(config))
                    .into(thumbnail)
            } else {
                thumbnail.setImageResource(item.formatIcon)
            }
        }

    }

    private inner class AudioViewHolder(itemView: View) : BaseMediaViewHolder(itemView) {
        private val durationView: TextView = itemView.findViewById(R.id.itemDurationView)
        override fun bind(item: SMedia) {
            super.bind(item)
            nameView.text = item.displayName

            val desc = item.getAudioDesc(context)
            // Rows are recycled, so the empty case hides the view and also blanks its text instead
            // of leaving the previous item's description.
            if (desc.isNotEmpty()) {
                infoView.visibility = View.VISIBLE
                infoView.text = desc
            } else {
                infoView.visibility = View.GONE
                infoView.text = ""
            }
            durationView.text = item.formatDuration()

            if (item.aptState == 6) return

            Glide.with(getViewHolderContext()).load(item.getAESFile(context)).placeholder(R.drawable.ic_audio_cover)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transition(DrawableTransitionOptions.withCrossFade()).into(thumbnail)
        }
    }

    private abstract inner class BaseMediaViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: rows fill the width and size to their
            // content.
            itemView.layoutParams = RecyclerView.LayoutParams(-1, -2)
        }

        val thumbnail: ImageView = itemView.findViewById(R.id.thumbnailView)
        val nameView: TextView = itemView.findViewById(R.id.itemNameView)
        val infoView: TextView = itemView.findViewById(R.id.itemFileSizeView)
        private val stateIcon: ImageView = itemView.findViewById(R.id.itemStateIcon)

        open fun bind(item: SMedia) {
            // Cancels any Glide request still bound to this recycled thumbnail, so a late result
            // from the previous item cannot land on the new one.
            Glide.with(context).clear(thumbnail)
        }

        fun bindState(item: SMedia) {
            // Any state other than 6 just hides the icon; the thumbnail set by bind stays.
            if (item.aptState != 6) {
                stateIcon.visibility = View.GONE
                return
            }

            stateIcon.visibility = View.VISIBLE
            thumbnail.setImageResource(R.drawable.ic_thumb_unavailable)
        }
    }

}
