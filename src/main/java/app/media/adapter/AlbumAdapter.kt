/*
 * Shows a list of albums in a RecyclerView, each row inflated from item_album and filled with the
 * album's name and summary text. Taps and long presses go back through the inherited listener. A
 * tap on the edit button or a long press on the row asks to edit the album, and a tap elsewhere on
 * the row selects it. Each handler looks up the album by the holder's current adapter position and
 * ignores positions that isOutOfBounds rejects.
 */
package app.media.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.gallery.AlbumListAdapter
import com.alvato.vault.R
import app.util.isOutOfBounds
import com.alvato.vault.modules.kernel.SAlbum

class AlbumAdapter(context: Context) : AlbumListAdapter(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_album, parent, false)
        return AlbumHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only AlbumHolder is ever created by onCreateViewHolder, so any other holder type is left
        // unbound.
        if (holder !is AlbumHolder) {
            return
        }
        holder.bindAlbum(albums[position])
    }

    override fun getItemCount(): Int {
        return albums.size
    }

    private inner class AlbumHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener, View.OnLongClickListener {
        private val nameView: TextView = itemView.findViewById(R.id.tv_name)
        private val descView: TextView = itemView.findViewById(R.id.tv_desc)
        private val editView: ImageButton = itemView.findViewById(R.id.ib_edit)

        init {
            // Row params are replaced so each row spans the list width and takes its content's
            // height.
            itemView.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
            itemView.setOnClickListener(this)
            itemView.setOnLongClickListener(this)
            // The edit button shares this listener, and onClick tells it apart from the row by
            // comparing the clicked view.
            editView.setOnClickListener(this)
        }

        fun bindAlbum(album: SAlbum) {
            nameView.text = album.getName(context)
            descView.text = album.formatSummary(context)
        }

        override fun onClick(v: View) {
            // The position is read when the click happens, not stored at bind time, so it follows
            // moves; the bounds check guards the list read when no valid position is available.
            val index = bindingAdapterPosition
            if (albums.isOutOfBounds(index)) {
                return
            }
            val album = albums[index]
            if (v == editView) {
                listener?.onAlbumEdit(this@AlbumAdapter, album)
            } else {
                listener?.onAlbumSelect(this@AlbumAdapter, album)
            }
        }

        override fun onLongClick(v: View): Boolean {
            val index = bindingAdapterPosition
            if (albums.isOutOfBounds(index)) {
                return false
            }
            val album = albums[index]
            listener?.onAlbumEdit(this@AlbumAdapter, album)
            // Returning true consumes the long press, so no ordinary click follows it.
            return true
        }
    }
}
