package app.thumbnails

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.alvato.vault.R
import app.skin.ThemeIconLists
import app.util.isOutOfBounds
import app.util.setColorFilterOrClear as loadThumbnail
import app.util.notifyItemsChanged

/**
 * 縮圖選擇器的適配器。
 */
class ThumbnailAdapter(
    private val context: Context
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Callback fired by selectPosition after a tap moves the selection, with the newly chosen
     * index.
     */
    interface OnSelectListener {
        fun onPositionSelected(position: Int)
    }

    // 變更選取位置時重新整理全部項目
    var selectedPosition: Int = 0
        set(value) {
            // Assigning here always rebinds every row, so even a programmatic change redraws all
            // check marks.
            field = value
            notifyDataSetChanged()
        }
    private var listener: OnSelectListener? = null

    // 項目清單，使用 lazy 延遲載入
    private val items: List<Int> by lazy { loadItems() }

    /**
     * Read once, on first use of items, so later changes in ThemeIconLists are not seen by this
     * adapter.
     */
    private fun loadItems(): List<Int> {
        return ThemeIconLists.getThemeColors(context)
    }

    fun setOnSelectListener(listener: OnSelectListener?) {
        this.listener = listener
    }

    /**
     * Inside run, isOutOfBounds is checked against this list: a position it rejects, or the one
     * already selected, changes nothing; otherwise the selection is stored, rows are notified and
     * the listener is told.
     */
    private fun selectPosition(position: Int) = items.run {
        // Example: with selection 0, tapping row 3 stores 3 and reports 3; tapping row 3 again
        // does nothing.
        if (!isOutOfBounds(position) && position != selectedPosition) {
            selectedPosition = position
            notifyItemsChanged(1)
            listener?.onPositionSelected(position)
        }
    }

    override fun getItemCount(): Int = items.size

    /**
     * Full bind: sets the thumbnail from the list value and shows the check mark only on the
     * selected row.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ThumbnailHolder) {
            val icon = items[position]
            holder.thumbnail.loadThumbnail(icon)
            holder.checkMark.visibility =
                if (selectedPosition == position) View.VISIBLE else View.GONE
        }
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // No payload means a full rebind, so delegate to the two-argument bind.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
            return
        }
        // 有 payload 時只更新勾選標記
        if (holder is ThumbnailHolder) {
            holder.checkMark.visibility =
                if (selectedPosition == position) View.VISIBLE else View.GONE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layout = LayoutInflater
            .from(parent.context)
            .inflate(R.layout.adapter_theme_select, parent, false)
        return ThumbnailHolder(layout)
    }

    private inner class ThumbnailHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener {

        val thumbnail: ImageView = itemView.findViewById(R.id.test_item_thumbnail)
        val checkMark: ImageView = itemView.findViewById(R.id.check_mark)

        init {
            itemView.apply {
                // Replaces the inflated params so each row fills the list width and wraps its
                // height.
                layoutParams = RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT
                )
                setOnClickListener(this@ThumbnailHolder)
            }
        }

        /**
         * bindingAdapterPosition goes straight to selectPosition, whose checks decide whether it
         * counts.
         */
        override fun onClick(v: View) = selectPosition(bindingAdapterPosition)
    }
}
