/*
 * Holds a media list for a RecyclerView with a multi-select mode: selected items are kept in a
 * separate list, and a flag switches item clicks from opening an item to toggling its selection. A
 * long click outside selection mode enters the mode and selects the pressed item. Each change
 * rebinds visible rows and reports counts and mode changes through Listener, while subclasses
 * build the views and call onItemClick and onItemLongClick.
 */
package app.gallery.adapters

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import app.drawable.CombinedIconDrawable
import app.resources.DrawableRes2
import app.util.isOutOfBounds
import app.util.notifyItemsChanged
import com.alvato.vault.modules.ghost.GMedia

abstract class MediaAdapter(
    private val context: Context
) :
    RecyclerView.Adapter<ViewHolder>() {

    var medias: MutableList<GMedia> = ArrayList()
        set(value) {
            field = value
            this.notifyDataSetChanged()
        }
    var listener: Listener? = null
    val selectedCount: Int
        get() {
            return selected.size
        }
    val selectedItems: MutableList<GMedia>
        get() {
            return selected
        }
    private var selectionMode = false
    /**
     * Selection is matched by GMedia equality in a list, and it is not cleared when medias is
     * reassigned.
     */
    private val selected by lazy {
        ArrayList<GMedia>()
    }
    protected val imageLoader = CombinedIconDrawable(
        context, DrawableRes2.mediaPlaceholder, DrawableRes2.mediaOverlay
    )

    //==========================================================================================
    fun clearSelection() {
        selected.clear()
        this.notifyItemsChanged()
        listener?.onSelectedCountChanged(selected.size)
    }

    fun exitSelectionMode(isUserInteraction: Boolean) {
        selectionMode = false
        this.notifyItemsChanged()
        listener?.onSelectionModeExit(isUserInteraction)
    }

    fun toggleSelectAll() {
        if (this.isAllSelected) {
            this.clearSelection()
        } else {
            this.selectAll()
        }
    }

    /**
     * Clears the selection without rebinding rows or notifying the listener, so views show the old
     * selection until their next bind.
     */
    fun clearSelectedSilently() {
        selected.clear()
    }

    fun enterSelectionMode(isUserInteraction: Boolean) {
        selectionMode = true
        this.notifyItemsChanged()
        listener?.onSelectionModeEnter(isUserInteraction)
    }

    val isSelectionMode: Boolean
        get() {
            return selectionMode
        }

    fun isSelected(media: GMedia): Boolean {
        return selected.contains(media)
    }

    val isAllSelected: Boolean
        get() {
            // Compares counts only, so an empty medias list with nothing selected counts as all
            // selected (0 == 0).
            return selected.size == medias.size
        }

    fun selectAll() {
        selected.clear()
        selected.addAll(medias)
        this.notifyItemsChanged()
        listener?.onSelectedCountChanged(selected.size)
    }

    protected fun onItemClick(position: Int) {
        if (medias.isOutOfBounds(position)) {
            return
        }

        val media = medias[position]
        if (!selectionMode) {
            listener?.onMediaClick(position, media)
        } else {
            // Read before the toggle: with 5 of 5 selected, a click leaves 4 of 5 and fires
            // onAllDeselected; selecting the last missing item reaches 5 of 5 and fires
            // onAllSelected.
            val wasAllSelected = this.isAllSelected
            if (selected.contains(media)) {
                selected.remove(media)
            } else {
                selected.add(media)
            }
            // Payload 0 asks for a partial rebind of just this row.
            this.notifyItemChanged(position, 0)
            if (wasAllSelected) {
                listener?.onAllDeselected()
            } else if (this.isAllSelected) {
                listener?.onAllSelected()
            }
            listener?.onSelectedCountChanged(selected.size)
        }
    }

    protected fun onItemLongClick(position: Int): Boolean {
        if (selectionMode) {
            // Returns false in selection mode, so the long press is not consumed.
            return false
        }

        // The mode is entered first so the following onItemClick takes the toggle branch and
        // selects the pressed item.
        this.enterSelectionMode(true)
        onItemClick(position)
        return true
    }


    //==========================================================================================
    interface Listener {

        fun onAllSelected()
        /**
         * onMediaClick and the mode callbacks have empty defaults; onAllSelected, onAllDeselected
         * and onSelectedCountChanged must be implemented.
         */
        fun onMediaClick(position: Int, item: GMedia) {

        }
        fun onSelectionModeEnter(isUserInteraction: Boolean) {

        }
        fun onSelectionModeExit(isUserInteraction: Boolean) {

        }
        fun onAllDeselected()
        fun onSelectedCountChanged(count: Int)
    }
}
