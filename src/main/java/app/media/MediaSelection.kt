package app.media

/**
 * 表示一个媒体列表选择组, 可以包含多个媒体项
 */
class MediaSelection {
    var title = ""    // 选择组标题

    var subtitle = ""    // 选择组副标题

    var items: List<MediaItem2> = ArrayList() // 媒体列表

    var isAllSelected = false // the header's selection state

    var isExpanded = false  // whether the group shows its items

    /**
     * 所有媒体项都已选中, 列表为空时返回 false
     */
    val areAllItemsSelected: Boolean
        get() {
            // An empty list counts as not all selected, so an empty group never reads as ready.
            if (items.isEmpty()) return false

            for (item in items) {
                if (!item.isSelected) return false
            }
            return true
        }
}
