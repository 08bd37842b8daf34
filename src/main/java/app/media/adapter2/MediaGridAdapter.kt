/*
 * Shows SMedia items as grid cells with a name, a source file size, a valid-day count, an icon or
 * thumbnail and a check mark. A full bind runs bindContent and then bindSelection. A payload bind
 * from BaseMediaAdapter's selection changes runs bindSelection alone. Each cell listens for clicks
 * and long clicks and forwards its adapter position to the base class, which handles opening and
 * selection.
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
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

class MediaGridAdapter(context: Context): BaseMediaAdapter(context) {
    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(DrawableIds.mediaGridItem, parent, false)
        return GridViewHolder(view)
    }

    /**
     * Empty payloads mean a full bind through the base class and the two-argument overload; any
     * payload rebinds only the check mark.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            if (holder !is GridViewHolder) return

            val item = items[position]
            holder.bindSelection(item)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder !is GridViewHolder) return

        val item = items[position]
        holder.bindContent(item)
        holder.bindSelection(item)
    }

    private inner class GridViewHolder(itemView: View) :RecyclerView.ViewHolder(itemView), View.OnClickListener, View.OnLongClickListener {
        private val thumbnail: ImageView = itemView.findViewById(ResourceIds.ivThumbnail)
        private val nameText: TextView = itemView.findViewById(ResourceIds.tvName)
        private val sizeText: TextView = itemView.findViewById(ResourceIds.tvDesc)
        private val checkBox: ImageView = itemView.findViewById(ResourceIds.ivCheck)
        private val daysText: TextView = itemView.findViewById(ResourceIds.tvValidDays)

        init {
            itemView.layoutParams = RecyclerView.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
            itemView.setOnClickListener(this)
            itemView.setOnLongClickListener(this)
        }

        fun bindContent(item: SMedia) {
            nameText.text = item.displayName
            // The size text is formatted by formatSrcFileSize, which needs the adapter's context.
            sizeText.text = item.formatSrcFileSize(context)

            daysText.text = item.computeValidDay().toString()

            // Only APK items load an image through Glide; every other item gets the static icon
            // from formatIcon.
            if (item.isApkFile) {
                // With cross-fade enabled, the placeholder fades out while the loaded image fades
                // in, instead of staying drawn underneath.
                val config = DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true).build()
                Glide.with(getViewHolderContext())
                    .load(item.getAESModel(context))
                    .placeholder(DrawableRes2.apkPlaceholder)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .transition(DrawableTransitionOptions.withCrossFade(config))
                    .into(thumbnail)
            } else {
                // Clearing cancels any pending Glide request on this recycled view, so an earlier
                // APK load cannot later overwrite the static icon.
                Glide.with(getViewHolderContext()).clear(thumbnail)
                thumbnail.setImageResource(item.formatIcon)
            }
        }

        fun bindSelection(item: SMedia) {
            if (!isSelectionMode) {
                // INVISIBLE keeps the check mark's space, so the cell layout does not shift when
                // entering or leaving selection mode.
                checkBox.visibility = View.INVISIBLE
            } else {
                checkBox.visibility = View.VISIBLE
                checkBox.isSelected = isSelected(item)
            }
        }

        override fun onClick(view: View) {
            // Selection toggling and item opening are decided in onItemClicked from this position.
            onItemClicked(bindingAdapterPosition)
        }

        override fun onLongClick(view: View?): Boolean {
            // The returned value tells the view whether the long click was consumed; it is false
            // when selection mode is already active.
            return onItemLongClicked(bindingAdapterPosition)
        }
    }
}
