/*
 * Keeps an album list for a RecyclerView and turns each list edit into the matching change
 * notification, while subclasses supply the view holders. Assigning albums replaces the whole list
 * and refreshes every row. addAlbum, removeAlbum and notifyAlbumChanged find rows by list
 * position, and Listener declares callbacks for click, long click and delete.
 */
package app.gallery.adapters

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import app.util.isOutOfBounds
import com.alvato.vault.modules.ghost.GAlbum

abstract class AlbumAdapter(
    protected val context: Context
) : RecyclerView.Adapter<ViewHolder>() {
    var albums: MutableList<GAlbum> = ArrayList()
        set(value) {
            field = value
            this.notifyDataSetChanged()
        }
    var listener: Listener? = null

    fun findAlbumById(id: String): GAlbum? {
        // Linear scan by uid; the first match wins when uids repeat.
        for (album in albums) {
            if (album.uid == id) {
                return album
            }
        }

        return null
    }

    fun addAlbum(album: GAlbum) {
        albums.add(album)
        val pos = albums.size - 1
        this.notifyItemInserted(pos)
        this.notifyItemRangeChanged(pos, 1)
        if (pos - 1 < 0) {
            return
        }
        // The previous last row is also rebound with payload 0, e.g. after adding a fourth album,
        // position 2 is refreshed; skipped when the list was empty before.
        this.notifyItemChanged(pos - 1, 0)
    }

    fun notifyAlbumChanged(album: GAlbum) {
        // indexOf matches by equals and gives -1 for an album not in the list.
        val pos = albums.indexOf(album)
        if (albums.isOutOfBounds(pos)) {
            return
        }

        this.notifyItemChanged(pos)
    }

    fun removeAlbum(album: GAlbum) {
        val pos = albums.indexOf(album)
        if (albums.isOutOfBounds(pos)) {
            return
        }
        albums.removeAt(pos)
        this.notifyItemRemoved(pos)
        // Rebinds from pos onward so rows below the removed one refresh their positions.
        this.notifyItemRangeChanged(pos, this.itemCount)
    }


    //==========================================================================================
    interface Listener {
        fun onAlbumClick(adapter: AlbumAdapter, album: GAlbum)
        fun onAlbumLongClick(adapter: AlbumAdapter, album: GAlbum)
        fun onAlbumDelete(adapter: AlbumAdapter, album: GAlbum)
    }
}
