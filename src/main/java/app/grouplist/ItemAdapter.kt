/*
 * Shows a flat list of media items as selectable thumbnails, with a duration caption on video
 * items only. Selection is read through the inherited isSelected and shown by both a check icon
 * and an overlay mark. Binds that carry payloads refresh only those two views, leaving the
 * thumbnail alone. Taps and long presses pass the holder's current bindingAdapterPosition to
 * toggleSelection and onItemLongPressed.
 */
package app.grouplist

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import app.drawable.CombinedIconDrawable
import app.media.MediaItem2
import app.resources.DrawableIds
import app.resources.DrawableRes2
import app.resources.ResourceIds
import app.util.getViewHolderContext
import com.bumptech.glide.Glide

class ItemAdapter(private val context: Context) : SelectableAdapter() {
    /**
     * A single drawable is built per adapter and serves as the loading placeholder for every row.
     */
    private val thumbnailLoader: CombinedIconDrawable =
        CombinedIconDrawable(context, DrawableRes2.primaryIconRes, DrawableRes2.secondaryIconRes)

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder !is ChildHolder) return
        // Items are cast without a check, so an element that is not a MediaItem2 throws
        // ClassCastException.
        val item: MediaItem2 = items[position] as MediaItem2
        holder.bindItem(item)
        holder.bindSelection(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater: LayoutInflater = LayoutInflater.from(parent.context)
        val view: View = layoutInflater.inflate(DrawableIds.selectableItem, parent, false)
        return ChildHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            // Empty payloads go to the superclass for a full bind; any payload only rebinds the
            // selection views.
            super.onBindViewHolder(holder, position, payloads)
        } else {
            if (holder !is ChildHolder) return
            holder.bindSelection(items[position] as MediaItem2)
        }
    }

    private inner class ChildHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener,
        View.OnLongClickListener {
        private val cover: ImageView = itemView.findViewById(ResourceIds.thumbnail)
        private val caption: TextView = itemView.findViewById(ResourceIds.caption)
        private val selectedMark: ImageView = itemView.findViewById(ResourceIds.selectedMark)
        private val checkIcon: ImageView = itemView.findViewById(ResourceIds.checkIcon)

        init {
            itemView.setOnClickListener(this)
            itemView.setOnLongClickListener(this)
            itemView.layoutParams = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }

        fun bindItem(item: MediaItem2) {
            if (item.isVideo()) {
                caption.visibility = View.VISIBLE
                caption.text = item.formatDuration()
            } else {
                // GONE also removes the caption's space, and clearing the text keeps a recycled
                // row from holding an earlier video's duration.
                caption.visibility = View.GONE
                caption.text = ""
            }
            // Each bind starts a new request into cover, which replaces the request a recycled
            // holder had in flight.
            Glide.with(this@ChildHolder.getViewHolderContext())
                .load(item.getFileUri())
                .placeholder(thumbnailLoader)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(cover)
        }

        fun bindSelection(item: MediaItem2) {
            // Selection is decided by the adapter's isSelected, so the check icon and mark always
            // change together.
            if (isSelected(item)) {
                checkIcon.setSelected(true)
                selectedMark.visibility = View.VISIBLE
            } else {
                checkIcon.setSelected(false)
                selectedMark.visibility = View.GONE
            }
        }

        override fun onClick(v: View) {
            // The position is read at click time rather than captured at bind, so it follows the
            // row if items move.
            toggleSelection(bindingAdapterPosition)
        }

        override fun onLongClick(v: View): Boolean {
            onItemLongPressed(bindingAdapterPosition)
            // Consuming the long press keeps it from also toggling selection.
            return true
        }
    }
}
