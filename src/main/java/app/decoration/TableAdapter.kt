/*
 * Turns a sectioned data source into the flat position list RecyclerView needs: an optional global
 * header and footer, and per section an optional header, its items and an optional footer.
 * computeIndexPaths walks the subclass's counts and records a CellInfo for every position in
 * positionMap, and by cell id in idMap. View types, span sizes, binding and the position queries
 * all read that map, with negative section or item values marking header and footer rows. After
 * data changes, the map and cached count must be rebuilt through resetCells or notifyCellsRemoved;
 * until the map is built, every position resolves to defaultInfo.
 */
package app.decoration

import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

abstract class TableAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Global rows store SECTION_TYPE_* in section, section header and footer rows store
     * ITEM_TYPE_* in item; being negative, neither clashes with a real index counted from 0.
     */
    companion object Inner {
        private const val SECTION_TYPE_HEADER = -2
        private const val SECTION_TYPE_FOOTER = -3
        private const val ITEM_TYPE_HEADER = -4
        private const val ITEM_TYPE_FOOTER = -5

        private const val VIEW_TYPE_HEADER = 7771
        private const val VIEW_TYPE_FOOTER = 7772
        private const val VIEW_TYPE_SECTION = 7773
        private const val VIEW_TYPE_SECTION_FOOTER = 7774
    }

    /**
     * Section and item for one flat position; global header and footer rows carry item 0.
     */
    inner class CellInfo {
        var section = 0
        var item = 0
    }

    /**
     * Zero means not yet computed, so clearing it to 0 forces getItemCount to recount.
     */
    private var cachedCount = 0
    private var hasGlobalHeader = false
    private var hasGlobalFooter = false
    /**
     * Returned for any unmapped position or id; section and item are both -1, which none of the
     * is* checks match.
     */
    protected val defaultInfo by lazy { createDefaultInfo() }
    /**
     * LinkedHashMap keeps insertion order, which here is ascending position order, so findPosition
     * returns the lowest matching position.
     */
    private val positionMap: MutableMap<Int, CellInfo> by lazy { newPositionMap() }
    private val idMap: MutableMap<String, CellInfo> by lazy { newIdMap() }

    private fun createDefaultInfo(): CellInfo {
        return CellInfo().apply {
            item = -1
            section = -1
        }
    }

    private fun newPositionMap(): MutableMap<Int, CellInfo> {
        return LinkedHashMap()
    }

    private fun newIdMap(): MutableMap<String, CellInfo> {
        return LinkedHashMap()
    }

    /**
     * With reset, drops the map and cached count first; otherwise it rebuilds only when the map is
     * empty. Example with no global rows: section 0 has a header and 3 items, section 1 has 2
     * items and a footer. Section 0 puts its header at 0 and items at 1..3, moving position to 4;
     * section 1 puts items at 4 and 5 and its footer at 6, and totalCount ends at 7.
     */
    private fun computeIndexPaths(reset: Boolean = false) {
        if (reset) {
            positionMap.clear()
            cachedCount = 0
        }

        if (positionMap.isEmpty()) {
            idMap.clear()
            var position = 0
            val hasHeader = if (hasGlobalHeader) 1 else 0
            val hasFooter = if (hasGlobalFooter) 1 else 0
            var totalCount = hasHeader + hasFooter

            if (hasHeader > 0) {
                val indexPath = CellInfo()
                indexPath.section = SECTION_TYPE_HEADER
                indexPath.item = 0
                positionMap[0] = indexPath
            }

            position += hasHeader

            // iterate over all sections
            val numberOfSections = getSectionCount()
            for (section in 0 until numberOfSections) {
                val hasSectionHeader = if (hasSectionHeader(section)) 1 else 0
                val hasSectionFooter = if (hasSectionFooter(section)) 1 else 0

                val numberOfItems = getSectionItemCount(section)
                val itemOffset = position + hasSectionHeader
                // Does it contain a header? If so, it will leave a location
                if (hasSectionHeader > 0) {
                    val indexPath = CellInfo()
                    indexPath.section = section
                    indexPath.item = ITEM_TYPE_HEADER
                    positionMap[position] = indexPath
                }

                // If there is an item, it will leave a set of positions
                for (item in 0 until numberOfItems) {
                    val indexPath = CellInfo()
                    indexPath.section = section
                    indexPath.item = item
                    positionMap[itemOffset + item] = indexPath

                    val id = getCellId(indexPath.section, indexPath.item)
                    if (id != null) {
                        // Later ids overwrite earlier ones; the map is cleared on each rebuild.
                        idMap[id] = indexPath
                    }
                }

                if (hasSectionFooter > 0) {
                    val indexPath = CellInfo()
                    indexPath.section = section
                    indexPath.item = ITEM_TYPE_FOOTER
                    positionMap[itemOffset + numberOfItems] = indexPath
                }

                totalCount += hasSectionHeader + hasSectionFooter + numberOfItems
                position = itemOffset + numberOfItems + hasSectionFooter
            }

            if (hasFooter > 0) {
                val indexPath = CellInfo()
                indexPath.section = SECTION_TYPE_FOOTER
                indexPath.item = 0
                // totalCount already includes both global rows, so totalCount - 1 is the last
                // position. With header, footer and one section of 2 items: items land at 1 and 2,
                // totalCount is 4, the footer goes to 3.
                positionMap[totalCount - 1] = indexPath
            }
        }
    }

    abstract fun getSectionCount(): Int
    protected open fun hasSectionFooter(section: Int): Boolean {
        return false
    }

    protected abstract fun hasSectionHeader(section: Int): Boolean

    /**
     * Must not return VIEW_TYPE_HEADER, VIEW_TYPE_FOOTER, VIEW_TYPE_SECTION or
     * VIEW_TYPE_SECTION_FOOTER, or the cell is handed to that row's factory.
     */
    protected open fun getCellViewType(section: Int, item: Int): Int {
        return 0
    }

    /**
     * Read only through the span lookup installed for a GridLayoutManager; header and footer rows
     * take the full span instead.
     */
    protected open fun getCellSpanSize(section: Int, item: Int): Int {
        return 1
    }

    /**
     * Must return a holder whenever a global row exists, because onCreateViewHolder applies !! to
     * the result; the footer factory follows the same rule.
     */
    protected open fun createGlobalHeaderHolder(parent: ViewGroup): RecyclerView.ViewHolder? = null
    protected open fun createGlobalFooterHolder(parent: ViewGroup): RecyclerView.ViewHolder? = null
    abstract fun createSectionHolder(parent: ViewGroup): SectionViewHolder?
    abstract fun createCell(parent: ViewGroup, viewType: Int): CellViewHolder
    abstract fun createSectionFooterHolder(parent: ViewGroup): BaseViewHolder?

    protected open fun bindGlobalHeader(holder: RecyclerView.ViewHolder) {
    }

    /**
     * Default ignores payloads and does a full bind, as do the other *WithPayloads hooks.
     */
    protected open fun bindGlobalHeaderWithPayloads(
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) {
        bindGlobalHeader(holder)
    }

    protected open fun bindGlobalFooter(holder: RecyclerView.ViewHolder) {
    }

    protected open fun bindGlobalFooterWithPayloads(
        holder: RecyclerView.ViewHolder, payloads: MutableList<Any>
    ) {
        bindGlobalFooter(holder)
    }

    abstract fun bindSection(holder: SectionViewHolder, section: Int)
    protected open fun bindSectionWithPayloads(
        holder: SectionViewHolder, section: Int, payloads: MutableList<Any>
    ) {
        bindSection(holder, section)
    }

    abstract fun bindCell(holder: CellViewHolder, section: Int, item: Int)
    protected open fun bindCellWithPayloads(
        holder: CellViewHolder, section: Int, item: Int, payloads: MutableList<Any>
    ) {
        bindCell(holder, section, item)
    }

    /**
     * Non-null ids are indexed in idMap during computeIndexPaths, for findCellInfoById.
     */
    protected open fun getCellId(section: Int, item: Int): String? {
        return null
    }

    abstract fun getSectionItemCount(section: Int): Int

    /**
     * The position queries read positionMap without rebuilding it, so they answer for the last
     * computed layout.
     */
    fun isGlobalHeader(position: Int): Boolean {
        val indexPath = getCellInfo(position)
        return indexPath.section == SECTION_TYPE_HEADER
    }

    fun isGlobalFooter(position: Int): Boolean {
        val indexPath = getCellInfo(position)
        return indexPath.section == SECTION_TYPE_FOOTER
    }

    fun isSectionHeader(position: Int): Boolean {
        val indexPath = getCellInfo(position)
        return indexPath.item == ITEM_TYPE_HEADER
    }

    fun isSectionFooter(position: Int): Boolean {
        val indexPath = getCellInfo(position)
        return indexPath.item == ITEM_TYPE_FOOTER
    }

    /**
     * Gives -1 for an unmapped position, 0 for a global row, and ITEM_TYPE_HEADER or
     * ITEM_TYPE_FOOTER for section rows.
     */
    fun getItemIndex(position: Int): Int {
        val indexPath = getCellInfo(position)
        return indexPath.item
    }

    fun getSectionIndex(position: Int): Int {
        val indexPath = getCellInfo(position)
        return indexPath.section
    }

    /**
     * Call after the section structure changes: clears count and map, rebuilds the map, then
     * refreshes every row.
     */
    fun resetCells() {
        cachedCount = 0
        positionMap.clear()
        computeIndexPaths()
        notifyDataSetChanged()
    }

    fun notifyCellChanged(section: Int, item: Int, payload: Any?) {
        notifyCellRangeChanged(section, item, 1, payload)
    }

    /**
     * If the cell isn't mapped, nothing is notified; a null payload uses the call that carries no
     * payload.
     */
    fun notifyCellRangeChanged(section: Int, fromItem: Int, itemCount: Int, payload: Any?) {
        val position = findPosition(section, fromItem)
        if (position == -1) {
            return
        }
        if (payload == null) {
            notifyItemRangeChanged(position, itemCount)
        } else {
            notifyItemRangeChanged(position, itemCount, payload)
        }
    }

    fun notifyCellRemoved(section: Int, item: Int, pre: Boolean = false, payload: Any? = null) {
        notifyCellsRemoved(section, item, 1, pre, payload)
    }

    fun notifyCellsRemoved(section: Int, fromItem: Int, itemCount: Int, pre: Boolean, payload: Any?) {
        // Looked up before the rebuild, so this is the cell's position in the old layout, which
        // the removal notice needs.
        val position = findPosition(section, fromItem)
        if (position == -1) {
            return
        }

        // Rebuilds map and count from the subclass's counts, which must already reflect the
        // removal.
        computeIndexPaths(true)

        // With pre, the two rows at position - 1 and position are reported removed instead of
        // itemCount rows from position; either way every row from there on is then marked changed,
        // using the new count.
        if (pre) {
            notifyItemRangeRemoved(position - 1, 2)
            notifyItemRangeChanged(position - 1, getItemCount(), payload)
        } else {
            notifyItemRangeRemoved(position, itemCount)
            notifyItemRangeChanged(position, getItemCount(), payload)
        }
    }

    fun notifySectionHeaderChanged(section: Int, payload: Any? = null) {
        // Section header entries store ITEM_TYPE_HEADER as their item, so this finds the header
        // row of section.
        val position = findPosition(section, ITEM_TYPE_HEADER)
        if (position == -1) {
            return
        }
        notifyItemChanged(position, payload)
    }

    /**
     * Linear scan; returns -1 when nothing matches, including before the map has been built.
     */
    fun findPosition(section: Int, item: Int): Int {
        positionMap.forEach { (index, value) ->
            if (value.section == section && value.item == item) {
                return index
            }
        }
        return -1
    }

    protected fun findCellInfoById(cellItemId: String): CellInfo {
        val indexPath = idMap[cellItemId]
        return indexPath ?: defaultInfo
    }

    protected fun getCellInfo(position: Int): CellInfo {
        val indexPath = positionMap[position]
        return indexPath ?: defaultInfo
    }

    /**
     * Counts from the subclass, not from positionMap, and caches only a positive result, so an
     * empty adapter recounts on every call. The cache stays stale after data changes until
     * resetCells or notifyCellsRemoved clears it.
     */
    final override fun getItemCount(): Int {
        if (cachedCount > 0) return cachedCount
        val hasHeader = if (hasGlobalHeader) 1 else 0
        val hasFooter = if (hasGlobalFooter) 1 else 0
        var totalCount = 0
        val sectionCount = getSectionCount()
        for (section in 0 until sectionCount) {
            if (hasSectionHeader(section)) {
                totalCount += 1
            }
            totalCount += getSectionItemCount(section)
            if (hasSectionFooter(section)) {
                totalCount += 1
            }
        }
        cachedCount = totalCount + hasHeader + hasFooter
        return cachedCount
    }

    /**
     * Header and footer checks come first; only ordinary cells reach getCellViewType.
     */
    final override fun getItemViewType(position: Int): Int {
        if (isGlobalHeader(position)) {
            return VIEW_TYPE_HEADER
        }

        if (isGlobalFooter(position)) {
            return VIEW_TYPE_FOOTER
        }

        if (isSectionHeader(position)) {
            return VIEW_TYPE_SECTION
        }

        if (isSectionFooter(position)) {
            return VIEW_TYPE_SECTION_FOOTER
        }

        val info = getCellInfo(position)
        val viewType = getCellViewType(info.section, info.item)
        return viewType
    }

    /**
     * The lookup is installed only if a GridLayoutManager is already set when the adapter
     * attaches.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        val manager = recyclerView.layoutManager
        if (manager is GridLayoutManager) {
            manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    if (isGlobalHeader(position) || isGlobalFooter(position) || isSectionHeader(
                            position
                        ) || isSectionFooter(position)
                    ) {
                        return manager.spanCount
                    }

                    val indexPath = getCellInfo(position)
                    return getCellSpanSize(indexPath.section, indexPath.item)
                }
            }
        }
    }

    /**
     * The !! turns a null from a header or footer factory into a NullPointerException at creation
     * time.
     */
    final override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_HEADER -> createGlobalHeaderHolder(parent)!!
            VIEW_TYPE_FOOTER -> createGlobalFooterHolder(parent)!!
            VIEW_TYPE_SECTION -> createSectionHolder(parent)!!
            VIEW_TYPE_SECTION_FOOTER -> {
                createSectionFooterHolder(parent)!!
            }
            else -> createCell(parent, viewType)
        }
    }

    /**
     * Adapter position, section and item are written into the holder before the subclass bind
     * runs, so bind code and listeners can read them from the holder.
     */
    final override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val info = getCellInfo(position)
        when (holder.itemViewType) {
            VIEW_TYPE_HEADER -> {
                bindGlobalHeader(holder)
            }

            VIEW_TYPE_FOOTER -> {
                bindGlobalFooter(holder)
            }

            VIEW_TYPE_SECTION -> {
                if (holder is SectionViewHolder) {
                    holder.boundPosition = position
                    holder.section = info.section
                    bindSection(holder, info.section)
                }
            }

            VIEW_TYPE_SECTION_FOOTER -> {

            }

            else -> {
                if (holder is CellViewHolder) {
                    holder.boundPosition = position
                    holder.section = info.section
                    holder.item = info.item
                    bindCell(holder, info.section, info.item)
                }
            }
        }
    }

    final override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>
    ) {
        val info = getCellInfo(position)
        when (holder.itemViewType) {
            VIEW_TYPE_HEADER -> {
                bindGlobalHeaderWithPayloads(holder, payloads)
            }

            VIEW_TYPE_FOOTER -> {
                bindGlobalFooterWithPayloads(holder, payloads)
            }

            VIEW_TYPE_SECTION -> {
                if (holder is SectionViewHolder) {
                    holder.boundPosition = position
                    holder.section = info.section
                    bindSectionWithPayloads(holder, info.section, payloads)
                }
            }

            VIEW_TYPE_SECTION_FOOTER -> {

            }

            else -> {
                if (holder is CellViewHolder) {
                    holder.boundPosition = position
                    holder.section = info.section
                    holder.item = info.item
                    bindCellWithPayloads(holder, info.section, info.item, payloads)
                }
            }
        }
    }
}
