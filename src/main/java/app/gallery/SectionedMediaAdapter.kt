/*
 * Shows media grouped into dated sections: each section has a header with its formatted date,
 * followed by thumbnail cells. The base adapter asks for counts per section and calls the create
 * and bind hooks with a section index and an item index, which are resolved here against sections
 * and each group's items. A full cell bind loads the thumbnail and applies state, while a bind
 * with payloads reapplies only state. Menu taps, other taps and long presses are reported with the
 * holder's section and item.
 */
package app.gallery

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alvato.vault.R
import app.album.DateGroup
import app.billing.AppHelper
import app.decoration.BaseViewHolder
import app.decoration.CellViewHolder
import app.decoration.SectionViewHolder
import app.drawable.CombinedIconDrawable
import app.util.getViewHolderContext
import com.bumptech.glide.Glide
import com.alvato.vault.modules.kernel.SMedia
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

class SectionedMediaAdapter(context: Context) : MediaAdapter(context) {

    /**
     * Built once with the adapter and shared as the placeholder of every cell thumbnail.
     */
    private val pool = CombinedIconDrawable(context, R.drawable.icon_grid_4x, R.drawable.tab_encrypt_import_media_no_selected_btn_bg)
    
    override fun getSectionCount(): Int {
        return sections.size
    }
    
    /**
     * Example: a section whose items list holds 12 media reports 12 cells.
     */
    override fun getSectionItemCount(sectionIndex: Int): Int {
        val section = sections[sectionIndex]
        
        return section.items.size
    }
    
    override fun createSectionHolder(parent: ViewGroup): SectionViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val itemView = inflater.inflate(R.layout.item_section_header, parent, false)
        
        return HeaderViewHolder(itemView)
    }
    
    /**
     * Returns null, so no footer holder is provided for any section.
     */
    override fun createSectionFooterHolder(parent: ViewGroup): BaseViewHolder? {
        return null
    }
    
    override fun createCell(parent: ViewGroup, viewType: Int): CellViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val itemView = inflater.inflate(R.layout.item_photo_grid, parent, false)
        
        return MediaItemViewHolder(itemView)
    }
    
    override fun bindSection(holder: SectionViewHolder, sectionIndex: Int) {
        // Only HeaderViewHolder is bound; another holder type passes through unchanged.
        when (holder) {
            is HeaderViewHolder -> {
                val section = sections[sectionIndex]
                holder.bindHeader(section)
            }
        }
    }
    
    override fun bindCell(holder: CellViewHolder, sectionIndex: Int, itemIndex: Int) {
        when (holder) {
            is MediaItemViewHolder -> {
                val section = sections[sectionIndex]
                // itemIndex counts within the section, so it indexes section.items and not a flat
                // list.
                val media = section.items[itemIndex]
                holder.loadThumbnail(media)
                holder.updateState(media)
            }
        }
    }
    
    override fun bindCellWithPayloads(holder: CellViewHolder, sectionIndex: Int, itemIndex: Int, payloads: MutableList<Any>) {
        // No payloads means a full bind, which is delegated to the base and then ended by the
        // return.
        if (payloads.isEmpty()) {
            super.bindCellWithPayloads(holder, sectionIndex, itemIndex, payloads)
            return
        }
        
        // Payloads refresh only the menu and selection state; the thumbnail request is not
        // repeated.
        when (holder) {
            is MediaItemViewHolder -> {
                val section = sections[sectionIndex]
                val media = section.items[itemIndex]
                holder.updateState(media)
            }
        }
    }
    
    private inner class HeaderViewHolder(itemView: View) : SectionViewHolder(itemView) {
        
        private val titleLabel: TextView = itemView.findViewById(R.id.header_text)
        
        init {
            itemView.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
        }
        
        fun bindHeader(section: DateGroup) {
            titleLabel.text = section.formatDate()
        }
    }
    
    private inner class MediaItemViewHolder(itemView: View) : CellViewHolder(itemView), View.OnClickListener, View.OnLongClickListener {
        
        private val thumbnailView: ImageView = itemView.findViewById(R.id.media_thumbnail)
        private val selectMark: ImageView = itemView.findViewById(R.id.media_check_box)
        private val menuButton: ImageView = itemView.findViewById(R.id.media_menu_button)
        
        init {
            itemView.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
            
            itemView.setOnClickListener(this)
            itemView.setOnLongClickListener(this)
            menuButton.setOnClickListener(this)
        }
        
        fun loadThumbnail(media: SMedia) {
            Glide.with(getViewHolderContext())
                .load(media.getAESModel(context))
                .placeholder(pool)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(thumbnailView)
        }
        
        fun updateState(media: SMedia) {
            // The menu is hidden for backed-up media and whenever isNotFullVersion is true.
            val vip = media.isBackup || AppHelper.isNotFullVersion
            menuButton.visibility = if (vip) View.GONE else View.VISIBLE
            
            // isSelectionMode is read as a property here; when it is false the mark is GONE
            // whatever isSelected would return.
            if (!isSelectionMode) {
                selectMark.visibility = View.GONE
                
            } else {
                selectMark.visibility = View.VISIBLE
                selectMark.isSelected = isSelected(media)
            }
        }
        
        override fun onClick(v: View) {
            // The menu button reports the media through notifyMediaClicked, and any other tap
            // toggles the item's selection.
            if (v == menuButton) {
                notifyMediaClicked(section, item)
                
            } else {
                toggleSelection(section, item)
            }
        }
        
        override fun onLongClick(view: View?): Boolean {
            // Returns whatever startSelection returns, which tells the view whether the long press
            // was consumed.
            return startSelection(section, item)
        }
    }
}
