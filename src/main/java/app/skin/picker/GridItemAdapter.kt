/*
 * Base adapter for a grid of StorageLocation entries whose list may end in a PlaceholderItem
 * footer. View types come from checking each entry's class, and onAttachedToRecyclerView installs
 * a span lookup so the footer fills a whole row. Subclasses create and bind the item and footer
 * holders. setItems replaces the list, appendItems adds entries after dropping the footer,
 * addPlaceholder restores it, and clicks are passed on to the OnAddListener.
 */
package app.skin.picker

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.skin.StorageLocation
import app.util.clearRecyclerView
import app.util.isOutOfBounds
import app.util.isValidIndex

abstract class GridItemAdapter(private val context: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val TYPE_ITEM = 0
        private const val TYPE_FOOTER = 1
    }

    // Trailing footer entry, spans the whole grid row
    protected inner class PlaceholderItem : StorageLocation()

    interface OnAddListener {
        fun onAddClick(item: StorageLocation)
    }

    protected abstract inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    protected abstract inner class FooterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    private var recyclerView: RecyclerView? = null
    private var items = mutableListOf<StorageLocation>()
    private var listener: OnAddListener? = null

    final override fun getItemCount(): Int = items.size

    final override fun getItemViewType(position: Int): Int {
        return if (items[position] is PlaceholderItem) TYPE_FOOTER else TYPE_ITEM
    }

    fun setItems(items: MutableList<StorageLocation>) {
        // The caller's list object is kept, not copied, so later appendItems and addPlaceholder
        // calls change that same list.
        this.items = items
        recyclerView?.clearRecyclerView()
        notifyDataSetChanged()
    }

    protected fun getSpanSizeFor(spanCount: Int, position: Int): Int {
        // For example, with spanCount 3 the footer takes all 3 columns and each item takes 1.
        return if (getItemViewType(position) == TYPE_FOOTER) spanCount else 1
    }

    protected fun getItems(): MutableList<StorageLocation> = items

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
        val layoutManager = recyclerView.layoutManager
        // The lookup is installed only if the layout manager is already a GridLayoutManager at
        // attach time. A manager set afterwards does not get this footer spanning.
        if (layoutManager is GridLayoutManager) {
            layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    return getSpanSizeFor(layoutManager.spanCount, position)
                }
            }
        }
    }

    final override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ItemViewHolder) {
            bindItemHolder(holder, position)
        } else if (holder is FooterViewHolder) {
            bindFooterHolder(holder, position)
        }
    }

    final override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == TYPE_FOOTER) {
            createFooterHolder(parent)
        } else {
            createItemHolder(parent)
        }
    }

    protected fun onItemClicked(position: Int) {
        if (!items.isOutOfBounds(position)) {
            // Any entry is passed, the placeholder included, so the listener has to tell them
            // apart itself.
            listener?.onAddClick(items[position])
        }
    }

    open fun hasTrailingPlaceholder(): Boolean {
        // An empty list has no trailing placeholder.
        return items.isNotEmpty() && items[items.lastIndex] is PlaceholderItem
    }

    open fun appendItems(newItems: List<StorageLocation>) {
        // The footer is removed first so that new entries land at the end, and it is not added
        // back here. Example: [A, B, P] drops P at index 2, startCount becomes 2, and adding C and
        // D inserts them at positions 2 and 3.
        val placeholderIndex = items.lastIndex
        if (items.isValidIndex(placeholderIndex) && items[placeholderIndex] is PlaceholderItem) {
            items.removeAt(placeholderIndex)
            notifyItemRemoved(placeholderIndex)
        }
        val startCount = items.lastIndex + 1
        items.addAll(newItems)
        notifyItemRangeInserted(startCount, newItems.size)
        notifyItemRangeChanged(startCount, newItems.size)
    }

    fun setOnAddListener(listener: OnAddListener?) {
        this.listener = listener
    }

    open fun addPlaceholder() {
        // Returns early when a footer already ends the list, so repeated calls leave exactly one
        // footer.
        if (hasTrailingPlaceholder()) return
        val placeholder = PlaceholderItem()
        items.add(placeholder)
        val index = items.lastIndex
        notifyItemInserted(index)
        notifyItemRangeChanged(index, 1)
    }

    final override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // RecyclerView binds through this payload overload, so items reach
        // bindItemHolderWithPayloads on every bind, with an empty payload list for a full bind.
        // The footer always gets a full bind.
        if (holder is ItemViewHolder) {
            bindItemHolderWithPayloads(holder, position, payloads)
        } else if (holder is FooterViewHolder) {
            bindFooterHolder(holder, position)
        }
    }

    protected abstract fun bindFooterHolder(holder: FooterViewHolder, position: Int)

    protected abstract fun bindItemHolder(holder: ItemViewHolder, position: Int)

    protected abstract fun bindItemHolderWithPayloads(
        holder: ItemViewHolder,
        position: Int,
        payloads: MutableList<Any>
    )

    protected abstract fun createFooterHolder(parent: ViewGroup): FooterViewHolder

    protected abstract fun createItemHolder(parent: ViewGroup): ItemViewHolder

}
