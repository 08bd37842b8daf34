/*
 * Renders MediaItem2 rows with a name, an optional artist line, a duration and a Glide thumbnail,
 * using SelectableAdapter's selection list. A full bind sets every field and the selection
 * indicator. A bind with payloads only refreshes the indicator, so the thumbnail is not reloaded;
 * toggleSelection triggers this kind of bind through notifyItemChanged(position, 0). A tap toggles
 * the row's selection, and a long press forwards the position to the selection listener.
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
import app.media.MediaItem2
import app.resources.DrawableRes2 as DrawableRes
import app.resources.LayoutIds
import app.resources.ResourceIds
import app.util.getViewHolderContext
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions

class MediaListAdapter(private val context: Context) : SelectableAdapter() {

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(LayoutIds.mediaItem, parent, false)
        return MediaViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder !is MediaViewHolder) return
        val item = items[position]
        holder.bind(item)
        holder.updateSelected(item)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // With no payloads, the base RecyclerView implementation delegates to the two-argument
        // onBindViewHolder, which gives a full bind.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
            return
        }
        if (holder !is MediaViewHolder) return
        val item = items[position]
        holder.updateSelected(item)
    }

    private inner class MediaViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener, View.OnLongClickListener {
        private val thumbnail: ImageView = itemView.findViewById(ResourceIds.thumbnail)
        private val titleView: TextView = itemView.findViewById(ResourceIds.mediaName)
        private val subtitleView: TextView = itemView.findViewById(ResourceIds.mediaSubtitle)
        private var durationView: TextView = itemView.findViewById(ResourceIds.mediaDuration)
        private val selectedIndicator: ImageView = itemView.findViewById(ResourceIds.checkmark)

        init {
            // Full width and content height (MATCH_PARENT, WRAP_CONTENT).
            itemView.layoutParams = RecyclerView.LayoutParams(-1, -2)
            itemView.setOnClickListener(this)
            itemView.setOnLongClickListener(this)
        }

        fun bind(item: MediaItem2) {
            titleView.text = item.name
            // An empty artist line hides the subtitle and blanks its text, so a recycled row never
            // shows the previous item's artist.
            item.getArtistLine().takeIf { it.isNotEmpty() }
                ?.also {
                    subtitleView.isVisible = true
                    subtitleView.text = it
                }
                ?: run {
                    subtitleView.isVisible = false
                    subtitleView.text = ""
                }
            durationView.text = item.formatDuration()
            Glide.with(getViewHolderContext())
                .asBitmap()
                .load(item.toFileHandle())
                .placeholder(DrawableRes.placeholder)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transition(BitmapTransitionOptions.withCrossFade())
                .into(thumbnail)
        }

        fun updateSelected(item: MediaItem2) {
            // Uses the view's selected state, not its visibility, so the indicator stays shown
            // whether or not the item is selected.
            selectedIndicator.isSelected = isSelected(item)
        }

        override fun onClick(v: View) {
            // The position is passed on unchecked because toggleSelection does its own bounds
            // check.
            toggleSelection(bindingAdapterPosition)
        }

        override fun onLongClick(v: View): Boolean {
            onItemLongPressed(bindingAdapterPosition)
            // Returning true consumes the long press, so the click listener does not also fire and
            // toggle the selection.
            return true
        }
    }
}
