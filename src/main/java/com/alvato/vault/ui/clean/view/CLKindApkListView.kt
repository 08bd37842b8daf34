/*
 * A card view that previews scanned APK files: showApkList fills in a count, a total size and up
 * to four rows, and resetView returns it to a header-only state. ApkAdapter and ApkViewHolder read
 * apkList, the one backing list that both of those methods replace before calling
 * notifyDataSetChanged. Each row loads an icon through Glide from the item's path. When the item's
 * tag is an AppInfo, the row shows the app name and whether its package is among the installed
 * package names. Taps on the clean-now text and on any row both go to blockClickContent.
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
import app.media3.AppInfo
import app.media3.AppUtils
import com.bumptech.glide.Glide
import com.google.android.exoplayer2.ui.R
import app.ui.binding.ListLayoutBinding
import app.icons.loader.ApkModel
import app.media.MediaHelper
import app.media.MediaItem2
import com.bumptech.glide.load.engine.DiskCacheStrategy
import app.resources.DrawableIds
import app.resources.DrawableRes2
import app.resources.ResourceIds
import app.resources.StringIds

class CLKindApkListView(context: Context, attrs: AttributeSet) : BlockClickBaseView(context, attrs) {
    private lateinit var binding: ListLayoutBinding
    private val listAdapter: ApkAdapter by lazy { ApkAdapter() }
    private val apkList: MutableList<MediaItem2> by lazy { mutableListOf() }
    /**
     * Computed on the first bind of an AppInfo item and never refreshed, so an app installed or
     * removed later keeps its earlier status for the life of this view.
     */
    private val installedApps: List<String> by lazy {
        AppUtils.getInstalledPackageNames(context)
    }

    /**
     * binding is lateinit, so showApkList and resetView depend on this having run during
     * construction.
     */
    init {
        onInitContext(context)
    }

    override fun onInitContext(context: Context) {
        super.onInitContext(context)
        binding = ListLayoutBinding.inflate(LayoutInflater.from(context), this, true)
        binding.recyclerView.setHasFixedSize(true)
        // The preview list never scrolls on its own
        binding.recyclerView.layoutManager = object : LinearLayoutManager(context) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        binding.recyclerView.adapter = listAdapter

        // Does nothing while blockClickContent is null.
        binding.txvCleanNow.setOnClickListener {
            blockClickContent?.invoke()
        }
    }

    /**
     * An empty list still shows the description and list, with the empty message, no clean-now
     * button and a blank size. Example: 7 items show the count 7 and the total size of all 7, but
     * only the first 4 rows.
     */
    fun showApkList(list: List<MediaItem2>) {
        binding.header.root.visibility = View.GONE
        binding.txvDesc.visibility = View.VISIBLE
        binding.recyclerView.visibility = View.VISIBLE

        if (list.isNotEmpty()) {
            val totalSize = MediaHelper.calculateTotalSize(list)
            binding.thirdText.text = Formatter.formatFileSize(context, totalSize)

            // The count is passed as text, so the format resource's placeholder must accept a
            // string; a %d placeholder would throw.
            binding.txvDesc.text = String.format(context.getString(StringIds.apkCountFormat), list.size.toString())
            binding.txvCleanNow.visibility = View.VISIBLE
        } else {
            binding.txvDesc.setText(StringIds.apkEmpty)
            binding.txvCleanNow.visibility = View.GONE
            binding.thirdText.text = ""
        }

        // Only the first four items are shown as a preview
        if (list.size <= 4) {
            apkList.clear()
            apkList.addAll(list)
        } else {
            apkList.clear()
            apkList.addAll(list.subList(0, 4))
        }
        // A full rebind is used because the whole backing list was replaced.
        listAdapter.notifyDataSetChanged()
    }

    /**
     * Clears the rows before notifying so the adapter reports zero items, then shows the header
     * only.
     */
    fun resetView() {
        apkList.clear()
        listAdapter.notifyDataSetChanged()
        binding.header.root.visibility = View.VISIBLE
        binding.txvDesc.visibility = View.GONE
        binding.recyclerView.visibility = View.GONE
        binding.txvCleanNow.visibility = View.GONE
        binding.thirdText.text = ""

    }

    private inner class ApkAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount(): Int {
            return apkList.size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // There is a single view type, so this guard only skips holders this adapter did not
            // create.
            if (holder !is ApkViewHolder) return

            val item = apkList[position]
            holder.bind(item)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(DrawableIds.apkListItem, parent, false)
            return ApkViewHolder(view)
        }
    }

    private inner class ApkViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        private val iconView: ImageView
        private val nameView: TextView
        private val typeView: TextView
        private val sizeView: TextView

        init {
            // Overrides the inflated root's params so each row spans the full list width.
            itemView.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

            iconView = itemView.findViewById(ResourceIds.itemIcon)
            nameView = itemView.findViewById(ResourceIds.itemName)
            typeView = itemView.findViewById(ResourceIds.itemDetail)
            sizeView = itemView.findViewById(ResourceIds.itemSize)
            itemView.setOnClickListener(this)
        }

        /**
         * Starts from the file name and an unknown type label, which the AppInfo branch below may
         * overwrite. Glide shows the default APK icon while loading and on failure, and caches
         * both the source and the resized result on disk.
         */
        fun bind(item: MediaItem2) {
            sizeView.text = Formatter.formatFileSize(context, item.fileSize)
            nameView.text = item.name
            typeView.text = context.getString(R.string.exo_track_unknown)

            Glide.with(context).load(ApkModel(item.path))
                .placeholder(DrawableRes2.defaultApkIcon)
                .error(DrawableRes2.defaultApkIcon)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(iconView)

            // Rows without an AppInfo tag keep the file name and the unknown type label.
            if (item.tag !is AppInfo) {
                return
            }

            val appInfo = item.tag as AppInfo
            nameView.text = appInfo.name
            // This is a linear search of the package list on every bind.
            if (installedApps.contains(appInfo.packageName)) {
                typeView.text = context.getString(StringIds.installed)
            } else {
                typeView.text = context.getString(StringIds.notInstalled)
            }
        }

        override fun onClick(v: View) {
            blockClickContent?.invoke()
        }
    }
}
