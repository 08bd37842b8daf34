/*
 * Concrete SelectableAdapter that draws item_media_select rows with a name, a description, an
 * icon, a selection mark and a sort handle. A full bind sets both the content and the selection
 * mark. A bind with any payload refreshes only the mark, which matches the
 * notifyItemChanged(index, 0) sent by toggleItem. A tap on a row toggles it, and pressing the sort
 * handle starts a drag through the inherited touchHelper.
 */
package app.media.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.prefs.AppSettings
import com.alvato.vault.R
import app.util.getViewHolderContext
import app.util.selectViewHolder
import com.bumptech.glide.Glide
import com.alvato.vault.modules.kernel.SMedia
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

class SelectableMediaAdapter(context: Context) : SelectableAdapter(context) {
    /**
     * Read once from AppSettings.getMediaSortMode on first use, so a later change to that setting
     * does not affect this adapter instance.
     */
    private val spanCount by lazy { AppSettings.getMediaSortMode() }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_media_select, parent, false)
        return SelectableMediaHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder !is SelectableMediaHolder) {
            return
        }
        val item = mediaList[position]
        holder.bindMedia(item)
        holder.bindSelection(item)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        // With no payload, the base implementation forwards to the two-argument onBindViewHolder,
        // which does a full bind.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
            return
        }
        if (holder !is SelectableMediaHolder) {
            return
        }
        // Any non-empty payload, whatever its value, rebinds only the selection mark and leaves
        // the icon load alone.
        holder.bindSelection(mediaList[position])
    }

    override fun getItemCount(): Int {
        return mediaList.size
    }

    private inner class SelectableMediaHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener, View.OnTouchListener {
        private val iconView: ImageView = itemView.findViewById(R.id.iv_icon)
        private val nameView: TextView = itemView.findViewById(R.id.tv_title)
        private val descView: TextView = itemView.findViewById(R.id.tv_desc)
        private val selectedView: ImageView = itemView.findViewById(R.id.iv_sel)
        private val sortButton: ImageButton = itemView.findViewById(R.id.ib_sort)

        init {
            itemView.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
            itemView.setOnClickListener(this)
            sortButton.setOnTouchListener(this)
        }

        fun bindMedia(media: SMedia) {
            nameView.text = media.displayName
            descView.text = media.formatSrcDesc(context)
            // The drag handle is shown only when spanCount is 0.
            sortButton.visibility = if (spanCount == 0) View.VISIBLE else View.GONE
            if (media.isApkFile) {
                val options = DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true).build()
                Glide.with(getViewHolderContext()).load(media.getAESModel(context)).placeholder(android.R.drawable.sym_def_app_icon).diskCacheStrategy(DiskCacheStrategy.ALL)
                    .transition(DrawableTransitionOptions.withCrossFade(options)).into(iconView)
            } else {
                // Cancels a pending Glide load from an earlier bind so it cannot replace the
                // format icon.
                Glide.with(getViewHolderContext()).clear(iconView)
                iconView.setImageResource(media.formatIcon)
            }
        }

        fun bindSelection(item: SMedia) {
            // Sets the mark's selected state from the adapter's selection list.
            selectedView.isSelected = isSelected(item)
        }

        override fun onClick(v: View) {
            // If no valid position is available, toggleItem's bounds check ignores the tap.
            toggleItem(bindingAdapterPosition)
        }

        override fun onTouch(v: View, event: MotionEvent): Boolean {
            if (event.action == MotionEvent.ACTION_DOWN) {
                // The drag starts on the first touch-down on the handle, without a long press, by
                // handing this holder to touchHelper through selectViewHolder.
                touchHelper.selectViewHolder(this)
            }
            // Every touch on the handle is consumed, so pressing the handle never counts as a tap
            // that toggles the row.
            return true
        }
    }
}
