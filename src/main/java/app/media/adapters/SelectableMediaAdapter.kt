/*
 * Lists media rows in which at most one position is highlighted at a time; selectedPosition tracks
 * that position. Taps go either to the action button callback or to handleItemClick. onPrepareAt
 * moves the highlight and asks RecyclerView to rebind only the rows whose colors change. A long
 * press asks the listener to switch selection mode on.
 */
package app.media.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.billing.AppHelper
import app.media.adapter.MediaAdapter
import com.alvato.vault.R
import app.util.isOutOfBounds
import app.util.getColorCompat
import app.util.getThemeColor
import com.google.android.material.R as MaterialR
import com.alvato.vault.modules.kernel.SMedia

class SelectableMediaAdapter(context: Context) : MediaAdapter(context) {
    /**
     * NO_POSITION means no row is highlighted yet. The value is an adapter position, not an item,
     * so it is compared with positions at bind time.
     */
    private var selectedPosition = RecyclerView.NO_POSITION

    override fun getItemCount(): Int = mediaList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.list_media_item3, parent, false)
        return MediaRowHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MediaRowHolder) {
            val item = mediaList[position] as SMedia
            holder.bindMedia(item)
            // The highlight is bound by position, so it follows whatever item currently sits at
            // selectedPosition.
            holder.bindSelection(position)
        }
    }

    private inner class MediaRowHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener, View.OnLongClickListener {
        private val etMedia: ImageButton = itemView.findViewById(R.id.etMedia)
        private val tvBackup: ImageView = itemView.findViewById(R.id.tvBackup)
        private val txtAudio: TextView = itemView.findViewById(R.id.txtAudio)
        private val txtDesc: TextView = itemView.findViewById(R.id.txtDesc)

        init {
            itemView.layoutParams = RecyclerView.LayoutParams(-1, -2)
            itemView.setOnClickListener(this)
            itemView.setOnLongClickListener(this)
            etMedia.setOnClickListener(this)
        }

        fun bindMedia(item: SMedia) {
            txtAudio.setText(item.audioName)
            txtDesc.setText(item.getAudioDesc(context))

            // The backup icon shows only when the item is not backed up and
            // AppHelper.isNotFullVersion is false.
            tvBackup.visibility = if (!item.isBackup && !AppHelper.isNotFullVersion) View.VISIBLE else View.GONE
        }

        fun bindSelection(position: Int) {
            // Both branches set colors because a recycled row would otherwise keep the highlight
            // of its previous position.
            if (selectedPosition == position) {
                txtAudio.setTextColor(context.getColorCompat(R.color.text_selected))
                txtDesc.setTextColor(context.getColorCompat(R.color.text_selected))
            } else {
                txtAudio.setTextColor(context.getThemeColor(MaterialR.attr.colorOnPrimary))
                txtDesc.setTextColor(context.getColorCompat(R.color.text_secondary))
            }
        }

        override fun onClick(v: View) {
            val position = bindingAdapterPosition
            if (mediaList.isOutOfBounds(position)) return

            val item = mediaList[position] as SMedia
            // The action button passes the item and its position to onMediaActionClick; a tap
            // elsewhere sends only the position to handleItemClick.
            if (v === etMedia) {
                listener?.onMediaActionClick(this@SelectableMediaAdapter, item, position)
            } else {
                handleItemClick(position)
            }
        }

        override fun onLongClick(v: View): Boolean {
            listener?.onSelectionModeChanged(this@SelectableMediaAdapter, true)
            // Returning true consumes the long press, so the ordinary click does not also fire.
            return true
        }
    }

    override fun onPrepareAt(p: Int) {
        val previousPosition = selectedPosition
        // Preparing the already highlighted row only redraws it and leaves selectedPosition
        // unchanged.
        if (previousPosition == p) {
            notifyItemChanged(p)
            return
        }
        selectedPosition = p
        // For example, with row 2 highlighted, onPrepareAt(5) rebinds row 2 with plain colors and
        // row 5 with the highlight; starting from NO_POSITION, only the new row is rebound.
        if (previousPosition != RecyclerView.NO_POSITION) {
            notifyItemChanged(previousPosition)
        }
        notifyItemChanged(selectedPosition)
    }
}
