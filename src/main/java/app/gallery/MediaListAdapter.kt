/*
 * Flat list adapter that shows one row per media with thumbnail, duration, name, summary, date,
 * check mark and menu button. Rows read medias from MediaAdapterBase directly. Presses feed the
 * base's onItemClick, onItemLongPress and onLongClick2, which manage the selection and notify the
 * observer. Binds that carry a payload, such as the payload 1 the base sends on selection changes,
 * refresh only the menu and check state.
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
import com.alvato.vault.R
import app.util.getViewHolderContext
import com.bumptech.glide.Glide
import com.alvato.vault.modules.kernel.SMedia
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

class MediaListAdapter(context: Context) : MediaAdapterBase(context) {

    private inner class MediaItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener,
        View.OnLongClickListener {

        private val thumbnail: ImageView = itemView.findViewById(R.id.iv_tb)
        private val durationView: TextView = itemView.findViewById(R.id.tv_duration)
        private val nameView: TextView = itemView.findViewById(R.id.tv_name)
        private val summaryView: TextView = itemView.findViewById(R.id.tv_summary)
        private val dateView: TextView = itemView.findViewById(R.id.tv_date)
        private val checkView: ImageView = itemView.findViewById(R.id.iv_check)
        private val menuView: ImageView = itemView.findViewById(R.id.iv_more)

        init {
            itemView.layoutParams = RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT
            )
            itemView.setOnClickListener(this)
            itemView.setOnLongClickListener(this)
            menuView.setOnClickListener(this)
        }

        /**
         * The texts come from the item's own formatting helpers. Glide loads the thumbnail from
         * getAESModel with the base's placeholder drawable, full disk caching and a cross-fade.
         */
        fun bindMedia(item: SMedia) {
            durationView.text = item.formatDuration()
            nameView.text = item.name
            summaryView.text = item.formatSummary(context)
            dateView.text = item.formatDate(context)
            Glide.with(this.getViewHolderContext())
                .load(item.getAESModel(context))
                .placeholder(imageLoader)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(thumbnail)
        }

        /**
         * The menu is hidden for backups or when AppHelper.isNotFullVersion holds; the check mark
         * shows only in selection mode and reflects membership in the selection.
         */
        fun bindSelection(item: SMedia) {
            menuView.visibility = if (item.isBackup || AppHelper.isNotFullVersion) {
                View.GONE
            } else {
                View.VISIBLE
            }

            if (!isSelectionMode()) {
                checkView.visibility = View.GONE
            } else {
                checkView.visibility = View.VISIBLE
                checkView.setSelected(isSelected(item))
            }
        }

        /**
         * The menu button goes to onItemClick and any other press to onItemLongPress, which
         * toggles selection in selection mode and otherwise reports the item to the observer.
         * getBindingAdapterPosition can be RecyclerView.NO_POSITION; the base's bounds check sees
         * it before any indexing.
         */
        override fun onClick(v: View) {
            if (v == menuView) {
                onItemClick(this.getBindingAdapterPosition())
            } else {
                onItemLongPress(this.getBindingAdapterPosition())
            }
        }

        /**
         * The first long press enters selection mode and selects this row; once in selection mode
         * it returns false.
         */
        override fun onLongClick(view: View): Boolean {
            return onLongClick2(this.getBindingAdapterPosition())
        }
    }

    override fun getItemCount(): Int {
        return medias.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_media_list, parent, false)
        return MediaItemViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder !is MediaItemViewHolder) {
            return
        }

        val item = medias.get(position)
        holder.bindMedia(item)
        holder.bindSelection(item)
    }

    /**
     * Non-empty payloads rebind only the menu and check state; the thumbnail and texts stay as
     * they were bound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        }

        if (holder !is MediaItemViewHolder) {
            return
        }

        val item = medias.get(position)
        holder.bindSelection(item)
    }
}
