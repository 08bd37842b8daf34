/*
 * Base adapter over a fixed list of three LockItem entries. Subclasses create and bind the rows,
 * and the base class routes each row to them by view type. Clicks that subclasses report through
 * notifyItemSelected reach the listener registered with setListener.
 */
package app.skin.picker

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.skin2.LockItem
import app.util.isOutOfBounds

abstract class CategoryAdapter(private val context: Context, private val hasHeader: Boolean) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Built on first access with ids 0, 1 and 2. It is mutable and protected, so subclasses share
     * and may change it.
     */
    protected val items: MutableList<LockItem> by lazy {
        mutableListOf(
            LockItem(0),
            LockItem(1),
            LockItem(2),
        )
    }
    private var listener: OnItemClickListener? = null

    final override fun getItemCount(): Int = items.size

    final override fun getItemViewType(position: Int): Int {
        // The type ignores position: hasHeader false gives every row HOLDER_SELECTED and true
        // gives every row HOLDER_DEFAULT. One adapter instance therefore only ever uses one holder
        // kind.
        return if (!hasHeader) HOLDER_SELECTED else HOLDER_DEFAULT
    }

    final override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == HOLDER_SELECTED) {
            bindSelectedViewHolder(holder, position)
        } else {
            bindDefaultViewHolder(holder, position)
        }
    }

    final override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == HOLDER_SELECTED) {
            createSelectedViewHolder(parent)
        } else {
            createDefaultViewHolder(parent)
        }
    }

    protected abstract fun bindDefaultViewHolder(holder: RecyclerView.ViewHolder, position: Int)

    protected abstract fun bindSelectedViewHolder(holder: RecyclerView.ViewHolder, position: Int)

    protected abstract fun createDefaultViewHolder(parent: ViewGroup): RecyclerView.ViewHolder

    protected abstract fun createSelectedViewHolder(parent: ViewGroup): RecyclerView.ViewHolder

    protected fun notifyItemSelected(position: Int) {
        // Positions that isOutOfBounds rejects, and calls made while no listener is set, are
        // dropped without notice.
        if (!items.isOutOfBounds(position)) {
            listener?.onItemSelected(items[position])
        }
    }

    fun setListener(listener: OnItemClickListener?) {
        this.listener = listener
    }

    companion object {
        private const val HOLDER_DEFAULT = 0
        private const val HOLDER_SELECTED = 1
    }

    interface OnItemClickListener {

        fun onItemSelected(item: LockItem)
    }
}
