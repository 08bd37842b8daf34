/*
 * Shows each album from the inherited albums list as a row with its name and a Glide thumbnail,
 * and forwards taps to the inherited listener. A click looks the album up again from the holder's
 * current position instead of keeping the bound item.
 */
package app.media.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.gallery.AlbumListAdapter
import com.alvato.vault.R
import app.util.isOutOfBounds
import app.util.getViewHolderContext
import com.bumptech.glide.Glide
import com.alvato.vault.modules.kernel.SAlbum
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions

class AlbumAdapter(context: Context) : AlbumListAdapter(context) {

    override fun getItemCount(): Int = albums.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.list_album_item, parent, false)
        return AlbumHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is AlbumHolder) {
            // The cast assumes every entry in albums is an SAlbum; any other type throws here.
            val item = albums[position] as SAlbum
            holder.bindName(item)
            holder.bindThumbnail(item)
        }
    }

    private inner class AlbumHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        private val edtView: ImageButton = itemView.findViewById(R.id.edtView)
        private val poster: ImageView = itemView.findViewById(R.id.poster)
        private val tvName: TextView = itemView.findViewById(R.id.tvName)

        init {
            // -1 and -2 make each row span the list's width and size its height to its content.
            itemView.layoutParams = RecyclerView.LayoutParams(-1, -2)
            itemView.setOnClickListener(this)
            edtView.setOnClickListener(this)
        }

        fun bindName(item: SAlbum) {
            tvName.setText(item.getName(context))
        }

        fun bindThumbnail(item: SAlbum) {
            if (item.hotMedia.isUnavailable) {
                // Clearing cancels any pending Glide load for this recycled view, so an earlier
                // album's thumbnail cannot land on it after the placeholder is set.
                Glide.with(getViewHolderContext()).clear(poster)
                poster.setImageResource(R.drawable.album_cover_placeholder)
                return
            }
            Glide.with(getViewHolderContext())
                .asBitmap()
                .load(item.hotMedia.getAESModel(context))
                .placeholder(R.drawable.album_cover_placeholder)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transition(BitmapTransitionOptions.withCrossFade())
                .into(poster)
        }

        override fun onClick(v: View) {
            val pos = bindingAdapterPosition
            // bindingAdapterPosition can be NO_POSITION while the list is changing, so a tap is
            // dropped whenever isOutOfBounds rejects the position for albums.
            if (albums.isOutOfBounds(pos)) return
            val item = albums[pos] as SAlbum
            // The edit button gets its own callback, and a tap anywhere else on the row selects
            // the album; nothing happens while listener is null.
            if (v === edtView) {
                listener?.onAlbumEdit(this@AlbumAdapter, item)
            } else {
                listener?.onAlbumSelect(this@AlbumAdapter, item)
            }
        }
    }
}
