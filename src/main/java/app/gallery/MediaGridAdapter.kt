/*
 * Grid adapter that shows media grouped into date sections. Each section is a DateGroup with a
 * header showing its date, and its cells show a thumbnail, duration, check mark and menu button.
 * It fills MediaAdapter's sectioned hooks with creators and binders for cells and section headers,
 * and supplies no section footer. Cell presses are routed by the view that was hit: the menu
 * button goes to notifyMediaClicked, the rest of the cell to toggleSelection, and a long press to
 * startSelection. Rebinds that carry a payload refresh only the menu and check state and leave the
 * thumbnail alone.
 */
package app.gallery

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.album.DateGroup
import app.billing.AppHelper
import app.decoration.BaseViewHolder
import app.decoration.CellViewHolder
import app.decoration.SectionViewHolder
import app.drawable.CombinedIconDrawable
import com.alvato.vault.R
import app.util.getViewHolderContext
import com.bumptech.glide.Glide
import com.alvato.vault.modules.kernel.SMedia
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

class MediaGridAdapter(context: Context) : MediaAdapter(context) {
    private val imageLoader = CombinedIconDrawable(context, R.drawable.media_placeholder_bg, R.drawable.media_placeholder_icon)

    override fun getSectionCount(): Int {
        return sections.size
    }

    override fun getSectionItemCount(section: Int): Int {
        // Each entry of sections is cast to DateGroup; any other type throws ClassCastException
        // here and in the bind methods.
        return (sections[section] as DateGroup).items.size
    }

    private inner class MediaViewHolder(itemView: View) : CellViewHolder(itemView), View.OnClickListener,
        View.OnLongClickListener {

        private val thumbnail: ImageView = itemView.findViewById(R.id.iv_tb)
        private val durationView: TextView = itemView.findViewById(R.id.tv_duration)
        private val checkView: ImageView = itemView.findViewById(R.id.iv_check)
        private val menuView: ImageView = itemView.findViewById(R.id.iv_more)

        /**
         * Full-width, wrap-content layout; the whole cell and the menu button share this holder's
         * onClick, which tells them apart by view.
         */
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
         * Loads the thumbnail through Glide from the model getAESModel returns. It shows the
         * combined placeholder drawable, caches every variant on disk and cross-fades when the
         * image arrives.
         */
        fun bindMedia(item: SMedia) {
            durationView.text = item.formatDuration()
            Glide.with(this.getViewHolderContext())
                .load(item.getAESModel(context))
                .placeholder(imageLoader)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(thumbnail)
        }

        fun bindSelection(item: SMedia) {
            // The menu is hidden for backed-up items and whenever AppHelper.isNotFullVersion
            // holds.
            menuView.visibility = if (item.isBackup || AppHelper.isNotFullVersion) {
                View.GONE
            } else {
                View.VISIBLE
            }

            // Outside selection mode the check mark is gone; inside it, the mark's selected state
            // reflects whether the item is in the selection.
            if (!isSelectionMode) {
                checkView.visibility = View.GONE
            } else {
                checkView.visibility = View.VISIBLE
                checkView.setSelected(isSelected(item))
            }
        }

        override fun onClick(v: View) {
            if (v == menuView) {
                notifyMediaClicked(this.section, this.item)
            } else {
                toggleSelection(this.section, this.item)
            }
        }

        /**
         * The result of startSelection tells the view whether the long press was consumed.
         */
        override fun onLongClick(view: View): Boolean {
            return startSelection(
                this.section,
                this.item
            )
        }
    }

    private inner class AlbumTitleViewHolder(itemView: View) : SectionViewHolder(itemView) {
        private val titleView: TextView = itemView.findViewById(R.id.tv_title)

        init {
            itemView.layoutParams = RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT
            )
        }

        fun bindTitle(item: DateGroup) {
            titleView.text = item.formatDate()
        }
    }

    override fun createCell(parent: ViewGroup, viewType: Int): CellViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_media_grid, parent, false)
        return MediaViewHolder(itemView)
    }

    /**
     * Sections get no footer holder.
     */
    override fun createSectionFooterHolder(parent: ViewGroup): BaseViewHolder? {
        return null
    }

    override fun createSectionHolder(parent: ViewGroup): SectionViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_media_section, parent, false)
        return AlbumTitleViewHolder(itemView)
    }

    /**
     * Holders of any other type are left untouched.
     */
    override fun bindCell(holder: CellViewHolder, section: Int, position: Int) {
        if (holder !is MediaViewHolder) {
            return
        }

        val item = (sections[section] as DateGroup).items[position]
        holder.bindMedia(item)
        holder.bindSelection(item)
    }

    /**
     * Empty payloads mean a full rebind, which goes to the superclass; any payload refreshes only
     * the menu and check state.
     */
    override fun bindCellWithPayloads(holder: CellViewHolder, section: Int, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            super.bindCellWithPayloads(holder, section, position, payloads)
            return
        }

        if (holder !is MediaViewHolder) {
            return
        }

        val item = (sections[section] as DateGroup).items[position]
        holder.bindSelection(item)
    }

    override fun bindSection(holder: SectionViewHolder, section: Int) {
        if (holder !is AlbumTitleViewHolder) {
            return
        }

        val item = sections[section] as DateGroup
        holder.bindTitle(item)
    }
}
