/*
 * Shows the selectable adapter's items as bookmark rows, each with a title, URL, favicon
 * thumbnail, and either an action button or a selection mark. Partial rebinds use the payload: 1
 * rebinds content and selection, 2 rebinds only selection, and any other value does nothing.
 * Tapping the action button reports an item click, while tapping elsewhere on the row toggles
 * selection. Both go through the base class with the holder's current adapter position.
 */
package app.browser

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.download.Bookmark
import com.alvato.vault.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy

class MediaItemAdapter(context: Context) : SelectableAdapter(context) {

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        // Holders of any other type are left unbound.
        if (holder !is ItemViewHolder) return

        // Every entry in items must be a Bookmark, or the cast throws ClassCastException.
        @Suppress("UNCHECKED_CAST")
        val item = items[position] as Bookmark

        holder.bindContent(item)
        holder.bindSelection(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_media_lg_2, parent, false)
        return ItemViewHolder(itemView)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any?>
    ) {
        // Empty payloads mean a full rebind, which goes through the two-argument overload.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
            return
        }
        if (holder !is ItemViewHolder) return

        @Suppress("UNCHECKED_CAST")
        val item = items[position] as Bookmark

        // Only the first payload is read. If payloads [2, 1] arrive together, only the selection
        // is rebound.
        when (payloads[0]) {
            1 -> {
                holder.bindContent(item)
                holder.bindSelection(item)
            }

            2 -> {
                holder.bindSelection(item)
            }

            else -> {}
        }
    }

    private inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        private val thumbnail: ImageView
        private val titleView: TextView
        private val subtitleView: TextView
        private val actionButton: ImageButton
        private val selectedIcon: ImageView

        init {
            // Layout params are set in code to full width and wrap-content height, replacing
            // whatever the inflated view had.
            itemView.layoutParams = RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT
            )
            thumbnail = itemView.findViewById(R.id.image_thumbnail)
            titleView = itemView.findViewById(R.id.text_title)
            subtitleView = itemView.findViewById(R.id.text_subtitle)
            actionButton = itemView.findViewById(R.id.button_action)
            selectedIcon = itemView.findViewById(R.id.image_selected)

            itemView.setOnClickListener(this)
            actionButton.setOnClickListener(this)
        }

        fun bindContent(item: Bookmark) {
            titleView.text = item.webName
            subtitleView.text = item.webUrl
            // The same placeholder shows while the favicon loads and when loading fails.
            // DiskCacheStrategy.ALL caches both the source and the transformed image.
            Glide.with(context)
                .load(item.getFaviconUrl())
                .placeholder(R.drawable.ic_search_placeholder_2)
                .error(R.drawable.ic_search_placeholder_2)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(thumbnail)
        }

        /**
         * In select mode the action button becomes INVISIBLE, so it keeps its space and the row
         * does not shift. Outside select mode the selection icon is GONE and takes no space.
         */
        fun bindSelection(item: Bookmark) {
            if (isSelectMode()) {
                actionButton.visibility = View.INVISIBLE
                selectedIcon.visibility = View.VISIBLE
                // The icon's selected state follows whether the item is currently in the
                // selection.
                selectedIcon.setSelected(isSelected(item))
            } else {
                actionButton.visibility = View.VISIBLE
                selectedIcon.visibility = View.GONE
            }
        }

        /**
         * A tap on the action button opens the item, and a tap on any other part of the row
         * toggles its selection.
         */
        override fun onClick(v: View) {
            if (v == actionButton) {
                onItemClick(bindingAdapterPosition)
            } else {
                toggleSelection(bindingAdapterPosition)
            }
        }
    }
}
