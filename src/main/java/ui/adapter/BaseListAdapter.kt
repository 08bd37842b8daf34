/*
 * Holds the SMedia list for a RecyclerView adapter; assigning items redraws the whole list, while
 * refreshItem redraws one row.
 */
package ui.adapter

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.alvato.vault.R
import app.drawable.CombinedIconDrawable
import app.util.isOutOfBounds
import com.alvato.vault.modules.kernel.SMedia

abstract class BaseListAdapter(protected val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var items: List<SMedia> = arrayListOf()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    protected val thumbLoader = CombinedIconDrawable(context, R.drawable.ic_thumb_primary, R.drawable.ic_thumb_secondary)

    fun refreshItem(item: SMedia) {
        val pos = items.indexOf(item)
        if (items.isOutOfBounds(pos)) return

        // The non-empty payload 1 sends subclasses such as MediaAdapter down their partial bind
        // path, which updates only the state icon.
        notifyItemChanged(pos, 1)
    }
}
