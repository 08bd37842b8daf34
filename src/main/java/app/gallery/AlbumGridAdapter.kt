/*
 * Shows albums as grid cards in a RecyclerView, each with a name, a summary line, two layered
 * cover images loaded through Glide, and edit and delete buttons. The album list, the context and
 * the listener come from the AlbumListAdapter base. A full bind sets both the text and the covers,
 * while a bind carrying any payload refreshes only the text, so cover images are not reloaded.
 * Each ViewHolder registers itself as the click listener for the card and both buttons, and turns
 * a click into one listener call for the album at its current position.
 */
package app.gallery

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.drawable.CombinedIconDrawable
import app.image.BlurTransformation
import app.resources.DrawableIds
import app.resources.LayoutIds
import app.resources.ResourceIds
import app.util.isOutOfBounds
import app.util.getDimensionPixels
import app.util.getViewHolderContext
import app.resources.DimenRes
import com.alvato.vault.modules.kernel.SAlbum
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners

class AlbumGridAdapter(context: Context): AlbumListAdapter(context) {
    /**
     * Built on first use, then shared by every holder whose album has no available cover.
     */
    private val placeholder: CombinedIconDrawable by lazy { CombinedIconDrawable(context, DrawableIds.albumPlaceholderIcon, DrawableIds.albumGridPlaceholder) }

    override fun getItemCount(): Int = albums.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder !is ViewHolder) return

        val item = albums[position]
        holder.bindTitle(item)
        holder.bindCover(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(LayoutIds.albumGridItem, parent, false)
        return ViewHolder(view)
    }

    /**
     * An empty payload list goes to super, which falls back to the two-argument bind; any payload
     * means only the name and summary are refreshed.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
            return
        }
        if (holder !is ViewHolder) return

        val item = albums[position]
        holder.bindTitle(item)
    }

    private inner class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView), View.OnClickListener {
        private val menuButton: ImageButton
        private val moreButton: ImageButton
        private val coverView: ImageView
        private val blurView: ImageView
        private val nameText: TextView
        private val summaryText: TextView

        init {
            // Replaces the inflated layout params so the card fills the row width and wraps its
            // content height.
            itemView.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)

            menuButton = itemView.findViewById(ResourceIds.menuButton)
            moreButton = itemView.findViewById(ResourceIds.moreButton)
            coverView = itemView.findViewById(ResourceIds.imageBackground)
            blurView = itemView.findViewById(ResourceIds.imageCover)
            nameText = itemView.findViewById(ResourceIds.nameText)
            summaryText = itemView.findViewById(ResourceIds.summaryText)

            itemView.setOnClickListener(this)
            menuButton.setOnClickListener(this)
            moreButton.setOnClickListener(this)
        }

        fun bindTitle(item: SAlbum) {
            nameText.text = item.getName(this@AlbumGridAdapter.context)
            summaryText.text = item.formatSummary(this@AlbumGridAdapter.context)
        }

        fun bindCover(item: SAlbum) {
            // Corner radius in pixels; RoundedCorners takes it as an Int and
            // GranularRoundedCorners as a Float.
            val offset = this@AlbumGridAdapter.context.getDimensionPixels(DimenRes.albumCornerRadius).toFloat()
            if (item.hotMedia.isUnavailable) {
                // Pending Glide loads are cleared first so that a request started for an earlier
                // album on this recycled holder cannot land over the placeholders.
                Glide.with(this.getViewHolderContext()).clear(blurView)
                Glide.with(this.getViewHolderContext()).clear(coverView)
                blurView.setImageDrawable(placeholder)
                coverView.setImageResource(DrawableIds.albumGridBackgroundDefault)
            } else {
                // coverView gets the cover cropped, blurred and rounded on all four corners. The
                // second load below puts the same model, unblurred, into blurView with only its
                // top-left and bottom-left corners rounded. Both loads cache to disk with
                // DiskCacheStrategy.ALL and cross-fade in.
                Glide.with(this.getViewHolderContext())
                    .asBitmap()
                    .load(item.hotMedia.getAESModel(this@AlbumGridAdapter.context))
                    .placeholder(DrawableIds.albumGridBackgroundDefault)
                    .transform(MultiTransformation(CenterCrop(), BlurTransformation(0.1f), RoundedCorners(offset.toInt())))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .transition(BitmapTransitionOptions.withCrossFade())
                    .into(coverView)

                Glide.with(this.getViewHolderContext())
                    .asBitmap()
                    .load(item.hotMedia.getAESModel(this@AlbumGridAdapter.context))
                    .placeholder(DrawableIds.albumGridCoverDefault)
                    .transform(MultiTransformation(CenterCrop(), GranularRoundedCorners(offset, 0f, 0f, offset)))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .transition(BitmapTransitionOptions.withCrossFade())
                    .into(blurView)
            }
        }

        override fun onClick(v: View) {
            // bindingAdapterPosition can be NO_POSITION while the holder is being removed, so it
            // is checked against albums before indexing.
            val position = this.bindingAdapterPosition
            if (albums.isOutOfBounds(position)) return

            val item = albums[position]
            // The two buttons map to edit and delete; a tap anywhere else on the card selects the
            // album.
            when (v) {
                menuButton -> listener?.onAlbumEdit(this@AlbumGridAdapter, item)
                moreButton -> listener?.onAlbumDelete(this@AlbumGridAdapter, item)
                else -> listener?.onAlbumSelect(this@AlbumGridAdapter, item)
            }
        }

    }

}
