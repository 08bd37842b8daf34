/*
 * Abstract RecyclerView adapter base for the album list. It finds albums by uid, appends and
 * re-sorts them, and reports which positions hold default albums so drag rules can use it.
 * Assigning a whole new list redraws every row, while addAlbum sends targeted notifications. A
 * scroll listener registered on attach clears any selected title view when the user starts
 * dragging the list, and events go out through the optional AlbumListener.
 */
package app.gallery

import android.content.Context
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util.isOutOfBounds
import com.alvato.vault.modules.kernel.AlbumUtils
import com.alvato.vault.modules.kernel.SAlbum

abstract class AlbumListAdapter(protected val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var listener: AlbumListener? = null
    /**
     * Only assigning a new list triggers notifyDataSetChanged; changing the current list in place
     * does not.
     */
    var albums: MutableList<SAlbum> = ArrayList<SAlbum>()
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    private var selectedView: TextView? = null

    protected fun clearSelection() {
        selectedView?.isSelected = false
        selectedView = null
    }

    private val scrollListener: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                clearSelection()
            }
        }
    }

    /**
     * Linear scan by uid that returns the first match, or null when no album has that uid.
     */
    fun findAlbum(albumId: String): SAlbum? {
        albums.forEach { album ->
            if (album.uid == albumId) {
                return album
            }
        }
        return null
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)

        // The listener is added on every attach and removed on detach.
        recyclerView.addOnScrollListener(scrollListener)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        recyclerView.removeOnScrollListener(scrollListener)
        super.onDetachedFromRecyclerView(recyclerView)
    }

    /**
     * Reorders the list in place through AlbumUtils; no notify call follows, so this method does
     * not redraw any row.
     */
    fun sortAlbums() {
        AlbumUtils.resortAlbums(albums)
    }

    /**
     * Appends the album, then rebinds the previous last row with payload 0. For example, with 3
     * albums the new one lands at 3 and row 2 is rebound. On an empty list pos is 0 and defaultPos
     * is -1, so the method returns early.
     */
    fun addAlbum(item: SAlbum) {
        albums.add(item)

        val pos: Int = albums.size - 1
        notifyItemInserted(pos)
        notifyItemRangeChanged(pos, 1)

        val defaultPos: Int = pos - 1
        if (defaultPos < 0) return
        notifyItemChanged(defaultPos, 0)
    }

    fun isEmpty(): Boolean {
        return albums.isEmpty()
    }

    /**
     * Out-of-bounds positions count as default, so ReorderCallback treats them as fixed.
     */
    fun isDefaultAt(position: Int): Boolean {
        if (albums.isOutOfBounds(position)) {
            return true
        }

        return albums.get(position).isDefault()
    }

    /**
     * Every method has an empty default, so implementers override only the events they handle.
     */
    interface AlbumListener {
        fun onAlbumSelect(adapter: AlbumListAdapter, item: SAlbum) {}
        fun onAlbumEdit(adapter: AlbumListAdapter, item: SAlbum) {}
        fun onAlbumDelete(adapter: AlbumListAdapter, item: SAlbum) {}
    }
}
