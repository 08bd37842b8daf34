/*
 * Base adapter for a media list that supports multi-selection and drag reordering. It keeps its
 * own selected list, offers bulk select, clear and toggle, and reports count changes and
 * all-selected transitions to its listener. An ItemTouchHelper built from a DelayedMessages
 * callback that allows UP and DOWN moves is attached when the adapter joins a RecyclerView.
 * persistMediaList then passes the list in its current order to MediaManager.reassignSortIds.
 */
package app.media.adapter

import android.content.Context
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.util.isOutOfBounds
import app.util.notifyItemsChanged
import com.alvato.vault.modules.kernel.MediaManager
import com.alvato.vault.modules.kernel.SMedia

abstract class SelectableAdapter(
    protected val context: Context
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val selectedList by lazy { mutableListOf<SMedia>() }
    /**
     * Both helpers are lazy, so touchHelper can use touchCallback even though it is declared
     * below; an eager initializer would read it before it exists.
     */
    protected val touchHelper by lazy { ItemTouchHelper(touchCallback) }
    protected val touchCallback by lazy { DelayedMessages(ItemTouchHelper.UP or ItemTouchHelper.DOWN, this) }

    var listener: Listener? = null
    var mediaList: MutableList<SMedia> = mutableListOf()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * Compares sizes only, so an empty list with no selection reports true.
     */
    val isAllSelected: Boolean
        get() = selectedList.size == mediaList.size

    val selectedCount: Int
        get() = selectedList.size

    /**
     * Returns the live internal list, not a copy, so callers that change it change the selection
     * directly.
     */
    val selectedItems: MutableList<SMedia>
        get() = selectedList

    /**
     * Stops at the first selected item that needs a download; collectPendingDownloads below
     * returns all such items in selection order.
     */
    fun hasPendingDownload(context: Context): Boolean {
        for (media in selectedList) {
            if (media.isNeedDownload(context)) {
                return true
            }
        }
        return false
    }

    fun collectPendingDownloads(context: Context): MutableList<SMedia> {
        val result = mutableListOf<SMedia>()
        for (media in selectedList) {
            if (media.isNeedDownload(context)) {
                result.add(media)
            }
        }
        return result
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // The helper is created on first use and hooked to the list each time the adapter is
        // attached.
        touchHelper.attachToRecyclerView(recyclerView)
    }

    /**
     * Clearing first keeps items from appearing twice. Only the count callback fires here, not
     * onAllSelected.
     */
    fun selectAll() {
        selectedList.clear()
        selectedList.addAll(mediaList)
        notifyItemsChanged()
        listener?.onSelectionCountChanged(this, selectedList.size)
    }

    fun toggleSelectAll() {
        if (isAllSelected) {
            clearSelection()
        } else {
            selectAll()
        }
    }

    /**
     * Like selectAll, this reports only the new count (0) and does not fire onAllUnselected.
     */
    fun clearSelection() {
        selectedList.clear()
        notifyItemsChanged()
        listener?.onSelectionCountChanged(this, selectedList.size)
    }

    fun persistMediaList() {
        MediaManager.reassignSortIds(mediaList)
    }

    fun isDragEnabled(): Boolean {
        return touchCallback.isDragEnabled()
    }

    protected fun toggleItem(index: Int) {
        if (mediaList.isOutOfBounds(index)) {
            return
        }
        val item = mediaList[index]
        // Same rule as MediaAdapter.handleItemClick: a toggle from full selection fires
        // onAllUnselected, and a toggle that completes the set fires onAllSelected.
        val hadAllSelected = isAllSelected
        if (selectedList.contains(item)) {
            selectedList.remove(item)
        } else {
            selectedList.add(item)
        }
        notifyItemChanged(index, 0)
        when {
            hadAllSelected -> listener?.onAllUnselected(this)
            isAllSelected -> listener?.onAllSelected(this)
            else -> Unit
        }
        listener?.onSelectionCountChanged(this, selectedList.size)
    }

    /**
     * contains uses equality, so an equal instance counts as selected.
     */
    protected fun isSelected(item: SMedia): Boolean {
        return selectedList.contains(item)
    }

    interface Listener {

        fun onSelectionCountChanged(adapter: SelectableAdapter, selectedCount: Int) = Unit

        fun onAllSelected(adapter: SelectableAdapter) = Unit

        fun onAllUnselected(adapter: SelectableAdapter) = Unit
    }

}
