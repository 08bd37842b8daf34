/*
 * Shows GMedia items in a grid, loading each thumbnail with Glide from the item's aesModel with a
 * shared placeholder and full disk caching. Items whose aptState is 6 get no image load and show a
 * lock icon instead. A full bind sets both thumbnail and lock state, while a bind with a payload,
 * such as the one notifyMediaChanged sends, refreshes only the lock state, so the running
 * thumbnail request is kept.
 */
package app.gallery.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import app.drawable.CombinedIconDrawable
import app.resources.DrawableIds
import app.resources.DrawableRes2
import app.resources.ResourceIds
import app.util.isOutOfBounds
import app.util.getViewHolderContext
import com.bumptech.glide.Glide
import com.alvato.vault.modules.ghost.GMedia
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

class MediaGridAdapter(private val context: Context) :
    RecyclerView.Adapter<ViewHolder>() {
    var medias: MutableList<GMedia> = ArrayList()
        set(value) {
            field = value
            this.notifyDataSetChanged()
        }

    /**
     * One placeholder drawable instance is reused by every row's Glide request.
     */
    private val imageLoader = CombinedIconDrawable(
        context, DrawableRes2.mediaPlaceholder, DrawableRes2.mediaOverlay
    )

    //==========================================================================================
    fun notifyMediaChanged(media: GMedia) {
        val pos = medias.indexOf(media)
        if (medias.isOutOfBounds(pos)) {
            return
        }

        // Payload 1 routes to the payload bind below, which updates only the lock icon.
        this.notifyItemChanged(pos, 1)
    }


    //==========================================================================================
    override fun getItemCount(): Int {
        return medias.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val itemView = inflater.inflate(DrawableIds.mediaGridItem, parent, false)
        return MediaViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Holders of any other type are left unbound.
        if (holder !is MediaViewHolder) return
        val media = medias[position]
        holder.bindThumbnail(media)
        holder.bindLockState(media)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            // With no payload, super forwards to the two-argument bind, so a full bind runs.
            super.onBindViewHolder(holder, position, payloads)
            return
        }

        if (holder !is MediaViewHolder) return
        val media = medias[position]
        holder.bindLockState(media)
    }


    //==========================================================================================
    private inner class MediaViewHolder(itemView: View) : ViewHolder(itemView) {
        private val thumbnail: ImageView
        private val lockIcon: ImageView
        private val label: TextView

        init {
            // Replaces the inflated layout params so each cell fills the column width and sizes
            // its height to its content.
            itemView.layoutParams = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            thumbnail = itemView.findViewById(ResourceIds.resId2131362373)
            lockIcon = itemView.findViewById(ResourceIds.resId2131362378)
            label = itemView.findViewById(ResourceIds.resId2131362920)
        }

        fun bindThumbnail(item: GMedia) {
            // The label is hidden and emptied on every bind because holders are recycled.
            label.visibility = View.GONE
            label.text = ""
            if (item.aptState == 6) {
                // Clearing cancels any pending load from the item this recycled holder showed
                // before, so its image cannot land here later.
                Glide.with(getViewHolderContext()).clear(thumbnail)
                return
            }

            Glide.with(getViewHolderContext())
                .load(item.aesModel)
                .placeholder(imageLoader)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(thumbnail)
        }

        fun bindLockState(item: GMedia) {
            if (item.aptState == 6) {
                lockIcon.visibility = View.VISIBLE
                // Also drops whatever drawable the thumbnail still holds, leaving only the lock
                // icon visible.
                this.thumbnail.setImageDrawable(null)
            } else {
                lockIcon.visibility = View.GONE
            }

        }
    }
}
