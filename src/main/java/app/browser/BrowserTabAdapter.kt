/*
 * Shows each browser window from getWindows() as a row with a site icon, a title and a preview
 * image, and styles the row at getSelectedIndex() as selected. A full bind refreshes both the row
 * and the preview, while a partial bind uses integer payloads to refresh only one of them. Taps on
 * a row and on its close button go back to the base class through notifyWindowSelected and
 * notifyWindowClosed, with the holder's current adapter position.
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
import com.alvato.vault.R as CommonR
import com.alvato.vault.R
import app.util.getColorCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.alvato.vault.ui.browser.view.BrowserWindow

class BrowserTabAdapter(context: Context) : TabAdapter(context) {

    override fun getItemCount(): Int = getWindows().size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is TabViewHolder) {
            val website = getWindows()[position]
            // The tag is set again on every bind, full or partial, so it holds the latest bound
            // position.
            holder.itemView.tag = position
            holder.bindItem(website, position)
            holder.bindPreview(website)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val root = inflater.inflate(R.layout.adapter_browser_tab, parent, false)
        return TabViewHolder(root)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // An empty payload list means a full rebind, so the call falls back to the two-argument
        // overload. Payload values other than 1 and 2 match no branch and change nothing.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
            return
        }
        if (holder is TabViewHolder) {
            val website = getWindows()[position]
            holder.itemView.tag = position
            // 1 refreshes title and icon, 2 refreshes the preview
            for (payload in payloads) when (payload) {
                1 -> {
                    holder.bindItem(website, position)
                }
                2 -> {
                    holder.bindPreview(website)
                }
            }
        }
    }

    private inner class TabViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener {

        init {
            // Replaces the layout params the inflated root got from its parent with full-width,
            // content-height RecyclerView params.
            itemView.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }

        private val thumbnail: ImageView = itemView.findViewById(R.id.icon)
        private val title: TextView = itemView.findViewById(R.id.title)
        private val preview: ImageView = itemView.findViewById(R.id.preview)
        private val closeButton: ImageButton = itemView.findViewById(R.id.close)

        init {
            itemView.setOnClickListener(this)
            closeButton.setOnClickListener(this)
        }

        fun bindItem(item: BrowserWindow, position: Int) {
            // Selection comes from comparing the bound position with getSelectedIndex(). When the
            // selection moves, both the old and the new row need a bind, and payload 1 is enough
            // for that, before they restyle.
            if (getSelectedIndex() == position) {
                itemView.setBackgroundResource(R.drawable.browser_tab_adapter_selected_background)
                title.setTextColor(getContext().getColorCompat(CommonR.color.text_selected))
                closeButton.setImageResource(R.drawable.close_selected)
            } else {
                itemView.setBackgroundResource(R.drawable.browser_tab_adapter_normal_background)
                title.setTextColor(getContext().getColorCompat(R.color.text_normal))
                closeButton.setImageResource(R.drawable.close_normal)
            }
            val iconRes = if (getSelectedIndex() == position) {
                R.drawable.browser_site_icon_selected
            } else {
                R.drawable.browser_site_icon_normal
            }
            val website = item.currentWebsite
            if (website == null) {
                // Clearing cancels any Glide load still pending from an earlier bind of this
                // recycled holder. Without it, that load could replace the default icon when it
                // finishes.
                Glide.with(getContext()).clear(thumbnail)
                thumbnail.setImageResource(iconRes)
                title.setText(R.string.untitled_window)
            } else {
                // The title shows the URL. The same fallback icon is used while loading and when
                // the load fails, and ALL keeps both the source and the transformed image in the
                // disk cache.
                title.text = website.url
                Glide.with(getContext())
                    .load(website.iconUrl)
                    .placeholder(iconRes).error(iconRes)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(thumbnail)
            }
        }

        fun bindPreview(item: BrowserWindow) {
            val cover = item.windowCover
            if (cover == null) {
                preview.setImageResource(R.drawable.browser_tap_preview_placeholder)
            } else {
                preview.setImageBitmap(cover)
            }
        }

        override fun onClick(v: View) {
            if (v == closeButton) {
                // bindingAdapterPosition is read at click time, so it reflects moves made since
                // the last bind.
                notifyWindowClosed(bindingAdapterPosition)
            } else {
                notifyWindowSelected(bindingAdapterPosition)
            }
        }
    }
}
