/*
 * Shows albums as list rows in a RecyclerView, each with a name, a single Glide-loaded cover and
 * an edit button. It uses the album list, context and listener from AlbumListAdapter. A full bind
 * sets the name and the cover, while a bind carrying any payload resets only the name, so the
 * cover is not reloaded. Each ViewHolder handles clicks on the row and on its menu button, and
 * reports them for the album at its current position.
 */
package app.gallery

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.drawable.CombinedIconDrawable
import app.resources.DrawableIds
import app.resources.LayoutIds
import app.resources.ResourceIds
import app.util.isOutOfBounds
import app.util.getViewHolderContext
import com.alvato.vault.modules.kernel.SAlbum
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.Glide

class AlbumListAdapter2(context: Context): AlbumListAdapter(context) {
    /**
     * Created lazily and shared by all holders whose album cover is unavailable.
     */
    private val placeholder: CombinedIconDrawable by lazy { CombinedIconDrawable(context, DrawableIds.albumPlaceholderIcon, DrawableIds.albumListPlaceholder) }

    override fun getItemCount(): Int = albums.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder !is ViewHolder) return

        val item = albums[position]
        holder.bindTitle(item)
        holder.bindCover(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(LayoutIds.albumListItem, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        // No payload means a full rebind through super; any payload updates just the name.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
            return
        }
        if (holder !is ViewHolder) return

        val item = albums[position]
        holder.bindTitle(item)
    }

    private inner class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView), View.OnClickListener {
        private val menuButton: ImageButton
        private val coverView: ImageView
        private val nameView: TextView

        init {
            // Forces full row width and content height regardless of the inflated params.
            itemView.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)

            menuButton = itemView.findViewById(ResourceIds.menuButton)
            coverView = itemView.findViewById(ResourceIds.imageCover)
            nameView = itemView.findViewById(ResourceIds.nameText)

            itemView.setOnClickListener(this)
            menuButton.setOnClickListener(this)
        }

        fun bindTitle(item: SAlbum) {
            nameView.text = item.getName(this@AlbumListAdapter2.context)
        }

        fun bindCover(item: SAlbum) {
            if (item.hotMedia.isUnavailable) {
                // Clearing cancels any earlier load on this recycled view, so that load cannot
                // replace the placeholder afterwards.
                Glide.with(this.getViewHolderContext()).clear(coverView)
                coverView.setImageDrawable(placeholder)
            } else {
                // Unlike the grid card, no transformation is requested here; the bitmap is cached
                // on disk and cross-faded in over albumListCoverDefault.
                Glide.with(this.getViewHolderContext())
                    .asBitmap()
                    .load(item.hotMedia.getAESModel(this@AlbumListAdapter2.context))
                    .placeholder(DrawableIds.albumListCoverDefault)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .transition(BitmapTransitionOptions.withCrossFade())
                    .into(coverView)
            }
        }

        override fun onClick(v: View) {
            val position = this.bindingAdapterPosition
            // bindingAdapterPosition can be NO_POSITION during removal, so the position is checked
            // against albums before indexing.
            if (albums.isOutOfBounds(position)) return

            val item = albums[position]
            // The menu button opens edit; any other click, which lands on the row itself, selects
            // the album.
            if (v == menuButton) {
                listener?.onAlbumEdit(this@AlbumListAdapter2, item)
            } else {
                listener?.onAlbumSelect(this@AlbumListAdapter2, item)
            }
        }


    }

}
