/*
 * Shows media items as list rows with a thumbnail, name, summary and date, plus a selection mark
 * and a menu button. onBindViewHolder fills the row content and then its state; the payload
 * variant only refreshes the state, so the text and image stay as bound. Taps and long presses are
 * forwarded by position to handlers of the base adapter, which also holds the media list and the
 * selection.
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
import app.billing.AppHelper
import app.util.getViewHolderContext
import com.bumptech.glide.Glide
import com.alvato.vault.modules.kernel.SMedia
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

class MediaListAdapter2(context: Context) : MediaAdapterBase(context) {
    
    override fun getItemCount(): Int {
        return medias.size
    }
    
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val itemView = inflater.inflate(R.layout.item_media_list_v2, parent, false)
        return MediaRowViewHolder(itemView)
    }
    
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Holders of any other type are skipped without binding.
        if (holder !is MediaRowViewHolder) {
            return
        }
        
        val media = medias[position]
        holder.bindContent(media)
        holder.updateState(media)
    }
    
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        // The empty-payload case is delegated to the base class and then falls through, so
        // updateState runs after it as well.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        }
        
        if (holder !is MediaRowViewHolder) {
            return
        }
        
        val media = medias[position]
        holder.updateState(media)
    }
    
    private inner class MediaRowViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener, View.OnLongClickListener {
        
        private val thumbnailView: ImageView = itemView.findViewById(R.id.media_thumbnail)
        private val nameLabel: TextView = itemView.findViewById(R.id.name_text)
        private val summaryLabel: TextView = itemView.findViewById(R.id.summary_text)
        private val dateLabel: TextView = itemView.findViewById(R.id.date_text)
        private val selectMark: ImageView = itemView.findViewById(R.id.media_check_box)
        private val menuButton: ImageView = itemView.findViewById(R.id.media_menu_button)
        
        init {
            itemView.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
            
            itemView.setOnClickListener(this)
            itemView.setOnLongClickListener(this)
            menuButton.setOnClickListener(this)
        }
        
        /**
         * Text fields are set directly. The thumbnail goes through Glide, which shows imageLoader
         * as the placeholder until the image arrives and then cross-fades to it, and
         * DiskCacheStrategy.ALL keeps both the source data and the transformed result on disk.
         */
        fun bindContent(media: SMedia) {
            nameLabel.text = media.displayName
            summaryLabel.text = media.formatSummary(context)
            dateLabel.text = media.formatDate(context)
            
            Glide.with(getViewHolderContext())
                .load(media.getAESModel(context))
                .placeholder(imageLoader)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(thumbnailView)
        }
        
        fun updateState(media: SMedia) {
            // Example: a row with isBackup false in the full version gets a VISIBLE menu, and
            // setting either flag makes it GONE.
            val vip = media.isBackup || AppHelper.isNotFullVersion
            menuButton.visibility = if (vip) View.GONE else View.VISIBLE
            
            // Selection state is recomputed on every call, so a recycled row never keeps the mark
            // of its previous item.
            if (!isSelectionMode()) {
                selectMark.visibility = View.GONE
                
            } else {
                selectMark.visibility = View.VISIBLE
                selectMark.isSelected = isSelected(media)
            }
        }
        
        override fun onClick(v: View) {
            // The menu button reports onItemClick, and a tap elsewhere on the row reports
            // onItemLongPress.
            if (v == menuButton) {
                onItemClick(bindingAdapterPosition)
                
            } else {
                onItemLongPress(bindingAdapterPosition)
            }
        }
        
        override fun onLongClick(view: View?): Boolean {
            // Delegates to onLongClick2 and returns its result as the consumed flag.
            return onLongClick2(bindingAdapterPosition)
        }
    }
}
