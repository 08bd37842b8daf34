/*
 * Lists media items as rows whose divider shows selection. Tapping a row toggles that item, and
 * pressing the handle starts a drag. When a payload is sent, the payload overload redraws only the
 * divider and does not rebind the text.
 */
package app.media.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.media.adapter.SelectableAdapter
import com.alvato.vault.R
import app.util.isOutOfBounds
import app.util.selectViewHolder
import com.alvato.vault.modules.kernel.SMedia

class DraggableMediaAdapter(context: Context) : SelectableAdapter(context) {

    override fun getItemCount(): Int = mediaList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.list_media_item4, parent, false)
        return DraggableMediaHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is DraggableMediaHolder) {
            // Entries in mediaList must be SMedia; anything else throws on this cast.
            val item = mediaList[position] as SMedia
            holder.bindMedia(item)
            holder.bindSelection(item)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        // An empty payload list means a full rebind, which super routes to the two-argument
        // onBindViewHolder.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
            return
        }
        // Any non-empty payload is treated as a selection change; its contents are never read.
        if (holder is DraggableMediaHolder) {
            val item = mediaList[position] as SMedia
            holder.bindSelection(item)
        }
    }

    private inner class DraggableMediaHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener, View.OnTouchListener {
        private val btnDrag: ImageButton = itemView.findViewById(R.id.btnDrag)
        private val divider: ImageView = itemView.findViewById(R.id.divider)
        private val txtAudio: TextView = itemView.findViewById(R.id.txtAudio)
        private val txtDesc: TextView = itemView.findViewById(R.id.txtDesc)

        init {
            itemView.layoutParams = RecyclerView.LayoutParams(-1, -2)
            itemView.setOnClickListener(this)
            btnDrag.setOnTouchListener(this)
        }

        fun bindMedia(item: SMedia) {
            txtAudio.setText(item.audioName)
            txtDesc.setText(item.getAudioDesc(context))
        }

        fun bindSelection(item: SMedia) {
            // The state is set for both true and false so a recycled row cannot keep an earlier
            // item's selected look.
            divider.setSelected(isSelected(item))
        }

        override fun onClick(v: View) {
            val position = bindingAdapterPosition
            if (mediaList.isOutOfBounds(position)) return

            toggleItem(position)
        }

        override fun onTouch(v: View, event: MotionEvent): Boolean {
            // Only ACTION_DOWN starts the drag, by passing this holder to
            // touchHelper.selectViewHolder. Returning true for every event consumes the handle's
            // touches, so they do not reach the row's click listener.
            if (event.action == MotionEvent.ACTION_DOWN) {
                touchHelper.selectViewHolder(this)
            }
            return true
        }
    }
}
