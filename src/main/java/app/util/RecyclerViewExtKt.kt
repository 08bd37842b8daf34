/*
 * RecyclerView helpers for scroll state, bulk refresh, teardown, offset scrolling and starting a
 * drag from code.
 */
package app.util

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

internal fun RecyclerView.ViewHolder.getViewHolderContext(): Context {
    return this.itemView.getHostActivity()
}

internal fun RecyclerView.isAtBottom(): Boolean {
    // canScrollVertically(1) asks about downward scrolling, so true means the list cannot move
    // further down, including when it is too short to scroll.
    return !this.canScrollVertically(1)
}

internal fun RecyclerView.Adapter<*>.notifyItemsChanged(payload: Any? = 1) {
    // A non-null payload, 1 by default, reaches the payload-aware bind of every item, so adapters
    // that read it can rebind partially.
    this.notifyItemRangeChanged(0, this.itemCount, payload)
}

internal fun RecyclerView.clearRecyclerView() {
    try {
        this.removeAllViews()
        this.recycledViewPool.clear()
    } catch (ignored: Exception) {
    }
}

internal fun RecyclerView.scrollToPositionWithOffset2(position: Int, offset: Int) {
    val layoutManager = this.layoutManager ?: return
    // With no layout manager, or with one of another type, nothing scrolls.
    when (layoutManager) {
        is LinearLayoutManager -> layoutManager.scrollToPositionWithOffset(position, offset)
        is GridLayoutManager -> layoutManager.scrollToPositionWithOffset(position, offset)
        is StaggeredGridLayoutManager -> layoutManager.scrollToPositionWithOffset(position, offset)
    }
}

// ItemTouchHelper.select is not public, so it is invoked via reflection
internal fun ItemTouchHelper.selectViewHolder(
    holder: RecyclerView.ViewHolder,
    actionState: Int = ItemTouchHelper.ACTION_STATE_DRAG
) {
    // If select is absent, getDeclaredMethod throws NoSuchMethodException, and the call fails
    // before anything is selected.
    val selectMethod = ItemTouchHelper::class.java.getDeclaredMethod(
        "select",
        RecyclerView.ViewHolder::class.java,
        Int::class.javaPrimitiveType
    )

    selectMethod.isAccessible = true
    selectMethod.invoke(this, holder, actionState)
}
