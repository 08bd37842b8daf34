/*
 * Binds the inherited medias list into grid cells that show an encrypted-model thumbnail and a
 * selection marker. A full bind loads the image and the selection state, while a payload bind
 * refreshes only the selection, so selection changes avoid reloading thumbnails. Clicks and long
 * clicks pass the holder's adapter position back to the inherited onItemClick and onItemLongClick.
 */
package app.gallery.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.resources.DrawableIds
import app.resources.ResourceIds
import app.util.getViewHolderContext
import com.bumptech.glide.Glide
import com.alvato.vault.modules.ghost.GMedia
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

internal class MediaGridAdapter2(context: Context) : MediaAdapter(context) {

    override fun getItemCount(): Int = medias.count()

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Holders of any other type are left untouched.
        if (holder !is MediaViewHolder) {
            return
        }

        val media = medias[position]
        holder.bindThumbnail(media)
        holder.bindSelection(media)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(DrawableIds.drawableV2, parent, false)
        return MediaViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        // Without payloads, the parent's full bind runs. With payloads it is skipped, and in both
        // cases the selection is reapplied below.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        }

        if (holder !is MediaViewHolder) {
            return
        }

        val media = medias[position]
        holder.bindSelection(media)
    }

    private inner class MediaViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener, View.OnLongClickListener {

        private val thumbnail: ImageView
        private val selectIcon: ImageView
        private val badge: ImageView

        init {
            // Full width and content height, so each cell fills its grid column.
            itemView.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
            thumbnail = itemView.findViewById(ResourceIds.resId2131362373)
            selectIcon = itemView.findViewById(ResourceIds.resId2131362377)
            badge = itemView.findViewById(ResourceIds.resId2131362350)

            itemView.setOnClickListener(this)
            itemView.setOnLongClickListener(this)
        }

        fun bindThumbnail(item: GMedia) {
            // Loads the media's aesModel with the adapter's placeholder, caches with
            // DiskCacheStrategy.ALL, and cross-fades into the thumbnail.
            Glide
                .with(getViewHolderContext())
                .load(item.aesModel)
                .placeholder(imageLoader)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(thumbnail)
        }

        fun bindSelection(item: GMedia) {
            // The badge is hidden for every item, whatever its state.
            badge.visibility = View.GONE
            if (this@MediaGridAdapter2.isSelectionMode) {
                selectIcon.visibility = View.VISIBLE
                // The icon's selected state mirrors whether this media is in the adapter's
                // selection.
                selectIcon.isSelected = this@MediaGridAdapter2.isSelected(item)
            }
            else {
                selectIcon.visibility = View.GONE
            }
        }

        override fun onClick(v: View) {
            // bindingAdapterPosition is passed as-is, which RecyclerView reports as NO_POSITION
            // (-1) while the item is being removed.
            this@MediaGridAdapter2.onItemClick(bindingAdapterPosition)
        }

        override fun onLongClick(v: View): Boolean {
            return this@MediaGridAdapter2.onItemLongClick(bindingAdapterPosition)
        }
    }
}
