/*
 * Shows lock methods in two row kinds. Rows the base adapter binds as selected use a number board,
 * and rows it binds as default use a pattern board. Each row casts its item to LockItem and drives
 * its board from the item's size, falling back to a placeholder text when the size is 0. A click
 * on either row kind reports the row's position back through notifyItemSelected.
 */
package app.skin.picker

import com.alvato.vault.R
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.skin2.LockItem
import com.alvato.vault.modules.lock.core.NumberWidgetView
import com.alvato.vault.modules.lock.core.PatternBoardView

class LockMethodAdapter(context: Context, hasHeader: Boolean) :
    CategoryAdapter(context, hasHeader) {

    override fun bindSelectedViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only NumberHolder rows are bound here, and a holder of any other type is left as it was.
        if (holder !is NumberHolder) {
            return
        }

        // This cast fails if the item at this position is not a LockItem.
        holder.bind(items[position] as LockItem)
    }

    override fun bindDefaultViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Mirrors the selected path, for PatternHolder rows.
        if (holder !is PatternHolder) {
            return
        }

        holder.bind(items[position] as LockItem)
    }

    override fun createSelectedViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.method_number_item, parent, false)
        return NumberHolder(view)
    }

    override fun createDefaultViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.method_pattern_item, parent, false)
        return PatternHolder(view)
    }

    private inner class NumberHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

        private val numberBoard: NumberWidgetView
        private val placeholderText: TextView

        init {
            // Full-width, wrap-height params override what the layout inflated.
            itemView.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
            numberBoard = itemView.findViewById(R.id.method_number_board)
            placeholderText = itemView.findViewById(R.id.placeholder_text)
            itemView.setOnClickListener(this)
        }

        fun bind(item: LockItem) {
            // a size of 0 means there is nothing to preview
            if (item.size == 0) {
                placeholderText.isVisible = true
                // Clearing the board keeps a recycled row from still showing the previous item's
                // board.
                numberBoard.clearBoard()
            } else {
                placeholderText.isVisible = false
                // The size goes straight to the board, so a size of 4 becomes applyBoardStyle(4).
                numberBoard.applyBoardStyle(item.size)
            }
        }

        override fun onClick(v: View) {
            // bindingAdapterPosition is read at click time, so it reflects the row's current place
            // in the list.
            notifyItemSelected(bindingAdapterPosition)
        }
    }

    private inner class PatternHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

        private val board: PatternBoardView
        private val placeholderText: TextView

        init {
            itemView.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
            board = itemView.findViewById(R.id.method_pattern_view)
            placeholderText = itemView.findViewById(R.id.placeholder_text)
            itemView.setOnClickListener(this)
        }

        fun bind(item: LockItem) {
            if (item.size == 0) {
                placeholderText.isVisible = true
                // Same placeholder rule as the number rows, and the cleared pattern stops a
                // recycled row from keeping the previous item's pattern.
                board.clearPattern()
            } else {
                placeholderText.isVisible = false
                // Sizes other than 0 are passed to the pattern board's onPatternChanged.
                board.onPatternChanged(item.size)
            }
        }

        override fun onClick(v: View) {
            notifyItemSelected(bindingAdapterPosition)
        }
    }
}
