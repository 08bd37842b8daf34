/*
 * Shows a list of albums, each row with a title and a cover image, and passes taps to the listener
 * together with the tapped album. onCreateViewHolder inflates each row and AlbumViewHolder fills
 * it. A full bind sets the title and starts the cover load, while a bind that carries payloads
 * only resets the title. The albums list and listener come from AlbumAdapter.
 */
package app.gallery.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.drawable.CombinedIconDrawable
import com.alvato.vault.R
import app.util.isOutOfBounds
import app.util.getViewHolderContext
import com.bumptech.glide.Glide
import com.alvato.vault.modules.ghost.GAlbum
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions
import com.bumptech.glide.load.engine.DiskCacheStrategy

class AlbumAdapter2(context: Context) : AlbumAdapter(context) {

    /**
     * Built on first use, when a cover is first found unavailable; after that the same instance is
     * set on every such row.
     */
    private val cache: CombinedIconDrawable by lazy {
        CombinedIconDrawable(context, R.drawable.ic_album_placeholder, R.drawable.bg_album_placeholder)
    }

    override fun getItemCount(): Int {
        return albums.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder !is AlbumViewHolder) {
            return
        }

        val item = albums[position]
        holder.bindTitle(item)
        holder.bindCover(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val convertView = LayoutInflater.from(parent.context).inflate(R.layout._widget_media_album2_item, parent, false)
        return AlbumViewHolder(convertView)
    }

    /**
     * Non-empty payloads mark a partial change, so only the title is rebound and no new Glide load
     * starts for the cover; empty payloads mean a full rebind and go to the superclass.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            if (holder !is AlbumViewHolder) {
                return
            }
            val item = albums[position]
            holder.bindTitle(item)
        }
    }

    private inner class AlbumViewHolder(convertView: View) : RecyclerView.ViewHolder(convertView), View.OnClickListener{
        private val actionButton: ImageButton
        private val coverView: ImageView
        private val titleText: TextView

        init {
            // Replaces the params that come from inflation, so each row spans the list's width and
            // takes its content's height.
            convertView.layoutParams = RecyclerView.LayoutParams(MATCH_PARENT, WRAP_CONTENT)

            actionButton = convertView.findViewById(R.id.action_button)
            coverView = convertView.findViewById(R.id.thumbnail)
            titleText = convertView.findViewById(R.id.title_text)

            itemView.setOnClickListener(this)
            actionButton.setOnClickListener(this)
        }

        fun bindTitle(item: GAlbum) {
            titleText.text = item.getName(context)
        }

        fun bindCover(item: GAlbum) {
            if (item.hotMedia.isUnavailable()) {
                // Clearing first cancels any load still running for this recycled view, so an
                // earlier album's bitmap cannot land on top of the placeholder set next.
                Glide.with(getViewHolderContext()).clear(coverView)
                coverView.setImageDrawable(cache)
            } else {
                Glide.with(getViewHolderContext())
                    .asBitmap()
                    .load(item.hotMedia.aesModel)
                    .placeholder(R.drawable.img_album_cover_default)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .transition(BitmapTransitionOptions.withCrossFade())
                    .into(coverView)

            }
        }

        override fun onClick(v: View) {
            // The album is looked up when the tap happens, because positions can shift after the
            // bind; bindingAdapterPosition is -1 (NO_POSITION) once the item is removed, and the
            // isOutOfBounds check runs before albums is indexed.
            val position = bindingAdapterPosition
            if (albums.isOutOfBounds(position)) return
            val album = albums[position]

            // The action button reports through onAlbumLongClick, and any other view (here the row
            // itself) reports through onAlbumClick; with no listener set, the tap does nothing.
            when(v) {
                actionButton -> {
                    listener?.onAlbumLongClick(this@AlbumAdapter2, album)
                }
                else -> {
                    listener?.onAlbumClick(this@AlbumAdapter2, album)
                }
            }
        }
    }
}
