/*
 * Keeps a flat list of media, regroups it into date sections for a sectioned table, and tracks a
 * selection set together with a selection-mode flag. setItems and setPosition rebuild the sections
 * from the flat list and reset the cells, while taps arrive as section and item coordinates that
 * helpers map back to media by uid. Selection changes redraw cells with payload 1 and report the
 * running count through the observer. Several GalleryController members work over the selection:
 * getCount and getItems return it, and isAvailable and loadItems check it for media that need a
 * download.
 */
package app.gallery

import android.content.Context
import app.album.DateGroup
import app.decoration.TableAdapter
import app.util.isValidIndex
import com.alvato.vault.modules.kernel.MediaManager
import com.alvato.vault.modules.kernel.SMedia

abstract class MediaAdapter(val context: Context): TableAdapter(), GalleryController {
    private var listener: GalleryController.GalleryObserver? = null
    private var selectionMode: Boolean = false
    private var medias: MutableList<SMedia> = mutableListOf()
    /**
     * Built only from medias, so it must be regrouped after any change to that list.
     */
    protected var sections: List<DateGroup> = mutableListOf()
        private set
    /**
     * Uses the list's contains and remove, so membership follows SMedia equality, unlike the uid
     * matching used elsewhere.
     */
    protected val selectedMedias: MutableList<SMedia> by lazy { mutableListOf() }

    override fun hasSectionHeader(section: Int): Boolean = true

    override fun getCount(): Int =
        selectedMedias.size

    override fun setLoading(value: Boolean) {
        // Whatever value is passed, the mode flag is turned off while selectedMedias is kept;
        // every cell is redrawn with payload 1 before the observer hears the value.
        selectionMode = false
        notifyItemRangeAll(1)
        listener?.onLoadingChanged(this, value)
    }

    override fun clear() {
        // Acts as a toggle: a full selection is cleared, and anything less becomes a full
        // selection.
        if (isAllSelected) {
            clearSelection()
        } else {
            selectAll()
        }
    }

    override fun isAvailable(context: Context): Boolean {
        selectedMedias.forEach {
            if (it.isNeedDownload(context)) {
                return true
            }
        }
        return false
    }

    override fun setPosition(value: Int) {
        // value is handed to MediaManager as the sort mode, and the sections are then regrouped
        // from the same list.
        MediaManager.sortMediasByMode(medias, value, sortInDate = true)
        sections = MediaManager.groupByTime(context, medias)
        resetCells()
    }

    override fun setEnabled(value: Boolean) {
        // Turns the mode flag on whatever value is passed, then redraws all cells and reports
        // value.
        selectionMode = true
        notifyItemRangeAll(1)
        listener?.onEnabledChanged(this, value)
    }

    override fun getItems(): List<SMedia> = selectedMedias
    override fun setItems(value: List<SMedia>) {
            // medias holds a copy, so later changes to the caller's list do not reach the adapter.
            medias = value.toMutableList()
            sections = MediaManager.groupByTime(context, value)
            resetCells()
        }

    /**
     * Every cell is redrawn with position passed as the payload.
     */
    override fun notifyItemRangeAll(position: Int) {
        notifyItemRangeChanged(0, itemCount, position)
    }

    override fun loadItems(context: Context): MutableList<SMedia> {
        val output = mutableListOf<SMedia>()

        selectedMedias.forEach {
            if (it.isNeedDownload(context)) {
                output.add(it)
            }
        }

        return output
    }

    override fun refresh() {
        // Empties the selection without redrawing cells or notifying the observer.
        selectedMedias.clear()
    }

    open fun clearSelection() {
        selectedMedias.clear()
        notifyItemRangeAll(1)
        listener?.onPositionChanged(this, selectedMedias.size)
    }

    /**
     * Returns a new list holding every media, not only the selected ones, so callers may modify it
     * freely.
     */
    override fun getSelected(): MutableList<SMedia> {
        val output = mutableListOf<SMedia>()
        output.addAll(this.medias)

        return output
    }

    protected fun findLocation(item: SMedia): TableAdapter.CellInfo? {
        // Linear scan over every section comparing uid. For sections [[a, b], [c]] and c, it
        // yields section 1, item 0; it returns null when no section holds the uid.
        var sectionNo: Int = -1
        var itemNo: Int = -1
        for (index: Int in 0 until sections.size) {
            val index2 = sections[index].items.indexOfFirst { it.uid == item.uid }
            if (index2 != -1) {
                sectionNo = index
                itemNo = index2
                break
            }
        }

        if (sectionNo == -1 || itemNo == -1) {
            return null
        }

        val cell = CellInfo()
        cell.section = sectionNo
        cell.item = itemNo

        return cell
    }

    override fun refreshItem(item: SMedia, loadFromCloud: Boolean, flag: Int) {
        if (loadFromCloud) {
            // Cloud attributes are copied onto the stored instance with the same uid; the index is
            // checked with isValidIndex because indexOfFirst returns -1 when no uid matches.
            indexOfMedia(item).also {
                if (medias.isValidIndex(it)) {
                    medias[it].copyCloudAttrs(item)
                }
            }
        }
        // Media not present in any section produce no notification; flag is passed through to
        // notifyCellChanged.
        val location = findLocation(item) ?: return

        notifyCellChanged(location.section, location.item, flag)
    }

    open fun indexOfMedia(item: SMedia): Int = medias.indexOfFirst { it.uid == item.uid }

    protected fun notifyMediaClicked(section: Int, item: Int) {
        val media = sections[section].items[item]
        // Maps the tapped cell back to its flat index in medias by uid, or -1 if it is absent.
        val position = indexOfMedia(media)
        listener?.onMediaAdded(this, media, position)
    }

    protected fun toggleSelection(section: Int, item: Int) {
        val media = sections[section].items[item]

        // Outside selection mode a tap is not a selection; it is reported with its flat index
        // instead.
        if (!selectionMode) {
            val position = indexOfMedia(media)
            listener?.onMediaRemoved(this, media, position)
            return
        }

        // Sampled before the toggle. If everything was selected beforehand, onCleared fires;
        // otherwise onRefresh fires only when this toggle completes the set, for example when 2 of
        // 3 are selected and this one makes 3 of 3.
        val previouslyAllSelected = isAllSelected
        if (selectedMedias.contains(media)) {
            selectedMedias.remove(media)
        } else {
            selectedMedias.add(media)
        }

        notifyCellChanged(section, item, 1)

        if (previouslyAllSelected) {
            listener?.onCleared(this)
        } else {
            if (isAllSelected) {
                listener?.onRefresh(this)
            }
        }

        listener?.onPositionChanged(this, selectedMedias.size)
    }

    protected fun startSelection(section: Int, item: Int): Boolean {
        if (selectionMode) {
            return false
        }
        // setEnabled must run first, because toggleSelection checks the mode flag and would
        // otherwise report the tap instead of selecting it.
        setEnabled(true)

        toggleSelection(section, item)
        return true
    }

    open val isSelectionMode: Boolean
        get() = selectionMode

    open val isAllSelected: Boolean
        get() = selectedMedias.size == medias.size

    open fun isSelected(item: SMedia): Boolean = selectedMedias.contains(item)

    open fun selectAll() {
        // Replaces the selection with every media in medias, then redraws all cells.
        selectedMedias.clear()
        selectedMedias.addAll(medias)
        notifyItemRangeAll(1)
        listener?.onPositionChanged(this, selectedMedias.size)
    }

    open fun setListener(value: GalleryController.GalleryObserver) {
        this.listener = value
    }
}
