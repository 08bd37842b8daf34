/*
 * Shows photos in a grid, with each cell loading an image from a StorageLocation uri through Glide
 * and a spacer row as the footer. The base grid adapter supplies the items, and cell clicks go
 * back to it as positions through onItemClicked.
 */
package app.skin.picker

import com.alvato.vault.R
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.skin.StorageLocation
import app.util.getViewHolderContext
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.Glide

class PhotoAdapter(context: Context) : GridItemAdapter(context) {

    override fun bindItemHolder(holder: ItemViewHolder, position: Int) {
        if (holder !is ImageHolder) {
            return
        }

        // Items are cast to StorageLocation, so the list must hold only that type.
        val item = getItems()[position] as StorageLocation
        holder.bindImage(item)
    }

    override fun bindItemHolderWithPayloads(
        holder: ItemViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Empty payloads mean a full rebind, which reloads the image.
        if (payloads.isEmpty()) {
            return bindItemHolder(holder, position);
        }

        if (holder !is ImageHolder) {
            return
        }

        val item = getItems()[position] as StorageLocation
    }

    override fun bindFooterHolder(holder: FooterViewHolder, position: Int) {

    }

    override fun createItemHolder(parent: ViewGroup): ItemViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.photo_view_item, parent, false)
        return ImageHolder(view)
    }

    override fun createFooterHolder(parent: ViewGroup): FooterViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.photo_spacer_item, parent, false)
        return SpacerHolder(view)
    }

    private inner class ImageHolder(itemView: View) : ItemViewHolder(itemView), View.OnClickListener {

        private val imageView: ImageView

        init {
            // Each cell fills the width the grid gives it and wraps its height, overriding the
            // inflated params.
            itemView.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
            imageView = itemView.findViewById(R.id.photo_view)
            itemView.setOnClickListener(this)
        }

        override fun onClick(view: View) {
            onItemClicked(bindingAdapterPosition)
        }

        fun bindImage(item: StorageLocation) {
            // The request targets imageView, so Glide replaces any earlier request on a recycled
            // cell. The placeholder shows until the image loads, and then the image cross-fades
            // in.
            Glide.with(getViewHolderContext())
                .load(item.uri)
                .placeholder(R.drawable.placeholder)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imageView)
        }
    }

    /**
     * The footer only takes up space: it has no click handler and binds nothing.
     */
    private inner class SpacerHolder(itemView: View) : FooterViewHolder(itemView) {
        init {
            itemView.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
        }
    }
}
