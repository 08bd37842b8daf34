/*
 * Lists media items with a thumbnail and a status, which is either an icon or a progress bar read
 * from each item's aptState and aptProgress. The caller hands over the list with setMedia and
 * calls refreshMedia with an item whose status changed. refreshMedia posts a change with a
 * payload, so onBindViewHolder takes the partial path and rebinds only the status. A full bind
 * loads the thumbnail first, then the status.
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
import com.alvato.vault.R
import app.util.firstOrNull
import app.util.isOutOfBounds
import app.util.getViewHolderContext
import com.bumptech.glide.Glide
import com.alvato.vault.modules.ghost.GMedia
import com.alvato.vault.ui.move.view.SMoveProgressView
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

class MediaAdapter2(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Starts empty, so getItemCount is 0 until setMedia replaces it.
     */
    private var items: MutableList<GMedia> = mutableListOf()
    private val cache = CombinedIconDrawable(context, R.drawable.ic_media_placeholder, R.drawable.bg_media_placeholder)

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Reads whichever list is held at the moment, so it follows the latest setMedia.
     */
    val firstMedia: GMedia?
        get() {
            return items.firstOrNull()
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder !is MediaViewHolder) {
            return
        }

        val item = items[position]
        holder.bindCover(item)
        holder.bindStatus(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val convertView = LayoutInflater.from(parent.context).inflate(R.layout._widget_move_monitor_item, parent, false)
        return MediaViewHolder(convertView)
    }

    fun refreshMedia(item: GMedia) {
        // indexOf matches by equality and returns only the first match, so with duplicates only
        // the first row refreshes; an item that is absent gives -1, which is checked before any
        // notify.
        val lastIndex = items.indexOf(item)
        if (items.isOutOfBounds(lastIndex)) return
        // The payload 1 makes the payload list non-empty, so this row takes the status-only path
        // below instead of a full rebind.
        notifyItemChanged(lastIndex, 1)
    }

    fun setMedia(items: MutableList<GMedia>) {
        // Keeps the caller's own list rather than a copy, so later edits the caller makes reach
        // the rows only after a notify.
        this.items = items
        notifyDataSetChanged()
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            // RecyclerView.Adapter's default here calls the two-argument onBindViewHolder, which
            // is the full bind.
            super.onBindViewHolder(holder, position, payloads)
        } else {
            if (holder !is MediaViewHolder) {
                return
            }
            val item = items[position]
            holder.bindStatus(item)
        }
    }

    private inner class MediaViewHolder(convertView: View) : RecyclerView.ViewHolder(convertView){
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

        fun bindCover(item: GMedia) {
            // The duration label is always hidden and emptied, so a recycled row never keeps text
            // from an earlier bind.
            titleText.visibility = View.GONE
            titleText.text = ""

            // The shared placeholder shows until the load finishes; DiskCacheStrategy.ALL keeps
            // both the source data and the resized result on disk.
            Glide.with(getViewHolderContext())
                .load(item.getGModelOfMedia())
                .placeholder(cache)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(thumbnail)
        }

        fun bindStatus(item: GMedia) {
            // States 0, 3 and 5 show an icon, 4 shows nothing, any other state shows the progress
            when (item.aptState) {
                // Each branch sets both views' visibility because holders are recycled. For
                // example, a row last bound with state 4 has both views hidden, so rebinding it
                // with state 1 has to show the progress view again and set its value to
                // aptProgress.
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
                    progressView.percent = item.aptProgress
                }
            }
        }
    }
}
