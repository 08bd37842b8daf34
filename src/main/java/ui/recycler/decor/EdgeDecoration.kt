/*
 * Tells decorations whether a view is bound to the adapter's first or last position, by comparing
 * getChildAdapterPosition with 0 and itemCount - 1.
 */
package ui.recycler.decor

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class EdgeDecoration : RecyclerView.ItemDecoration() {

    protected fun isFirstItem(parent: RecyclerView, itemView: View): Boolean {
        return parent.getChildAdapterPosition(itemView) == 0
    }

    protected fun isLastItem(parent: RecyclerView, itemView: View): Boolean {
        return parent.getChildAdapterPosition(itemView) == parent.adapter!!.itemCount - 1
    }

}
