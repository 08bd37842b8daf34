/*
 * A card view that previews app data items: showAppDatums fills in a count, a total size and up to
 * four rows, and resetView returns it to a header-only state. AppDatumAdapter and
 * AppDatumViewHolder read appDatums, the single backing list that both of those methods replace
 * before calling notifyDataSetChanged. Each row gets its icon from AppHelper.loadAppIcon using the
 * item's category, and shows the file name and the formatted size. Taps on the clean-now text and
 * on any row both go to blockClickContent.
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
import app.cleaner.AppCacheScanner
import app.cleaner.FileItem
import app.ui.binding.ListWithHeaderBinding
import app.billing.AppHelper
import app.resources.DrawableIds
import app.resources.ResourceIds
import app.resources.StringIds

class CLKindAppDatumsView(context: Context, attrs: AttributeSet) : BlockClickBaseView(context, attrs) {
    private lateinit var binding: ListWithHeaderBinding
    private val listAdapter: AppDatumAdapter by lazy { AppDatumAdapter() }
    private val appDatums: MutableList<FileItem> by lazy { mutableListOf() }

    /**
     * binding is lateinit, so showAppDatums and resetView depend on this having run during
     * construction.
     */
    init {
        onInitContext(context)
    }

    override fun onInitContext(context: Context) {
        super.onInitContext(context)
        binding = ListWithHeaderBinding.inflate(LayoutInflater.from(context), this, true)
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
     * button and a blank size. Example: 9 items show the count 9 and the summed size of all 9, but
     * only the first 4 rows.
     */
    fun showAppDatums(list: List<FileItem>) {
        binding.header.root.visibility = View.GONE
        binding.txvDesc.visibility = View.VISIBLE
        binding.recyclerView.visibility = View.VISIBLE

        if (list.isNotEmpty()) {
            val fileTotalSize = AppCacheScanner.sumItemSizes(list)
            binding.thirdText.text = Formatter.formatFileSize(context, fileTotalSize)

            // The count is passed as text, so the format resource's placeholder must accept a
            // string; a %d placeholder would throw.
            binding.txvDesc.text = String.format(context.getString(StringIds.appDataCountFormat), list.size.toString())
            binding.txvCleanNow.visibility = View.VISIBLE
        } else {
            binding.txvDesc.setText(StringIds.appDataEmpty)
            binding.txvCleanNow.visibility = View.GONE
            binding.thirdText.text = ""
        }

        // Only the first four items are shown as a preview
        if (list.size <= 4) {
            appDatums.clear()
            appDatums.addAll(list)
        } else {
            appDatums.clear()
            appDatums.addAll(list.subList(0, 4))
        }
        // A full rebind is used because the whole backing list was replaced.
        listAdapter.notifyDataSetChanged()
    }

    /**
     * Clears the rows before notifying so the adapter reports zero items, then shows the header
     * only.
     */
    fun resetView() {
        appDatums.clear()
        listAdapter.notifyDataSetChanged()
        binding.header.root.visibility = View.VISIBLE
        binding.txvDesc.visibility = View.GONE
        binding.recyclerView.visibility = View.GONE
        binding.txvCleanNow.visibility = View.GONE
        binding.thirdText.text = ""

    }

    private inner class AppDatumAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount(): Int {
            return appDatums.size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // There is a single view type, so this guard only skips holders this adapter did not
            // create.
            if (holder !is AppDatumViewHolder) return

            val item = appDatums[position]
            holder.bind(item)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(DrawableIds.appDataListItem, parent, false)
            return AppDatumViewHolder(view)
        }
    }

    private inner class AppDatumViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        private val iconView: ImageView
        private val nameView: TextView
        private val sizeView: TextView

        init {
            // Overrides the inflated root's params so each row spans the full list width.
            itemView.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

            iconView = itemView.findViewById(ResourceIds.itemIcon)
            nameView = itemView.findViewById(ResourceIds.itemName)
            sizeView = itemView.findViewById(ResourceIds.itemDetail)
            itemView.setOnClickListener(this)
        }

        /**
         * Each bind sets the icon, name and size, so a recycled holder shows nothing left over
         * from its previous item.
         */
        fun bind(item: FileItem) {
            AppHelper.loadAppIcon(item.category, iconView)
            nameView.text = item.fileName
            sizeView.text = Formatter.formatFileSize(context, item.size)
        }

        /**
         * A tap on any row behaves like the clean-now button and does not depend on which item was
         * tapped.
         */
        override fun onClick(v: View) {
            blockClickContent?.invoke()
        }
    }
}
