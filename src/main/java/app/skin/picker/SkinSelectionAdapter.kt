/*
 * Base adapter for a list of skins that setSkins ends with a PlaceholderSkin footer, with a
 * multi-select mode. Skins matching currentSkinId can never be selected, and neither can the
 * placeholder, whose matchesSkinId always returns true. selectableCount counts the distinct ids of
 * the remaining skins and defines when the selection is full. Selection is kept in selectedSkins
 * keyed by skinId, and changes are reported to the SelectionListener. Rows are redrawn with
 * PAYLOAD_SELECTION so they can update only their selection state.
 */
package app.skin.picker

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.skin.SkinPrefab
import app.util.clearRecyclerView
import app.util.isOutOfBounds
import app.util.notifyItemsChanged

abstract class SkinSelectionAdapter(private val context: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // Trailing footer entry; never selectable
    protected inner class PlaceholderSkin : SkinPrefab() {
        override fun matchesSkinId(includeSkinId: String): Boolean {
            return true
        }
    }

    protected abstract inner class ItemViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView)

    protected abstract inner class FooterViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView)

    interface SelectionListener {

        fun onEnterSelection(manual: Boolean) {}

        fun onExitSelection(manual: Boolean) {}

        fun onSelectionFull() {}

        fun onSelectionNotFull() {}

        fun onSelectedCountChanged(count: Int) {}

        fun onSkinClick(skin: SkinPrefab)

        fun onReset()
    }

    companion object {
        private const val TYPE_ITEM = 0
        private const val TYPE_FOOTER = 1

        private const val PAYLOAD_SELECTION = 1
    }

    private var skins = mutableListOf<SkinPrefab>()

    private var selectionListener: SelectionListener? = null

    private var selectionEnabled: Boolean = false

    /**
     * Keyed by skinId, so two skins that share an id take a single slot.
     */
    private var selectedSkins = mutableMapOf<String, SkinPrefab>()

    private var currentSkinId: String = ""

    /**
     * isSelectionFull compares the selection size with this value, so when nothing is selectable
     * an empty selection already counts as full.
     */
    private var selectableCount: Int = 0

    private var recyclerView: RecyclerView? = null

    final override fun getItemCount(): Int = skins.size

    final override fun getItemViewType(position: Int): Int {
        return if (skins[position] is PlaceholderSkin) TYPE_FOOTER else TYPE_ITEM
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

    protected fun getContext(): Context = context

    protected fun getCurrentSkinId(): String = currentSkinId

    protected fun isSelectionEnabled(): Boolean = selectionEnabled

    open fun isInSelectionMode(): Boolean = selectionEnabled

    fun getSelectionListener(): SelectionListener? = selectionListener

    protected fun getSelectedSkins(): MutableMap<String, SkinPrefab> = selectedSkins

    open fun getSelectedList(): List<SkinPrefab> {
        val list = ArrayList<SkinPrefab>()
        list.addAll(selectedSkins.values)
        // Returns a new list, so later selection changes do not alter the list the caller holds.
        return list
    }

    protected fun getSkins(): MutableList<SkinPrefab> = skins

    protected fun startSelection(position: Int): Boolean {
        // Does nothing and returns false while already selecting. Otherwise it enters selection as
        // manual and toggles the pressed row, which stays unselected if it matches the current
        // skin.
        if (selectionEnabled) return false
        enterSelection(true)
        toggleSelection(position)
        return true
    }

    open fun getSelectedCount(): Int = selectedSkins.size

    open fun isSelectionFull(): Boolean {
        return selectedSkins.size == selectableCount
    }

    open fun isSelected(skin: SkinPrefab): Boolean {
        return selectedSkins.containsKey(skin.skinId)
    }

    open fun clearSelection() {
        selectedSkins.clear()
        notifyItemsChanged(PAYLOAD_SELECTION)
        selectionListener?.onSelectedCountChanged(selectedSkins.size)
    }

    protected open fun updateSelectableCount() {
        val selectableIds = mutableSetOf<String>()
        skins.forEach {
            // Example: skins A, B and C plus the placeholder, with C matching currentSkinId, give
            // selectableCount 2.
            if (!it.matchesSkinId(currentSkinId)) {
                selectableIds.add(it.skinId)
            }
        }
        this.selectableCount = selectableIds.size
    }

    open fun enterSelection(manual: Boolean) {
        selectionEnabled = true
        selectedSkins.clear()
        updateSelectableCount()
        notifyItemsChanged(PAYLOAD_SELECTION)
        selectionListener?.onEnterSelection(manual)
    }

    open fun exitSelection(manual: Boolean) {
        selectionEnabled = false
        selectedSkins.clear()
        notifyItemsChanged(PAYLOAD_SELECTION)
        selectionListener?.onExitSelection(manual)
    }

    open fun addSkin(skinPrefab: SkinPrefab) {
        // Inserts just before the last entry, the placeholder. Example: [A, B, P] has lastIndex 2,
        // so X goes to index 2 to give [A, B, X, P], and the range change of 2 rebinds X and the
        // footer now at index 3. On an empty list the index is -1 and add throws.
        val position = skins.lastIndex
        val full = isSelectionFull()
        skins.add(position, skinPrefab)
        updateSelectableCount()
        notifyItemInserted(position)
        notifyItemRangeChanged(position, 2)
        // Fullness is read before the insert, so onSelectionNotFull fires only when a new
        // selectable id turns a full selection into a partial one.
        if (selectionEnabled && full && !isSelectionFull()) {
            selectionListener?.onSelectionNotFull()
        }
    }

    open fun refreshSelection() {
        selectedSkins.clear()
        // Selects every skin that does not match currentSkinId, which is the same set that
        // updateSelectableCount counts.
        skins.forEach {
            if (!it.matchesSkinId(currentSkinId)) {
                selectedSkins[it.skinId] = it
            }
        }
        notifyItemsChanged(PAYLOAD_SELECTION)
        selectionListener?.onSelectedCountChanged(selectedSkins.size)
    }

    fun setSkins(skins: MutableList<SkinPrefab>, skinId: String) {
        // The caller's list is kept and the placeholder is appended to it. The selection and
        // selectableCount are left unchanged.
        this.skins = skins
        this.currentSkinId = skinId
        recyclerView?.clearRecyclerView()
        this.skins.add(PlaceholderSkin())
        notifyDataSetChanged()
    }

    fun setCurrentSkinId(skinId: String) {
        // An empty id is ignored and the previous one stays, whereas setSkins applies its id
        // without this check.
        if (skinId.isEmpty()) {
            return
        }
        this.currentSkinId = skinId
        updateSelectableCount()
        notifyItemsChanged(PAYLOAD_SELECTION)
    }

    fun setSelectionListener(listener: SelectionListener?) {
        this.selectionListener = listener
    }

    protected fun toggleSelection(position: Int) {
        if (skins.isOutOfBounds(position)) return
        val skin = skins[position]
        if (!selectionEnabled) {
            // Outside selection mode a tap counts as a plain click, and any entry, the placeholder
            // included, goes to onSkinClick.
            selectionListener?.onSkinClick(skin)
        } else {
            if (skin.matchesSkinId(currentSkinId)) return
            // Fullness is read before the change. A toggle that leaves a full selection reports
            // onSelectionNotFull, and one that fills the selection reports onSelectionFull.
            val full = isSelectionFull()
            if (selectedSkins.containsKey(skin.skinId)) {
                selectedSkins.remove(skin.skinId)
            } else {
                selectedSkins[skin.skinId] = skin
            }
            notifyItemChanged(position, PAYLOAD_SELECTION)
            if (full) {
                selectionListener?.onSelectionNotFull()
            } else if (isSelectionFull()) {
                selectionListener?.onSelectionFull()
            }
            selectionListener?.onSelectedCountChanged(selectedSkins.size)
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

    final override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Items get every bind here, with full binds arriving as an empty payload list, while the
        // footer is always fully rebound.
        if (holder is ItemViewHolder) {
            bindItemHolderWithPayloads(holder, position, payloads)
        } else if (holder is FooterViewHolder) {
            bindFooterHolder(holder, position)
        }
    }

}
