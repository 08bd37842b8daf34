/*
 * Shows a preview card for videos. While idle it shows a header; once showVideos supplies a list
 * it shows a total size, a count text, a four-column grid of up to four thumbnails and a clean
 * button. The binding is inflated in onInitContext during construction, and showVideos and reset
 * rely on vb already being set. The adapter reads the shared videoList, which showVideos and reset
 * refill before calling notifyDataSetChanged. A tap on any grid item or on the clean button runs
 * the callback given to setBlockClickAction.
 */
package com.alvato.vault.ui.clean.view

import android.content.Context
import android.text.format.Formatter
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.drawable.CombinedIconDrawable
import app.media.MediaHelper
import app.media.MediaItem2
import app.resources.DrawableIds
import app.resources.DrawableRes2
import app.resources.ResourceIds
import app.resources.StringIds
import app.resources.DimenRes
import app.ui.binding.RecyclerListBinding3
import app.util.getDimensionPixels
import com.bumptech.glide.load.engine.DiskCacheStrategy
import ui.recycler.decor.GridSpacingDecoration
import com.bumptech.glide.Glide

class CLKindVideoListView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet
) : BlockClickBaseView(context, attrs) {


    private lateinit var vb: RecyclerListBinding3

    /**
     * One drawable built from a placeholder icon and background, passed to Glide for every
     * thumbnail and shown while it loads.
     */
    private val thumbnailOptions: CombinedIconDrawable =
        CombinedIconDrawable(context, DrawableRes2.thumbPlaceholderIcon, DrawableRes2.thumbPlaceholderBg)
    /**
     * Both are lazy, so onInitContext creates them the first time it reads them inside the init
     * block below.
     */
    private val listAdapter: VideoAdapter by lazy { createListAdapter() }
    private val videoList: MutableList<MediaItem2> by lazy { createVideoList() }

    private fun createListAdapter(): VideoAdapter {
        return VideoAdapter()
    }

    private fun createVideoList(): MutableList<MediaItem2> {
        return mutableListOf()
    }

    /**
     * The whole cell is clickable, and every cell runs the same shared callback, with no
     * information about which video was tapped.
     */
    private inner class VideoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener {
        private val thumbnail: ImageView
        private val titleView: TextView
        private val detailView: TextView

        init {
            // Uses match-parent width so each cell fills its grid column and wrap-content height
            // so the row takes the thumbnail's height.
            itemView.layoutParams =
                RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            thumbnail = itemView.findViewById(ResourceIds.imvThumbnail)
            titleView = itemView.findViewById(ResourceIds.txvTitle)
            detailView = itemView.findViewById(ResourceIds.txvDetail)

            itemView.setOnClickListener(this)
        }

        /**
         * The title shows the formatted duration. Glide loads the image from the file URI, keeps
         * both source and transformed data in its disk cache and shows the placeholder until it
         * finishes.
         */
        fun bind(data: MediaItem2) {
            titleView.text = data.formatDuration()
            Glide.with(context).load(data.getFileUri())
                .placeholder(thumbnailOptions)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(thumbnail)
        }

        override fun onClick(v: View) {
            blockClickContent?.invoke()
        }
    }

    private inner class VideoAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount(): Int {
            return videoList.size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // Only VideoViewHolder is ever created, so this guard just skips any other holder
            // type.
            if (holder !is VideoViewHolder) return
            val item = videoList[position]
            holder.bind(item)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(DrawableIds.itemKindVideo, parent, false)
            return VideoViewHolder(view)
        }
    }


    /**
     * Runs after thumbnailOptions is built, so the adapter's holders can use it.
     */
    init {
        onInitContext(context)
    }

    private fun handleClick(view: View) {
        blockClickContent?.invoke()
    }

    override fun onInitContext(context: Context) {
        super.onInitContext(context)
        vb = RecyclerListBinding3.inflate(LayoutInflater.from(context), this, true)

        vb.recyclerView.setHasFixedSize(true)
        // Four columns with vertical scrolling turned off: the preview holds at most four items,
        // so it is a single non-scrolling row.
        vb.recyclerView.layoutManager = object : GridLayoutManager(context, 4) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        // Spacing goes between cells only, not along the outer edges.
        vb.recyclerView.addItemDecoration(GridSpacingDecoration().apply {
            setIncludeEdge(false)
            setSpacing(context.getDimensionPixels(DimenRes.gridSpacing))
        })
        vb.recyclerView.adapter = listAdapter

        // The clean button runs the same callback as tapping a thumbnail.
        vb.txvCleanNow.setOnClickListener(this::handleClick)
    }

    fun showVideos(list: List<MediaItem2>) {
        vb.header.root.visibility = View.GONE
        vb.txvDesc.visibility = View.VISIBLE
        vb.recyclerView.visibility = View.VISIBLE

        if (list.isNotEmpty()) {
            // Sums the sizes of the whole list, not only the four previewed items, and formats
            // them in human-readable units.
            vb.txvSize.text = Formatter.formatFileSize(context, MediaHelper.calculateTotalSize(list))
            val text = context.getString(StringIds.videoCountFormat)
            // The count also covers the whole list; for 7 videos the format receives "7", even
            // though only four thumbnails appear.
            vb.txvDesc.text = String.format(text, list.size.toString())
            vb.txvCleanNow.visibility = View.VISIBLE
        } else {
            vb.txvDesc.setText(StringIds.emptyVideosDesc)
            vb.txvCleanNow.visibility = View.GONE
            vb.txvSize.text = ""
        }

        // Only the first four videos are previewed
        if (list.size <= 4) {
            videoList.clear()
            videoList.addAll(list)
        } else {
            videoList.clear()
            // For 7 items, subList(0, 4) copies indices 0 to 3. The list is cleared first so that
            // no earlier preview stays behind.
            videoList.addAll(list.subList(0, 4))
        }

        // The whole list is replaced, so a full refresh is used rather than item-level
        // notifications.
        listAdapter.notifyDataSetChanged()
    }

    /**
     * Returns the card to its idle state: the header is visible, the grid is emptied and the
     * description, grid and button are hidden.
     */
    fun reset() {
        videoList.clear()
        listAdapter.notifyDataSetChanged()

        vb.header.root.visibility = View.VISIBLE
        vb.txvDesc.visibility = View.GONE
        vb.recyclerView.visibility = View.GONE
        vb.txvCleanNow.visibility = View.GONE
        vb.txvSize.text = ""
    }

}
