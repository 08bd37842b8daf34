/*
 * Shows albums as cards with a title, a summary, a blurred top image and a cover, and passes taps
 * on the card and its two buttons to the listener with the album. A full bind fills both texts and
 * starts two image loads from the same source. A bind that carries payloads only refreshes the
 * texts, so the images are not reloaded. The albums list and listener come from AlbumAdapter, and
 * clicks read the album at the holder's current position.
 */
package app.gallery.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.drawable.CombinedIconDrawable
import app.image.BlurTransformation
import com.alvato.vault.R
import app.util.isOutOfBounds
import app.util.getDimensionPixels
import app.util.getViewHolderContext
import com.bumptech.glide.Glide
import com.alvato.vault.modules.ghost.GAlbum
import app.resources.DimenRes
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.MultiTransformation

class AlbumCardAdapter(context: Context) : AlbumAdapter(context) {

    /**
     * Created together with the adapter and shared by every card whose cover is unavailable.
     */
    private val cache: CombinedIconDrawable = CombinedIconDrawable(context, R.drawable.ic_album_placeholder, R.drawable.bg_album_card_placeholder)

    override fun getItemCount(): Int {
        return albums.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder !is AlbumCardViewHolder) {
            return
        }

        val item = albums[position]
        holder.bindText(item)
        holder.bindCover(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val convertView = LayoutInflater.from(parent.context).inflate(R.layout._widget_media_album_card_item, parent, false)
        return AlbumCardViewHolder(convertView)
    }

    /**
     * A non-empty payload list means a partial change, so only the title and summary are rebound
     * and both image loads are left running; empty payloads go to the superclass as a full rebind.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            if (holder !is AlbumCardViewHolder) {
                return
            }
            val item = albums[position]
            holder.bindText(item)
        }
    }

    private inner class AlbumCardViewHolder(convertView: View) : RecyclerView.ViewHolder(convertView), View.OnClickListener{
        private val actionButton: ImageButton
        private val shareButton: ImageButton
        private val topCover: ImageView
        private val coverView: ImageView
        private val titleText: TextView
        private val summaryText: TextView


        init {
            // Overrides the inflated layout params so each card fills the list's width and wraps
            // its height.
            convertView.layoutParams = RecyclerView.LayoutParams(MATCH_PARENT, WRAP_CONTENT)

            actionButton = convertView.findViewById(R.id.action_button)
            shareButton = convertView.findViewById(R.id.share_button)
            topCover = convertView.findViewById(R.id.top_cover)
            coverView = convertView.findViewById(R.id.thumbnail)
            titleText = convertView.findViewById(R.id.title_text)
            summaryText = convertView.findViewById(R.id.summary_text)

            itemView.setOnClickListener(this)
            actionButton.setOnClickListener(this)
            shareButton.setOnClickListener(this)
        }

        fun bindText(item: GAlbum) {
            titleText.text = item.getName(context)
            summaryText.text = item.formatSummary(context)
        }

        fun bindCover(item: GAlbum) {
            // Read again on every cover bind and used for both images; it is passed to
            // RoundedCorners as an Int and to GranularRoundedCorners as Floats, so a value of 12
            // gives a radius of 12 in both.
            val round = context.getDimensionPixels(DimenRes.album_card_corner_radius)

            if (item.hotMedia.isUnavailable()) {
                // Both views are cleared so that pending loads for a previously bound album cannot
                // overwrite the defaults set just below.
                Glide.with(getViewHolderContext()).clear(coverView)
                Glide.with(getViewHolderContext()).clear(topCover)
                coverView.setImageDrawable(cache)
                topCover.setImageResource(R.drawable.img_album_card_top_default)
            } else {
                // The same source is loaded twice. For the top image, MultiTransformation applies
                // its parts in order: it center-crops first, then blurs, then rounds all four
                // corners of the cropped result.
                Glide.with(getViewHolderContext())
                    .asBitmap()
                    .load(item.hotMedia.aesModel)
                    .placeholder(R.drawable.img_album_card_top_default)
                    .transform(
                        MultiTransformation(
                            CenterCrop(),
                            BlurTransformation(0.1f),
                            RoundedCorners(round.toInt())
                        )
                    )
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .transition(BitmapTransitionOptions.withCrossFade())
                    .into(topCover)

                // GranularRoundedCorners takes top-left, top-right, bottom-right and bottom-left
                // in that order, so only the left corners are rounded. With a radius of 12, the
                // left side curves by 12 and the right side stays square.
                Glide.with(getViewHolderContext())
                    .asBitmap()
                    .load(item.hotMedia.aesModel)
                    .placeholder(R.drawable.img_album_card_cover_default)
                    .transform(
                        MultiTransformation(
                            CenterCrop(),
                            GranularRoundedCorners(round.toFloat(), 0f,0f, round.toFloat())
                        )
                    )
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .transition(BitmapTransitionOptions.withCrossFade())
                    .into(coverView)

            }
        }

        override fun onClick(v: View) {
            // Read at tap time rather than kept from the bind; bindingAdapterPosition can be -1
            // (NO_POSITION) after removal, and it is checked with isOutOfBounds before albums is
            // indexed.
            val position = bindingAdapterPosition
            if (albums.isOutOfBounds(position)) return
            val album = albums[position]

            // The action button goes to onAlbumLongClick, the share button to onAlbumDelete, and
            // any other view (the card itself) to onAlbumClick; a null listener drops the tap.
            when(v) {
                actionButton -> {
                    listener?.onAlbumLongClick(this@AlbumCardAdapter, album)
                }
                shareButton -> {
                    listener?.onAlbumDelete(this@AlbumCardAdapter, album)
                }
                else -> {
                    listener?.onAlbumClick(this@AlbumCardAdapter, album)
                }
            }
        }
    }
}
