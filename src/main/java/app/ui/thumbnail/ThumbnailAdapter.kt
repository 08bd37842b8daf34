/*
 * Adapts a list of BreakinItem entries to a RecyclerView, with each row showing the item's
 * last-time text and an image loaded from its file Uri. Assigning items replaces the list and
 * redraws every row. A row tap maps the holder's position back into items and passes that item to
 * the registered OnItemClickListener.
 */
package app.ui.thumbnail

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.breakin.BreakinItem
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.Glide
import app.drawable.CombinedIconDrawable
import app.resources.DrawableRes2 as DrawableRes
import app.resources.LayoutIds
import app.resources.ResourceIds
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import app.util.getViewHolderContext
import app.util.isOutOfBounds

class ThumbnailAdapter(val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    interface OnItemClickListener {
        fun onItemClick(item: BreakinItem)
    }

    private var listener: OnItemClickListener? = null
    private val placeholder = CombinedIconDrawable(context, DrawableRes.placeholderIcon, DrawableRes.placeholderBackground)
    
    /**
     * Changes reach the view only by assigning a new list, and each assignment redraws every row.
     */
    var items: List<BreakinItem> = mutableListOf()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        this.listener = listener
    }

    private fun dispatchItemClick(position: Int) {
        // The guard keeps stale holder positions, including NO_POSITION (-1), from indexing items.
        // When no listener is set, the tap does nothing.
        if (!items.isOutOfBounds(position)) {
            items[position].also {
                listener?.onItemClick(it)
            }
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder !is ThumbnailViewHolder) {
            return
        }

        items[position].also {
            holder.bind(it)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ThumbnailViewHolder(LayoutInflater.from(parent.context).inflate(LayoutIds.thumbnailItem, parent, false))
    }


    private inner class ThumbnailViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        private val thumbnail: ImageView = itemView.findViewById(ResourceIds.resId2131362373)
        private val title: TextView = itemView.findViewById(ResourceIds.resId2131362908)

        init {
            // Overrides the inflated params so each row spans the list width and wraps its height.
            itemView.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
            itemView.setOnClickListener(this)
        }

        fun bind(item: BreakinItem) {
            title.text = item.getLastTimeText()

            // Resets to the placeholder first so a recycled row does not keep the previous item's
            // image while Glide loads. The Uri is resolved with the adapter's context, while the
            // request itself uses the holder's context.
            thumbnail.setImageDrawable(placeholder)
            Glide.with(getViewHolderContext())
                .load(item.getFileUri(context))
                .placeholder(placeholder)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(thumbnail)
        }

        override fun onClick(v: View) {
            dispatchItemClick(bindingAdapterPosition)
        }
    }
}
