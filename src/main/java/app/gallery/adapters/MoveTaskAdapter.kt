/*
 * Lists MediaItem2 entries with a thumbnail, a duration label for videos, and a status shown as an
 * icon or a progress bar taken from flags and ratio. setItems installs the list, and refreshItem
 * signals a change to one item with a payload. onBindViewHolder then rebinds only the title and
 * status, while a full bind also starts the thumbnail load.
 */
package app.gallery.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.drawable.CombinedIconDrawable
import app.media.MediaItem2
import com.alvato.vault.R
import app.util.firstOrNull
import app.util.isOutOfBounds
import app.util.getViewHolderContext
import app.ext.toFileUriOrPlayer as toThumbnailModel
import com.bumptech.glide.Glide
import com.alvato.vault.ui.move.view.SMoveProgressView
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

class MoveTaskAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Empty until setItems, so the list shows no rows before then.
     */
    private var items: MutableList<MediaItem2> = mutableListOf()
    private val cache = CombinedIconDrawable(context, R.drawable.ic_media_placeholder, R.drawable.bg_media_placeholder)

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Reflects the list most recently passed to setItems.
     */
    val firstItem: MediaItem2?
        get() {
            return items.firstOrNull()
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder !is MoveTaskViewHolder) {
            return
        }

        val item = items[position]
        holder.bindTitle(item)
        holder.bindCover(item)
        holder.bindStatus(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val convertView = LayoutInflater.from(parent.context).inflate(R.layout._widget_move_task_item, parent, false)
        return MoveTaskViewHolder(convertView)
    }

    fun refreshItem(item: MediaItem2) {
        // Equality lookup that returns the first match only; an item not in the list gives -1, and
        // isOutOfBounds is checked before notifying.
        val lastIndex = items.indexOf(item)
        if (items.isOutOfBounds(lastIndex)) return
        // The payload 1 routes the rebind through the partial branch, so the thumbnail is not
        // reloaded on each progress change.
        notifyItemChanged(lastIndex, 1)
    }


    fun setItems(items: MutableList<MediaItem2>) {
        // Stores the given list reference without copying, so the caller's later changes show only
        // after a notify call.
        this.items = items
        notifyDataSetChanged()
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            // With no payloads, the default implementation forwards to the two-argument
            // onBindViewHolder for a full bind.
            super.onBindViewHolder(holder, position, payloads)
        } else {
            if (holder !is MoveTaskViewHolder) {
                return
            }
            val item = items[position]
            holder.bindTitle(item)
            holder.bindStatus(item)
        }
    }

    private inner class MoveTaskViewHolder(convertView: View) : RecyclerView.ViewHolder(convertView){
        private val thumbnail: ImageView
        private val statusIcon: ImageView
        private val progressView: SMoveProgressView
        private val titleText: TextView


        init {
            convertView.layoutParams = RecyclerView.LayoutParams(MATCH_PARENT, WRAP_CONTENT)

            thumbnail = convertView.findViewById(R.id.thumbnail)
            statusIcon = convertView.findViewById(R.id.status_icon)
            progressView = convertView.findViewById(R.id.progress_view)
            titleText = convertView.findViewById(R.id.duration_text)
        }

        fun bindTitle(item: MediaItem2) {
            // Only videos show a duration. Other items hide and empty the label, so a recycled row
            // that last showed a video does not keep its duration.
            if (item.isVideo()) {
                titleText.visibility = View.VISIBLE
                titleText.text = item.formatDuration()
            } else {
                titleText.visibility = View.GONE
                titleText.text = ""
            }
        }

        fun bindCover(item: MediaItem2) {
            // Loads whatever toThumbnailModel returns for the item; the shared placeholder shows
            // while loading, and the bitmap crossfades in when it arrives.
            Glide.with(getViewHolderContext())
                .load(item.toThumbnailModel())
                .placeholder(cache)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(thumbnail)
        }

        fun bindStatus(item: MediaItem2) {
            // States 0, 3 and 5 show an icon, 4 shows nothing, any other state shows the progress
            when (item.flags) {
                // Both visibilities are set in every branch, since a recycled row may carry the
                // other state's views. For example, a row last in state 3 has its icon showing,
                // and rebinding it with flags 2 must hide the icon and show progress at ratio.
                0 -> {
                    progressView.visibility = View.GONE
                    statusIcon.visibility = View.VISIBLE
                    statusIcon.setImageResource(R.drawable.ic_move_pending)
                }
                3 -> {
                    progressView.visibility = View.GONE
                    statusIcon.visibility = View.VISIBLE
                    statusIcon.setImageResource(R.drawable.ic_move_finished)
                }
                5 -> {
                    progressView.visibility = View.GONE
                    statusIcon.visibility = View.VISIBLE
                    statusIcon.setImageResource(R.drawable.ic_move_error)
                }
                4 -> {
                    progressView.visibility = View.GONE
                    statusIcon.visibility = View.GONE
                }
                else -> {
                    progressView.visibility = View.VISIBLE
                    statusIcon.visibility = View.GONE
                    progressView.percent = item.ratio
                }
            }
        }
    }
}
