/*
 * Shows the inherited medias list as thumbnails with a duration chip, a backup action icon and a
 * selection check mark. A full bind loads the thumbnail and sets the state views, while a payload
 * bind resets only the state views, such as when selection mode or a backup flag changes. Clicks,
 * long clicks and action-button taps pass the holder's adapter position to handlers in the base
 * class.
 */
package app.gallery

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.billing.AppHelper
import app.resources.DrawableIds
import app.resources.ResourceIds
import app.util.getViewHolderContext
import com.bumptech.glide.Glide
import com.alvato.vault.modules.kernel.SMedia
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

class MediaListAdapter3(context: Context): MediaAdapterBase(context) {
    override fun getItemCount(): Int {
        return medias.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder !is MediaViewHolder) return

        val media = medias[position]

        holder.bindThumbnail(media)
        holder.bindState(media)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(DrawableIds.mediaItemLayout, parent, false)
        return MediaViewHolder(itemView)
    }

    /**
     * bindState below runs on every call, including the empty-payload case right after the
     * superclass bind.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        }

        if (holder !is MediaViewHolder) return

        val media = medias[position]

        holder.bindState(media)
    }

    /**
     * Resolves its child views once; the thumbnail and the chip are filled only on a full bind.
     */
    private inner class MediaViewHolder(itemView: View): RecyclerView.ViewHolder(itemView), View.OnClickListener, View.OnLongClickListener {
        private val thumbnail = itemView.findViewById<ImageView>(ResourceIds.hotCoverImage)
        private val durationText = itemView.findViewById<TextView>(ResourceIds.chipText)
        private val checkIcon = itemView.findViewById<ImageView>(ResourceIds.checkIcon)
        private val actionButton = itemView.findViewById<ImageView>(ResourceIds.backupButton)

        init {
            // Each item fills the parent's width and sizes its height to its content.
            itemView.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)

            // The row takes both click and long click; the action button takes only click, which
            // onClick tells apart by view.
            itemView.setOnClickListener(this)
            itemView.setOnLongClickListener(this)
            actionButton.setOnClickListener(this)
        }

        /**
         * Loads through Glide with the inherited imageLoader as the placeholder and with both
         * source and result cached on disk.
         */
        fun bindThumbnail(item: SMedia) {
            durationText.text = item.formatDuration()

            Glide.with(getViewHolderContext())
                .load(item.getAESModel(context))
                .placeholder(imageLoader)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(thumbnail)
        }

        fun bindState(item: SMedia) {
            // Shown only when the media isn't backed up and isNotFullVersion is false:
            // isBackup=false on the full version gives VISIBLE, and either flag true gives GONE.
            actionButton.visibility = if (!item.isBackup && !AppHelper.isNotFullVersion) {
                View.VISIBLE
            } else {
                View.GONE
            }

            // Outside selection mode the check mark is hidden; inside it, its selected state
            // follows isSelected for this item.
            if (!isSelectionMode()) {
                checkIcon.visibility = View.GONE
            } else {
                checkIcon.visibility = View.VISIBLE
                checkIcon.isSelected = isSelected(item)
            }
        }

        /**
         * A tap on the action button goes to onItemClick, and a tap anywhere else on the row goes
         * to onItemLongPress. The position is passed without a bounds check here.
         */
        override fun onClick(v: View) {
            if (v == actionButton) {
                onItemClick(bindingAdapterPosition)
                return
            }
            onItemLongPress(bindingAdapterPosition)
        }

        /**
         * Returns the handler's result, so true consumes the long press and stops any click from
         * following.
         */
        override fun onLongClick(view: View): Boolean {
            return onLongClick2(bindingAdapterPosition)
        }
    }
}
