/*
 * Shows a summary card for hidden media files: a total size, a count line and a non-scrolling
 * preview of at most four rows with thumbnails. The caller drives it with showFiles for found
 * items or showEmpty to fall back to the included header. Each call resets the visibility of every
 * part it touches, so the last call decides what is shown. The inner adapter reads rows from the
 * shared bigFiles list, which both calls refill before notifying. Taps on a row and on the
 * clean-now button go to the same blockClickContent callback, if one is set.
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
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import app.ui.binding.RecyclerDetailBinding as CleanBigFilesBinding
import app.ext.toDisplayValue
import app.media.MediaHelper
import app.media.MediaItem2
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.alvato.vault.R

class CLKindBigFilesView : BlockClickBaseView {
    private lateinit var vb: CleanBigFilesBinding

    /**
     * Backing list for the adapter. It holds its own copy of up to four items, not the caller's
     * list object, so later changes to the caller's list reach the rows only when showFiles runs
     * again.
     */
    private val bigFiles by lazy { mutableListOf<MediaItem2>() }
    private val listAdapter by lazy { BigFileAdapter() }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        // onInitContext must run here so vb is assigned before showFiles or showEmpty use it; a
        // lateinit read before that throws.
        onInitContext(context)
    }

    override fun onInitContext(context: Context) {
        super.onInitContext(context)
        vb = CleanBigFilesBinding.inflate(LayoutInflater.from(context), this, true)

        vb.recyclerView.setHasFixedSize(true)
        // Vertical scrolling is turned off so the outer screen scrolls and this list only lays out
        // its few rows.
        vb.recyclerView.layoutManager = object : LinearLayoutManager(context) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        vb.recyclerView.adapter = listAdapter

        vb.txvCleanNow.setOnClickListener(::handleContentClick)
    }

    fun showFiles(list: MutableList<MediaItem2>) {
        vb.includedHeader.root.visibility = GONE
        vb.txvDesc.visibility = VISIBLE
        vb.recyclerView.visibility = VISIBLE

        // The parameter type is non-null, so this is only an emptiness check. With no items, the
        // description falls back to the none string, the size is blanked and the clean button is
        // hidden, while the empty list area stays visible.
        if (!list.isNullOrEmpty()) {
            val totalSize = MediaHelper.calculateTotalSize(list)

            vb.textThird.text = Formatter.formatFileSize(context, totalSize)
            // The count goes into the format as text, so seven items pass "7".
            vb.txvDesc.text = String.format(context.getString(R.string.clean_big_file_name), list.size.toString())
            vb.txvCleanNow.visibility = VISIBLE
        } else {
            vb.txvDesc.setText(R.string.none)
            vb.txvCleanNow.visibility = GONE
            vb.textThird.text = ""
        }

        // Only the first four files are shown as a preview
        when {
            // Example: for 10 items, subList(0, 4) shows items 0 to 3, while the size and count
            // above still cover all 10.
            list.size <= 4 -> {
                bigFiles.clear()
                bigFiles.addAll(list)
            }
            else -> {
                bigFiles.clear()
                bigFiles.addAll(list.subList(0, 4))
            }
        }
        // The whole list is replaced, so every row is rebound rather than diffed.
        listAdapter.notifyDataSetChanged()
    }

    fun showEmpty() {
        // Clearing first makes the adapter report zero rows while the header is shown instead.
        bigFiles.clear()
        listAdapter.notifyDataSetChanged()

        vb.includedHeader.root.visibility = VISIBLE
        vb.txvDesc.visibility = GONE
        vb.recyclerView.visibility = GONE
        vb.txvCleanNow.visibility = GONE
        vb.textThird.text = ""
    }

    /**
     * Used by the clean-now button; the row holders call the same callback directly.
     */
    private fun handleContentClick(v: View?) {
        blockClickContent?.invoke()
    }

    private inner class BigFileViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        private val thumbnail: ImageView
        private val nameText: TextView
        private val sizeText: TextView

        init {
            // Width is forced to fill the list and height to wrap, replacing the layout params the
            // inflated cell brought.
            itemView.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

            thumbnail = itemView.findViewById(R.id.thumbnail)
            nameText = itemView.findViewById(R.id.name_text)
            sizeText = itemView.findViewById(R.id.size_text)
            itemView.setOnClickListener(this)
        }

        fun bind(item: MediaItem2) {
            nameText.text = item.name
            sizeText.text = Formatter.formatFileSize(context, item.fileSize)

            // The same default thumbnail is used while loading and on failure.
            // DiskCacheStrategy.ALL keeps both source and resized data on disk, so rebinding a row
            // can reuse it.
            Glide.with(context)
                .load(item.toDisplayValue())
                .placeholder(R.drawable.default_thumb)
                .error(R.drawable.default_thumb)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(thumbnail)
        }

        override fun onClick(v: View) {
            blockClickContent?.invoke()
        }
    }

    private inner class BigFileAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun getItemCount(): Int {
            return bigFiles.size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // onCreateViewHolder only creates BigFileViewHolder, so this guard mainly enables the
            // smart cast.
            if (holder !is BigFileViewHolder) {
                return
            }

            val item = bigFiles[position]
            holder.bind(item)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.cell_clean_kind_big_file_grid, parent, false)
            return BigFileViewHolder(view)
        }

    }

}
