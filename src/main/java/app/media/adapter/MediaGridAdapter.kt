/*
 * Concrete MediaAdapter that draws each media item from item_media with a name, a source
 * description, a cloud marker and an icon. onPrepare sorts mediaList in place using the sort mode
 * from AppSettings and then redraws everything. A tap on a row goes to the inherited
 * handleItemClick, a tap on the selection button reports an action click, and a long press asks
 * the listener to enter selection mode.
 */
package app.media.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.billing.AppHelper
import app.prefs.AppSettings
import com.alvato.vault.R
import app.util.getViewHolderContext
import app.util.isOutOfBounds
import com.bumptech.glide.Glide
import com.alvato.vault.modules.kernel.MediaManager
import com.alvato.vault.modules.kernel.SMedia
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

class MediaGridAdapter(context: Context) : MediaAdapter(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_media, parent, false)
        return MediaGridHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder !is MediaGridHolder) {
            return
        }
        holder.bindMedia(mediaList[position])
    }

    override fun getItemCount(): Int {
        return mediaList.size
    }

    override fun onPrepare() {
        super.onPrepare()
        // The sort reorders the same list object, so later positions and listener indexes refer to
        // the sorted order. localList is not rebuilt here and keeps its earlier order.
        MediaManager.sortMedias(mediaList, AppSettings.getMediaSortMode())
        notifyDataSetChanged()
    }

    private inner class MediaGridHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener, View.OnLongClickListener {
        private val iconView: ImageView = itemView.findViewById(R.id.iv_icon)
        private val nameView: TextView = itemView.findViewById(R.id.tv_title)
        private val descView: TextView = itemView.findViewById(R.id.tv_desc)
        private val selectionButton: ImageButton = itemView.findViewById(R.id.ib_sel)
        private val cloudIconView: ImageView = itemView.findViewById(R.id.iv_cloud)

        init {
            itemView.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
            itemView.setOnClickListener(this)
            selectionButton.setOnClickListener(this)
            itemView.setOnLongClickListener(this)
        }

        fun bindMedia(media: SMedia) {
            nameView.text = media.displayName
            descView.text = media.formatSrcDesc(context)
            // The cloud marker is hidden when the item is a backup or when
            // AppHelper.isNotFullVersion is true, and shown in every other case.
            cloudIconView.visibility = if (media.isBackup || AppHelper.isNotFullVersion) View.GONE else View.VISIBLE
            // APK items get an image loaded through Glide from getAESModel. The load shows the
            // default app icon until it finishes, caches through DiskCacheStrategy.ALL and
            // cross-fades in.
            if (media.isApkFile) {
                val options = DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true).build()
                Glide.with(getViewHolderContext()).load(media.getAESModel(context)).placeholder(android.R.drawable.sym_def_app_icon).diskCacheStrategy(DiskCacheStrategy.ALL)
                    .transition(DrawableTransitionOptions.withCrossFade(options)).into(iconView)
            } else {
                // Clearing cancels any Glide load still pending from an earlier bind of this
                // recycled holder, so a late APK image cannot overwrite the format icon.
                Glide.with(getViewHolderContext()).clear(iconView)
                iconView.setImageResource(media.formatIcon)
            }
        }

        override fun onClick(v: View) {
            // Read at click time so the index matches the row's current place after sorting or
            // other changes.
            val index = bindingAdapterPosition
            if (mediaList.isOutOfBounds(index)) {
                return
            }
            // The selection button reports the item and its index directly and bypasses selection
            // toggling.
            if (v == selectionButton) {
                listener?.onMediaActionClick(this@MediaGridAdapter, mediaList[index], index)
            } else {
                handleItemClick(index)
            }
        }

        override fun onLongClick(v: View): Boolean {
            // The long press changes no selection state here; it only notifies the listener, and
            // returning true consumes the event.
            listener?.onSelectionModeChanged(this@MediaGridAdapter, true)
            return true
        }
    }
}
