package app.gallery

import androidx.recyclerview.widget.RecyclerView

/**
 * Decoration of the timeline view; spanCount is how many items share one row.
 */
class TimelineDecoration : RecyclerView.ItemDecoration() {
    var spanCount: Int = 1
}
