/*
 * Shows each album as a card with its name, a summary line, a blurred rounded background and an
 * unblurred poster. Glide loads both images from the same hotMedia model. Taps on the card and on
 * its two buttons go to the inherited listener. The album is looked up again from the holder's
 * current position at click time.
 */
package app.media.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.gallery.AlbumListAdapter
import app.image.BlurTransformation
import com.alvato.vault.R
import app.resources.DimenRes
import app.util.isOutOfBounds
import app.util.getDimensionPixels
import app.util.getViewHolderContext
import com.bumptech.glide.Glide
import com.alvato.vault.modules.kernel.SAlbum
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

class AlbumCardAdapter(context: Context) : AlbumListAdapter(context) {

    override fun getItemCount(): Int = albums.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.list_album_item2, parent, false)
        return AlbumCardHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is AlbumCardHolder) {
            // Any entry in albums that is not an SAlbum throws on this cast.
            val item = albums[position] as SAlbum
            holder.bindAlbum(item)
        }
    }

    private inner class AlbumCardHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        private val edtView: ImageButton = itemView.findViewById(R.id.edtView)
        private val tvShare: ImageButton = itemView.findViewById(R.id.tvShare)
        private val background: ImageView = itemView.findViewById(R.id.background)
        private val poster: ImageView = itemView.findViewById(R.id.poster)
        private val tvName: TextView = itemView.findViewById(R.id.tvName)
        private val tvSummary: TextView = itemView.findViewById(R.id.tvSummary)

        init {
            // Each card takes the full list width and wraps its content in height.
            itemView.layoutParams = RecyclerView.LayoutParams(-1, -2)
            itemView.setOnClickListener(this)
            edtView.setOnClickListener(this)
            tvShare.setOnClickListener(this)
        }

        fun bindAlbum(item: SAlbum) {
            tvName.setText(item.getName(context))
            tvSummary.setText(item.formatSummary(context))

            // The dimension comes back as a float and is truncated for RoundedCorners, so 12.75 px
            // becomes a 12 px radius.
            val radius = context.getDimensionPixels(DimenRes.cardCornerRadius)
            Glide.with(getViewHolderContext())
                .load(item.hotMedia.getAESModel(context))
                .placeholder(R.drawable.album_background_placeholder)
                .transform(MultiTransformation(CenterCrop(), BlurTransformation(0.1f), RoundedCorners(radius.toInt())))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(background)
            // The poster reuses the same model with no transformations, so both views show one
            // image in two styles.
            Glide.with(getViewHolderContext())
                .load(item.hotMedia.getAESModel(context))
                .placeholder(R.drawable.album_cover_placeholder)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(poster)
        }

        override fun onClick(v: View) {
            val pos = bindingAdapterPosition
            // Taps that arrive while the position is NO_POSITION, or that isOutOfBounds otherwise
            // rejects for albums, are dropped.
            if (albums.isOutOfBounds(pos)) return
            val item = albums[pos] as SAlbum
            // edtView calls onAlbumEdit, tvShare calls onAlbumDelete, and any other tap on the
            // card calls onAlbumSelect; a null listener ignores all three.
            if (v === edtView) {
                listener?.onAlbumEdit(this@AlbumCardAdapter, item)
            } else if (v === tvShare) {
                listener?.onAlbumDelete(this@AlbumCardAdapter, item)
            } else {
                listener?.onAlbumSelect(this@AlbumCardAdapter, item)
            }
        }
    }
}
