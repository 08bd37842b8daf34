/*
 * Base adapter for flat lists of MediaItem2, where selection lives on each item's isSelected flag.
 * Subclasses supply the view holders and call toggleItem on taps. It flips the flag, requests a
 * payload rebind for that one row and informs the listener. The count, size and file queries read
 * the same flags.
 */
package app.adapters

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import app.cleaner.FileInfo
import app.ext.toTaskModel
import app.media.MediaItem2
import app.util.isOutOfBounds

abstract class FileListAdapter(
    protected val context: Context
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Setting a new list refreshes every row.
     */
    var items: List<MediaItem2> = ArrayList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    var listener: FileListListener? = null

    fun countSelected(): Int
    {
        var total = 0
        for (item in items)
            if (item.isSelected) total++
        return total
    }

    fun clear()
    {
        items = ArrayList()
        notifyDataSetChanged()
        listener?.onSelectionChanged()
    }

    fun getItem(index: Int): MediaItem2?
    {
        if (items.isOutOfBounds(index))
            return null
        return items[index]
    }

    fun getSelectedFiles(): List<FileInfo>
    {
        return buildList {
            for (item in items) {
                if (item.isSelected) {
                    val fileInfo = item.toTaskModel()
                    add(fileInfo)
                }
            }
        }
    }

    /**
     * Sums fileSize over selected items only; an empty list gives 0.
     */
    fun getSelectedSize(): Long
    {
        var total = 0L

        for (item in items) {
            if (item.isSelected) {
                val size = item.fileSize
                total += size
            }
        }
        return total
    }

    /**
     * Positions outside items are ignored, so a stale position after a list change does nothing.
     */
    protected fun toggleItem(position: Int)
    {
        if (items.isOutOfBounds(position))
            return

        val item = items[position]
        val selected = !item.isSelected
        item.isSelected = selected

        // A payload makes the holder rebind only its selection state
        val payloads = 1
        notifyItemChanged(position, payloads)
        listener?.onSelectionChanged()
    }

    interface FileListListener {
        fun onSelectionChanged()
        fun onItemOpened(position: Int)
        fun onItemToggled(position: Int)
    }
}
