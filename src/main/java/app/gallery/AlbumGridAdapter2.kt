/*
 * Shows albums as a grid of cards, each with a name and a cover image, and sends taps on a card or
 * its edit button to the adapter's listener. onCreateViewHolder inflates a card and wires its
 * clicks once. The full bind writes the title and the cover, while a bind carrying payloads
 * rewrites only the title. The holder reads albums and the listener from the outer adapter at bind
 * and click time, so it keeps no album of its own.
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
import com.alvato.vault.R
import app.drawable.CombinedIconDrawable
import app.util.isOutOfBounds
import app.util.getViewHolderContext
import com.bumptech.glide.Glide
import com.alvato.vault.modules.kernel.SAlbum
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions
import com.bumptech.glide.load.engine.DiskCacheStrategy

class AlbumGridAdapter2(context: Context) : AlbumListAdapter(context) {

    companion object {
        /**
         * Builds the fallback cover from the two drawable resources; it is called only through the
         * lazy property below.
         */
        private fun createPool(context: Context) = CombinedIconDrawable(context, R.drawable.ic_album_default, R.drawable.draw_ic_default_album_plus_solid_v4)
    }

    /**
     * Created on first access and then reused, so every card without a usable cover shares one
     * instance.
     */
    private val pool: Lazy<CombinedIconDrawable> = lazy { createPool(context) }
    
    override fun getItemCount(): Int {
        return albums.size
    }
    
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val itemView = inflater.inflate(R.layout.item_album_grid, parent, false)
        return AlbumViewHolder(itemView)
    }
    
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder !is AlbumViewHolder) {
            return
        }
        
        val item = albums[position]
        holder.bindTitle(item)
        holder.bindCover(item)
    }
    
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        // An empty payload list asks for a full rebind, so it is handed to the base implementation
        // and nothing else runs here.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
            return
        }
        
        if (holder !is AlbumViewHolder) {
            return
        }
        
        // With payloads present the cover is left alone and only the name is refreshed, so no new
        // image request starts.
        val item = albums[position]
        holder.bindTitle(item)
    }
    
    private inner class AlbumViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

        private val actionButton: ImageButton = itemView.findViewById(R.id.edit_button)
        private val thumbnailView: ImageView = itemView.findViewById(R.id.media_thumbnail)
        private val titleLabel: TextView = itemView.findViewById(R.id.name_text)

        init {
            // Replaces the inflated params so the card fills the cell width and takes its height
            // from its content.
            itemView.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
            
            itemView.setOnClickListener(this)
            actionButton.setOnClickListener(this)
        }
        
        fun bindTitle(item: SAlbum) {
            titleLabel.text = item.getName(context)
        }
        
        fun bindCover(item: SAlbum) {
            if (item.hotMedia.isUnavailable) {
                // Clearing first cancels any load still pending on this recycled view, so an image
                // for an earlier album cannot land over the fallback.
                Glide.with(getViewHolderContext()).clear(thumbnailView)
                thumbnailView.setImageDrawable(pool.value)

            } else {
                Glide.with(getViewHolderContext())
                        .asBitmap()
                        .load(item.hotMedia.getAESModel(context))
                        .placeholder(R.drawable.icon_membership_v16)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .transition(BitmapTransitionOptions.withCrossFade())
                        .into(thumbnailView)
            }
        }

        override fun onClick(view: View) {
            // Read at click time because the card may have moved since binding; it is NO_POSITION
            // (-1) when the item is gone, and albums is indexed only after the isOutOfBounds
            // check.
            val position = bindingAdapterPosition
            if (!albums.isOutOfBounds(position)) {
                val album = albums[position]
                if (view == actionButton) {
                    listener?.onAlbumEdit(this@AlbumGridAdapter2, album)

                } else {
                    listener?.onAlbumSelect(this@AlbumGridAdapter2, album)
                }
            }
        }
        
    }
}
