/*
 * Base RecyclerView adapter that holds a mutable media list, a derived list of the items that
 * exist locally, and a selection list. Assigning mediaList redraws every row and rebuilds the
 * local list. Subclasses bind the rows and route taps to handleItemClick. That method either
 * reports a plain click or, in selection mode, toggles the item and reports the selection changes
 * to the listener.
 */
package app.media.adapter

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import app.util.isOutOfBounds
import com.alvato.vault.modules.kernel.SMedia

abstract class MediaAdapter(
    protected val context: Context
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val selectedList by lazy { mutableListOf<SMedia>() }
    private val localList by lazy { mutableListOf<SMedia>() }
    /**
     * While false, handleItemClick reports plain clicks instead of toggling selection.
     */
    private var selectionMode = false

    var listener: Listener? = null
    var mediaList: MutableList<SMedia> = mutableListOf()
        set(value) {
            field = value
            notifyDataSetChanged()
            rebuildLocalList()
        }

    val localMediaList: MutableList<SMedia>
        get() = localList

    /**
     * Only the sizes are compared, so an empty list with nothing selected counts as all selected
     * (0 == 0).
     */
    val isAllSelected: Boolean
        get() = selectedList.size == mediaList.size

    open fun onPrepare() {}

    open fun onPrepareAt(position: Int) {}

    /**
     * Keeps mediaList order and keeps only the items whose isLocalExist returns true.
     */
    fun rebuildLocalList() {
        localList.clear()
        for (media in mediaList) {
            if (!media.isLocalExist(context)) {
                continue
            }
            localList.add(media)
        }
    }

    /**
     * Matches by uid rather than by equality, so a different instance of the same item is still
     * found; returns -1 when nothing matches.
     */
    fun indexOfMedia(item: SMedia): Int {
        for ((index, media) in mediaList.withIndex()) {
            if (media.uid == item.uid) {
                return index
            }
        }
        return -1
    }

    fun updateMedia(media: SMedia, updateAttrs: Boolean) {
        // indexOf matches by equality, unlike indexOfMedia; an absent item gives -1, which the
        // bounds check rejects. Payload 1 differs from the 0 used for selection changes, so a
        // payload-aware bind can tell the two apart.
        val index = mediaList.indexOf(media)
        if (mediaList.isOutOfBounds(index)) {
            return
        }
        if (updateAttrs) {
            mediaList[index].copyCloudAttrs(media)
        }
        notifyItemChanged(index, 1)
    }

    fun refreshLocalItem(item: SMedia) {
        // A rebuild happens only when the item is not already in the local list.
        if (localList.contains(item)) {
            return
        }
        rebuildLocalList()
    }

    protected fun handleItemClick(index: Int) {
        if (mediaList.isOutOfBounds(index)) {
            return
        }
        val item = mediaList[index]
        if (!selectionMode) {
            listener?.onMediaClick(this, item, index)
            return
        }
        // Captured before the toggle. If the list was fully selected, any toggle fires
        // onAllUnselected. Otherwise onAllSelected fires when this toggle completes the set: with
        // 3 items and 2 selected, tapping the third gives 3 == 3.
        val hadAllSelected = isAllSelected
        if (selectedList.contains(item)) {
            selectedList.remove(item)
        } else {
            selectedList.add(item)
        }
        notifyItemChanged(index, 0)
        if (hadAllSelected) {
            listener?.onAllUnselected(this)
        } else if (isAllSelected) {
            listener?.onAllSelected(this)
        }
        listener?.onSelectionCountChanged(this, selectedList.size)
    }

    /**
     * Every method has an empty default, so implementers override only the ones they need.
     */
    interface Listener {

        fun onMediaClick(adapter: MediaAdapter, item: SMedia, index: Int) = Unit

        fun onMediaActionClick(adapter: MediaAdapter, item: SMedia, index: Int) = Unit

        fun onSelectionModeChanged(adapter: MediaAdapter, selectionMode: Boolean) = Unit

        fun onSelectionCountChanged(adapter: MediaAdapter, selectedCount: Int) = Unit

        fun onAllSelected(adapter: MediaAdapter) = Unit

        fun onAllUnselected(adapter: MediaAdapter) = Unit
    }

}
