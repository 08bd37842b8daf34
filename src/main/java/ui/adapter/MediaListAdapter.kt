/*
 * Keeps an SMedia list like BaseListAdapter and adds a firstItem shortcut; setting items notifies
 * a full change.
 */
package ui.adapter

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.alvato.vault.R
import app.drawable.CombinedIconDrawable
import app.util.firstOrNull
import app.util.isOutOfBounds
import com.alvato.vault.modules.kernel.SMedia

abstract class MediaListAdapter(protected val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var items: List<SMedia> = arrayListOf()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    val firstItem: SMedia? get() = items.firstOrNull()

    protected val thumbLoader = CombinedIconDrawable(context, R.drawable.ic_thumb_primary, R.drawable.ic_thumb_secondary)

    fun refreshItem(item: SMedia) {
        // indexOf matches by equals and yields -1 for an item not in the list; the position is
        // bounds-checked before notifyItemChanged with payload 1.
        val pos = items.indexOf(item)
        if (items.isOutOfBounds(pos)) return

        notifyItemChanged(pos, 1)
    }
}
