/*
 * Shows media items as a grid of thumbnails, each with a selection mark and a menu button whose
 * visibility depends on the item. A full bind loads the thumbnail and then applies the state,
 * while a bind with payloads reapplies only the state. Clicks and long presses are passed by
 * position to handlers of the base adapter, which also owns the media list and the selection state
 * read here.
 */
package app.gallery

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.alvato.vault.R
import app.billing.AppHelper
import app.util.getViewHolderContext
import com.bumptech.glide.Glide
import com.alvato.vault.modules.kernel.SMedia
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

class MediaGridAdapter2(context: Context) : MediaAdapterBase(context) {
    
    override fun getItemCount(): Int {
        return medias.size
    }
    
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val itemView = inflater.inflate(R.layout.item_media_grid_v2, parent, false)
        return MediaViewHolder(itemView)
    }
    
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Both steps apply only to MediaViewHolder; a holder of any other type is left unbound.
        when (holder) {
            is MediaViewHolder -> holder.loadThumbnail(medias[position])
        }

        when (holder) {
            is MediaViewHolder -> holder.updateState(medias[position])
        }
    }
    
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        // With no payloads the base class does the full bind; there is no return, so the state
        // below is applied on that path too.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        }

        when (holder) {
            is MediaViewHolder -> holder.updateState(medias[position])
        }
    }
    
    private inner class MediaViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener, View.OnLongClickListener {
        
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
                .placeholder(imageLoader)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(thumbnailView)
        }
        
        fun updateState(media: SMedia) {
            // Either flag hides the menu: a backed-up item, or isNotFullVersion being true, gives
            // GONE, and only both false shows it.
            val vip = media.isBackup || AppHelper.isNotFullVersion
            menuButton.visibility = if (vip) View.GONE else View.VISIBLE
            
            // Outside selection mode the mark is hidden; inside it, isSelected drives the checked
            // look, so a state-only rebind is enough after a selection change.
            if (!isSelectionMode()) {
                selectMark.visibility = View.GONE
                
            } else {
                selectMark.visibility = View.VISIBLE
                selectMark.isSelected = isSelected(media)
            }
        }
        
        override fun onClick(v: View) {
            // A tap on the menu button goes to onItemClick and a tap anywhere else on the cell
            // goes to onItemLongPress, each with the position read at click time.
            if (v == menuButton) {
                onItemClick(bindingAdapterPosition)
                
            } else {
                onItemLongPress(bindingAdapterPosition)
            }
        }
        
        override fun onLongClick(view: View?): Boolean {
            // The handler's result is returned as is and tells the view whether the long press was
            // consumed.
            return onLongClick2(bindingAdapterPosition)
        }
    }
}
