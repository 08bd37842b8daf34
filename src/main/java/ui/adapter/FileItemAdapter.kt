/*
 * Holds the MediaItem2 list for a RecyclerView adapter; assigning items redraws every row, and
 * refreshItem redraws the one row equal to the given item.
 */
package ui.adapter

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.alvato.vault.R
import app.drawable.CombinedIconDrawable
import app.media.MediaItem2
import app.util.firstOrNull
import app.util.isOutOfBounds

abstract class FileItemAdapter(protected val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var items: List<MediaItem2> = arrayListOf()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    protected val thumbLoader = CombinedIconDrawable(context, R.drawable.ic_thumb_primary, R.drawable.ic_thumb_secondary)

    open fun refreshItem(item: MediaItem2) {
        val pos = items.indexOf(item)
        if (items.isOutOfBounds(pos)) return

        // Payload 1 makes MoveAdapter rebind only the progress and status views, not the name or
        // the thumbnail.
        notifyItemChanged(pos, 1)
    }


    open fun getFirstItem(): MediaItem2? {
        return items.firstOrNull()
    }
}
