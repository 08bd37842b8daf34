/*
 * Shows SMedia items as detail rows with a name, an optional audio description, a duration, a
 * valid-day count, a bitmap thumbnail and a check mark. A full bind goes through bindContent and
 * bindSelection. A bind with payloads, which come from the selection updates in BaseMediaAdapter,
 * calls bindSelection alone. Row clicks and long clicks pass the adapter position to the base
 * class, which decides between opening the item and toggling its selection.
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
import app.resources.DrawableRes2
import app.resources.ResourceIds
import app.util.getViewHolderContext
import com.bumptech.glide.Glide
import com.alvato.vault.modules.kernel.SMedia
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions

class MediaDetailAdapter(context: Context) : BaseMediaAdapter(context) {
    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(DrawableIds.mediaDetailItem, parent, false)
        return DetailViewHolder(view)
    }

    /**
     * The two branches are exclusive. Empty payloads go to the base class, which calls the
     * two-argument overload for a full bind, while any payload only refreshes the check mark.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            if (holder !is DetailViewHolder) return

            val item = items[position]
            holder.bindSelection(item)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder !is DetailViewHolder) return

        val item = items[position]
        holder.bindContent(item)
        holder.bindSelection(item)
    }

    private inner class DetailViewHolder(itemView: View) :RecyclerView.ViewHolder(itemView), View.OnClickListener, View.OnLongClickListener {
        private val thumbnail: ImageView = itemView.findViewById(ResourceIds.ivThumbnail)
        private val nameText: TextView = itemView.findViewById(ResourceIds.tvName)
        private val audioText: TextView = itemView.findViewById(ResourceIds.tvDesc)
        private var durationText: TextView = itemView.findViewById(ResourceIds.tvDuration)
        private val checkBox: ImageView = itemView.findViewById(ResourceIds.ivCheck)
        private val daysText: TextView = itemView.findViewById(ResourceIds.tvValidDays)

        init {
            itemView.layoutParams = RecyclerView.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
            itemView.setOnClickListener(this)
            itemView.setOnLongClickListener(this)
        }

        fun bindContent(item: SMedia) {
            nameText.text = item.displayName

            // An empty description hides the view and clears its text, so a recycled row does not
            // keep the previous item's description.
            val audioDesc = item.getAudioDesc(context)
            if (audioDesc.isNotEmpty()) {
                audioText.visibility = View.VISIBLE
                audioText.text = audioDesc
            } else {
                audioText.visibility = View.GONE
                audioText.text = ""
            }

            durationText.text = item.formatDuration()
            daysText.text = item.computeValidDay().toString()

            // asBitmap matches BitmapTransitionOptions for the crossfade. The placeholder is a
            // fixed audio drawable rather than the shared imageCache.
            Glide.with(getViewHolderContext()).asBitmap().load(item.getAESModel(context))
                .placeholder(DrawableRes2.audioPlaceholder)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transition(BitmapTransitionOptions.withCrossFade())
                .into(thumbnail)
        }

        fun bindSelection(item: SMedia) {
            if (!isSelectionMode) {
                // INVISIBLE keeps the check mark's space, so the row's layout does not shift when
                // selection mode toggles.
                checkBox.visibility = View.INVISIBLE
            } else {
                checkBox.visibility = View.VISIBLE
                checkBox.isSelected = isSelected(item)
            }
        }

        override fun onClick(view: View) {
            // Taps are resolved against the current adapter position, so a stale position from a
            // moved row is not used.
            onItemClicked(bindingAdapterPosition)
        }

        override fun onLongClick(view: View?): Boolean {
            return onItemLongClicked(bindingAdapterPosition)
        }
    }
}
