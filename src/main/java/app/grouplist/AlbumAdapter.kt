/*
 * Shows a list of PlaybackQueue entries as rows with a thumbnail, a title from stateText, a song
 * count and a checkmark on the row equal to selectedItem. Replacing items or selectedItem rebinds
 * every row. Each AlbumViewHolder reads both properties at bind time and on click, so they must
 * describe the same list. A tap passes the tapped queue to the listener set through
 * setOnItemClickListener, and nothing happens while none is set.
 */
package app.grouplist

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.drawable.CombinedIconDrawable
import app.ext.getStateText as stateText
import app.media.PlaybackQueue
import app.resources.DrawableRes2 as DrawableRes
import app.resources.LayoutIds
import app.resources.ResourceIds
import app.util.getViewHolderContext
import app.util.isOutOfBounds
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions

class AlbumAdapter(val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * One drawable is shared by all rows, both as Glide's placeholder and as the image for a queue
     * that has no first song.
     */
    private val imageLoader: CombinedIconDrawable = CombinedIconDrawable(context, DrawableRes.primaryIconRes, DrawableRes.secondaryIconRes)
    private var onItemClickListener: ((PlaybackQueue) -> Unit)? = null
    var items: List<PlaybackQueue> = ArrayList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    /**
     * Starts as PlaybackQueue.defaultInstance. A full rebind is used because both the previously
     * checked row and the newly checked row can change.
     */
    var selectedItem: PlaybackQueue = PlaybackQueue.defaultInstance
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(LayoutIds.albumItem, parent, false)
        return AlbumViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder !is AlbumViewHolder) return

        val item = items[position]
        holder.bind(item)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    fun setOnItemClickListener(listener: ((PlaybackQueue) -> Unit)?) {
        onItemClickListener = listener
    }

    private inner class AlbumViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        private val thumbnail: ImageView = itemView.findViewById(ResourceIds.thumbnail)
        private val checkmark: ImageView = itemView.findViewById(ResourceIds.checkmark)
        private val titleView: TextView = itemView.findViewById(ResourceIds.albumName)
        private val countView: TextView = itemView.findViewById(ResourceIds.albumCount)

        init {
            // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height, so every row spans the
            // list's width and sizes its height to its content.
            itemView.layoutParams = RecyclerView.LayoutParams(-1, -2)
            itemView.setOnClickListener(this)
        }

        fun bind(item: PlaybackQueue) {
            titleView.text = item.stateText(context)
            countView.text = item.songs.size.toString()
            checkmark.isVisible = item == selectedItem
            item.firstSong?.apply {
                Glide.with(getViewHolderContext())
                    .asBitmap()
                    .load(this.getFileUri())
                    .placeholder(imageLoader)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .transition(BitmapTransitionOptions.withCrossFade())
                    .into(thumbnail)
            } ?: run {
                // Clearing cancels any Glide load still aimed at this recycled view, so an earlier
                // queue's cover cannot land after the fallback drawable is set.
                Glide.with(getViewHolderContext()).clear(thumbnail)
                thumbnail.setImageDrawable(imageLoader)
            }
        }

        override fun onClick(v: View) {
            // bindingAdapterPosition can be NO_POSITION (-1), or can point past a shrunken items
            // list after a change, so it is checked before indexing.
            val index = bindingAdapterPosition

            if (!items.isOutOfBounds(index)) {
                val item = items[index]
                onItemClickListener?.invoke(item)
            }
        }
    }
}
