/*
 * Shows the inherited albums list as rows, each with a name, a summary and two cover images that
 * Glide loads from the album's hotMedia. A full bind sets the text and starts both cover loads. A
 * bind with a non-empty payload refreshes only the text, so the cover requests are left running.
 * Each holder sends clicks on its row and its two buttons to the inherited listener as select,
 * edit or delete, after checking that its adapter position still indexes albums. One lazily built
 * drawable is shared by every row whose hot media is unavailable.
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
import app.image.BlurTransformation
import app.drawable.CombinedIconDrawable
import app.resources.DrawableIds
import app.resources.DrawableRes2
import app.resources.ResourceIds
import app.resources.DimenRes
import app.util.getDimensionPixels
import app.util.isOutOfBounds
import app.util.getViewHolderContext
import com.bumptech.glide.Glide
import com.alvato.vault.modules.kernel.SAlbum
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

class AlbumListAdapter3(context: Context): AlbumListAdapter(context) {
    /**
     * Built on first use, then the same instance is set on the hot cover of every row whose
     * hotMedia is unavailable.
     */
    private val config by lazy {
        CombinedIconDrawable(context, DrawableRes2.primaryRes, DrawableRes2.secondaryRes)
    }

    override fun getItemCount(): Int {
        return albums.size
    }

    /**
     * A full bind fills the text and starts both cover loads; a holder of any other type is left
     * as it is.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder !is AlbumViewHolder) return

        val media = albums[position]

        holder.bindText(media)
        holder.loadCovers(media)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(DrawableIds.albumItemLayout, parent, false)
        return AlbumViewHolder(itemView)
    }

    /**
     * With an empty payload list this hands off to the superclass and returns, so the text-only
     * path below runs only for partial updates; covers and their pending Glide requests stay
     * untouched.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
            return
        }

        if (holder !is AlbumViewHolder) return

        val media = albums[position]

        holder.bindText(media)
    }

    /**
     * Child views are looked up once per holder and reused on every rebind.
     */
    private inner class AlbumViewHolder(itemView: View): RecyclerView.ViewHolder(itemView), View.OnClickListener {
        private val nameText = itemView.findViewById<TextView>(ResourceIds.titleText)
        private val summaryText = itemView.findViewById<TextView>(ResourceIds.summaryText)
        private val coverImage = itemView.findViewById<ImageView>(ResourceIds.coverImage)
        private val hotCoverImage = itemView.findViewById<ImageView>(ResourceIds.hotCoverImage)
        private val actionButton = itemView.findViewById<ImageButton>(ResourceIds.primaryButton)
        private val secondaryButton = itemView.findViewById<ImageButton>(ResourceIds.secondaryButton)

        init {
            // Replaces the inflated params so each row fills the parent's width and sizes its
            // height to its content.
            itemView.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)

            // One listener serves the row and both buttons; onClick tells them apart by which view
            // was passed in.
            itemView.setOnClickListener(this)
            actionButton.setOnClickListener(this)
            secondaryButton.setOnClickListener(this)
        }

        fun bindText(item: SAlbum) {
            nameText.text = item.getName(context)
            summaryText.text = item.formatSummary(context)
        }

        fun loadCovers(item: SAlbum) {
            // Read once as pixels, then passed as an Int to RoundedCorners and as a Float to
            // GranularRoundedCorners.
            val radius = context.getDimensionPixels(DimenRes.cornerRadius)

            // Both views are cleared first so that an earlier load on a recycled row can't finish
            // later and overwrite the fallback images set next.
            if (item.hotMedia.isUnavailable) {
                Glide.with(getViewHolderContext()).clear(coverImage)
                Glide.with(getViewHolderContext()).clear(hotCoverImage)
                hotCoverImage.setImageDrawable(config)
                coverImage.setImageResource(DrawableRes2.placeholderRes)
            } else {
                // The background cover is center-cropped, then blurred, then rounded on all four
                // corners; MultiTransformation applies them in the listed order and caches both
                // source and result on disk.
                Glide.with(getViewHolderContext())
                    .asBitmap()
                    .load(item.hotMedia.getAESModel(context))
                    .placeholder(DrawableRes2.placeholderRes)
                    .transform(
                        MultiTransformation(
                            CenterCrop(),
                            BlurTransformation(0.1f),
                            RoundedCorners(radius.toInt())))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .transition(BitmapTransitionOptions.withCrossFade())
                    .into(coverImage)

                // The same model is loaded a second time for the front image.
                // GranularRoundedCorners takes top-left, top-right, bottom-right and bottom-left,
                // so only the two left corners are rounded and the right edge stays square.
                Glide.with(getViewHolderContext())
                    .asBitmap()
                    .load(item.hotMedia.getAESModel(context))
                    .placeholder(DrawableRes2.hotPlaceholderRes)
                    .transform(
                        MultiTransformation(CenterCrop(),
                            GranularRoundedCorners(radius.toFloat(), 0.0f, 0.0f, radius.toFloat())))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .transition(BitmapTransitionOptions.withCrossFade())
                    .into(hotCoverImage)
            }
        }

        override fun onClick(v: View) {
            // During removal or rebinding this can be NO_POSITION (-1), so it is checked against
            // albums before it is used as an index.
            val position = bindingAdapterPosition
            if (albums.isOutOfBounds(position)) return

            val item = albums[position]

            // Matched by equality against the two buttons, so any other view, the row itself,
            // counts as a select. Nothing happens when listener is null.
            when(v) {
                actionButton -> listener?.onAlbumEdit(this@AlbumListAdapter3, item)
                secondaryButton -> listener?.onAlbumDelete(this@AlbumListAdapter3, item)
                else -> listener?.onAlbumSelect(this@AlbumListAdapter3, item)
            }
        }
    }
}
