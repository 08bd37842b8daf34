/*
 * Shows a RecyclerView list of MediaItem2 rows, each with a name, a formatted file size, an icon
 * loaded through Glide from an ApkModel built on the item's path, and a status line. When an
 * item's tag is an AppInfo, the row shows the app's name and an installed or not-installed status,
 * checked against package names read once per adapter. A full bind sets all of this plus the
 * selection marker, while a bind with payloads only refreshes the marker. A row click goes to
 * listener.onItemToggled, a click on the size text goes to toggleItem, and a long press goes to
 * listener.onItemOpened.
 */
package app.adapters

import android.content.Context
import android.text.format.Formatter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.icons.loader.ApkModel
import app.media.MediaItem2
import app.media3.AppInfo
import app.media3.AppUtils
import app.resources.DrawableIds
import app.resources.DrawableRes2
import app.resources.ResourceIds
import app.resources.StringIds
import app.util.ViewUtils
import com.bumptech.glide.Glide
import com.google.android.exoplayer2.ui.R
import com.bumptech.glide.load.engine.DiskCacheStrategy

class MediaListAdapter(context: Context) : FileListAdapter(context) {

    /**
     * Read on the first AppInfo row and kept for the adapter's lifetime, so apps installed or
     * removed later keep their old status until a new adapter is made.
     */
    private val packageNames: List<Any> by lazy {
        AppUtils.getInstalledPackageNames(context)
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is MediaViewHolder -> {
                // Every item must be a MediaItem2, or this cast throws ClassCastException.
                val item = items[position] as MediaItem2
                holder.bindItem(item)
                holder.bindStatus(item)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(DrawableIds.apkListItem, parent, false)
        return MediaViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        // Empty payloads mean a full rebind; any payload only redraws the selection marker, which
        // skips reloading the icon and texts.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
            return
        }
        when (holder) {
            is MediaViewHolder -> {
                val item = items[position] as MediaItem2
                holder.bindStatus(item)
            }
        }
    }

    private inner class MediaViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener, View.OnLongClickListener {

        private val ivIcon: ImageView
        private val tvName: TextView
        private val tvStatus: TextView
        private val tvSize: TextView

        init {
            // Sets the row to full width and content height, whatever the inflated layout
            // declared.
            itemView.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

            ivIcon = itemView.findViewById(ResourceIds.ivIcon)
            tvName = itemView.findViewById(ResourceIds.tvName)
            tvStatus = itemView.findViewById(ResourceIds.tvStatus)
            tvSize = itemView.findViewById(ResourceIds.tvSize)

            itemView.setOnClickListener(this)
            itemView.setOnLongClickListener(this)
            // The size text has its own listener, so tapping it takes the toggleItem branch in
            // onClick instead of the row branch.
            tvSize.setOnClickListener(this)
        }

        fun bindItem(item: MediaItem2) {
            tvName.text = item.name
            tvSize.text = Formatter.formatFileSize(context, item.fileSize)
            // Default status, replaced below only when the tag is an AppInfo.
            tvStatus.text = context.getString(R.string.exo_track_unknown)

            Glide.with(context)
                .load(ApkModel(item.path))
                .placeholder(DrawableRes2.placeholder)
                .error(DrawableRes2.placeholder)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(ivIcon)

            (item.tag as? AppInfo)?.let { app ->
                tvName.text = app.name
                // The list is typed List<Any>, so this match relies on equals between the stored
                // elements and packageName.
                if (packageNames.contains(app.packageName)) {
                    tvStatus.text = context.getString(StringIds.installed)
                } else {
                    tvStatus.text = context.getString(StringIds.notInstalled)
                }
            }
        }

        /**
         * Selection state is shown only as the end drawable of the size text.
         */
        fun bindStatus(item: MediaItem2) {
            if (item.isSelected) {
                ViewUtils.setEndDrawable(tvSize, DrawableRes2.iconSelected)
            } else {
                ViewUtils.setEndDrawable(tvSize, DrawableRes2.iconUnselected)
            }
        }

        override fun onClick(v: View) {
            if (v == itemView) {
                // bindingAdapterPosition can be RecyclerView.NO_POSITION (-1) while the layout
                // changes, and it is passed on as is.
                listener?.onItemToggled(bindingAdapterPosition)
            } else {
                toggleItem(bindingAdapterPosition)
            }
        }

        override fun onLongClick(v: View): Boolean {
            listener?.onItemOpened(bindingAdapterPosition)
            // Returning true consumes the long press, so no click follows it.
            return true
        }
    }

}
