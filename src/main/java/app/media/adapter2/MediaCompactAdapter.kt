/*
 * Shows SMedia items as compact rows with a duration, a valid-day count, a thumbnail loaded
 * through Glide and a check mark. A full bind sets content and selection state. A payload bind,
 * triggered by BaseMediaAdapter's selection updates, refreshes only the check mark. Click and
 * long-click listeners on each row pass the holder's adapter position to the base class, which
 * opens the item or changes the selection.
 */
package app.media.adapter2

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.resources.DrawableIds
import app.resources.ResourceIds
import app.util.getViewHolderContext
import com.bumptech.glide.Glide
import com.alvato.vault.modules.kernel.SMedia
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

class MediaCompactAdapter(context: Context) : BaseMediaAdapter(context) {
    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(DrawableIds.mediaCompactItem, parent, false)
        return CompactViewHolder(view)
    }

    /**
     * With no payloads, the base implementation delegates to the two-argument overload for a full
     * bind, and control then falls through to bindSelection again. With any payload, only the
     * check mark is rebound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        }
        if (holder !is CompactViewHolder) return

        val item = items[position]
        holder.bindSelection(item)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder !is CompactViewHolder) return

        val item = items[position]
        holder.bindContent(item)
        holder.bindSelection(item)
    }

    private inner class CompactViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener,
        View.OnLongClickListener {
        private val thumbnail: ImageView = itemView.findViewById(ResourceIds.ivThumbnail)
        private val durationText: TextView = itemView.findViewById(ResourceIds.tvDuration)
        private val checkBox: ImageView = itemView.findViewById(ResourceIds.ivCheck)
        private val daysText: TextView = itemView.findViewById(ResourceIds.tvValidDays)

        init {
            // Overrides the inflated layout params so each row fills the list width and wraps its
            // height.
            itemView.layoutParams = RecyclerView.LayoutParams(MATCH_PARENT, WRAP_CONTENT)

            itemView.setOnClickListener(this)
            itemView.setOnLongClickListener(this)
        }

        fun bindContent(item: SMedia) {
            durationText.text = item.formatDuration()
            daysText.text = item.computeValidDay().toString()

            // The placeholder is the imageCache drawable from BaseMediaAdapter, and the model
            // comes from getAESModel. DiskCacheStrategy.ALL keeps both the source data and the
            // transformed result on disk.
            Glide.with(getViewHolderContext())
                .load(item.getAESModel(context))
                .placeholder(imageCache)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(thumbnail)
        }

        fun bindSelection(item: SMedia) {
            if (!isSelectionMode) {
                // GONE collapses the check mark's space, whereas the detail and grid rows use
                // INVISIBLE.
                checkBox.visibility = View.GONE
            } else {
                checkBox.visibility = View.VISIBLE
                checkBox.isSelected = isSelected(item)
            }
        }

        override fun onClick(view: View) {
            // bindingAdapterPosition is RecyclerView.NO_POSITION while the holder is detached, and
            // onItemClicked checks the position with isOutOfBounds before indexing.
            onItemClicked(bindingAdapterPosition)
        }

        override fun onLongClick(view: View?): Boolean {
            // onItemLongClicked enters selection mode before the position reaches the bounds check
            // in onItemClicked.
            return onItemLongClicked(bindingAdapterPosition)
        }
    }
}
