/*
 * Shared base for media adapters. It keeps the full media list and a separate selection list, and
 * reports changes to an optional GalleryObserver. A selection-mode flag is turned on by setEnabled
 * and off by setLoading; both redraw all rows with payload 1 so subclasses can refresh just the
 * check marks. In selection mode a press toggles that item in the selection; outside it, the press
 * is forwarded to the observer. getItems, getCount, isAvailable and loadItems all read
 * selectedMedias rather than the full list.
 */
package app.gallery

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import app.drawable.CombinedIconDrawable
import com.alvato.vault.R
import app.util.isOutOfBounds
import com.alvato.vault.modules.kernel.MediaManager
import com.alvato.vault.modules.kernel.SMedia

abstract class MediaAdapterBase(val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    GalleryController {

    private var listener: GalleryController.GalleryObserver? = null
    private var selectionMode: Boolean = false

    protected val imageLoader: CombinedIconDrawable = CombinedIconDrawable(
        context,
        R.drawable.media_placeholder_bg,
        R.drawable.media_placeholder_icon
    )

    protected var medias: MutableList<SMedia> = ArrayList<SMedia>()

    /** Selects every item. */
    open fun rebuildSelection() {
        selectedMedias.clear()
        selectedMedias.addAll(this.medias)

        notifyItemRangeAll(1)

        // The observer gets the new selection size, which now equals medias.size.
        listener?.onPositionChanged(this, selectedMedias.size)
    }

    open fun setListener(listener: GalleryController.GalleryObserver) {
        this.listener = listener
    }

    override fun getCount(): Int {
        return selectedMedias.size
    }

    /**
     * Leaves selection mode without emptying selectedMedias, redraws every row, then passes
     * isLoading on.
     */
    override fun setLoading(isLoading: Boolean) {
        this.selectionMode = false
        notifyItemRangeAll(1)
        listener?.onLoadingChanged(this, isLoading)
    }

    /** Toggles between selecting every item and clearing the selection. */
    override fun clear() {
        // isAllSelected is also true when both lists are empty, so on an empty adapter this calls
        // selectAll, which clears.
        if (isAllSelected()) {
            selectAll()
        } else {
            rebuildSelection()
        }
    }

    override fun isAvailable(context: Context): Boolean {
        selectedMedias.forEach { item ->
            if (item.isNeedDownload(context)) {
                return true
            }
        }
        return false
    }

    override fun setPosition(position: Int) {
        MediaManager.sortMediasByMode(this.medias, position)
        notifyDataSetChanged()
    }

    /**
     * Turns selection mode on whatever the argument is; enabled is only forwarded to the observer.
     */
    override fun setEnabled(enabled: Boolean) {
        this.selectionMode = true
        notifyItemRangeAll(1)
        listener?.onEnabledChanged(this, enabled)
    }

    /**
     * Returns the live selection list itself, so callers see later changes to it.
     */
    override fun getItems(): List<SMedia> {
        return this.selectedMedias
    }

    override fun setItems(medias: List<SMedia>) {
        this.medias = medias.toMutableList()
        notifyDataSetChanged()
    }

    /** Rebinds every item with the given payload. */
    override fun notifyItemRangeAll(position: Int) {
        notifyItemRangeChanged(0, this.itemCount, position)
    }

    /**
     * Keeps only the selected items whose isNeedDownload is true for the given context.
     */
    override fun loadItems(context: Context): List<SMedia> {
        val result = ArrayList<SMedia>()
        selectedMedias.forEach { item ->
            if (item.isNeedDownload(context)) {
                result.add(item)
            }
        }
        return result
    }

    /**
     * Empties the selection without any notify call or observer callback.
     */
    override fun refresh() {
        selectedMedias.clear()
    }

    /**
     * Returns a new list holding every media, so changing it does not touch the adapter.
     */
    override fun getSelected(): List<SMedia> {
        val result = ArrayList<SMedia>()
        result.addAll(this.medias)
        return result
    }

    /**
     * indexOfMedia matches by uid and gives -1 when nothing matches; the bounds check runs before
     * indexing. With updateCloudAttrs set, the stored item copies cloud attributes from the passed
     * one before its row is rebound with the payload.
     */
    override fun refreshItem(item: SMedia, updateCloudAttrs: Boolean, payload: Int) {
        val pos = indexOfMedia(item)
        if (this.medias.isOutOfBounds(pos)) {
            return
        }

        if (updateCloudAttrs) {
            this.medias[pos].copyCloudAttrs(item)
        }
        notifyItemChanged(pos, payload)
    }

    /** Clears the selection. */
    open fun selectAll() {
        selectedMedias.clear()
        notifyItemRangeAll(1)

        listener?.onPositionChanged(this, selectedMedias.size)
    }

    open fun indexOfMedia(item: SMedia): Int {
        this.medias.forEachIndexed { position, it ->
            if (it.uid == item.uid) {
                return position
            }
        }
        return -1
    }

    /**
     * Forwards the item and its position to the observer's onMediaAdded; rejected positions are
     * dropped.
     */
    protected fun onItemClick(position: Int) {
        if (this.medias.isOutOfBounds(position)) {
            return
        }

        val item = this.medias.get(position)
        listener?.onMediaAdded(this, item, position)
    }

    protected fun onItemLongPress(position: Int) {
        if (this.medias.isOutOfBounds(position)) {
            return
        }

        val item = this.medias.get(position)
        if (!selectionMode) {
            listener?.onMediaRemoved(this, item, position)
            return
        }

        // isCleared records whether everything was selected before the toggle. If so, onCleared
        // fires; otherwise onRefresh fires once the toggle makes every item selected. For example,
        // going from 3 of 4 selected to 4 of 4 fires onRefresh.
        val isCleared = isAllSelected()
        // Membership uses list equality on SMedia, whereas indexOfMedia matches by uid.
        if (selectedMedias.contains(item)) {
            selectedMedias.remove(item)
        } else {
            selectedMedias.add(item)
        }
        notifyItemChanged(position, 1)
        if (isCleared) {
            listener?.onCleared(this)
        } else if (isAllSelected()) {
            listener?.onRefresh(this)
        }

        listener?.onPositionChanged(this, selectedMedias.size)
    }

    /**
     * Returns false when already in selection mode, so the long click is not consumed. Otherwise
     * setEnabled runs first, so the toggle that follows adds the item instead of reporting
     * onMediaRemoved.
     */
    protected fun onLongClick2(position: Int): Boolean {
        if (this.selectionMode) {
            return false
        }

        setEnabled(true)
        onItemLongPress(position)
        return true
    }

    open fun isSelectionMode(): Boolean {
        return selectionMode
    }

    open fun isAllSelected(): Boolean {
        return selectedMedias.size == medias.size
    }

    open fun isSelected(item: SMedia): Boolean {
        return selectedMedias.contains(item)
    }

    protected val selectedMedias: MutableList<SMedia> by lazy { ArrayList<SMedia>() }
}
