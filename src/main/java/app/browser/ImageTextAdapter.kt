/*
 * Shows a flat list of WebSite entries as rows with an icon and a title, and reports a tapped
 * entry to an optional listener. The list is replaced as a whole through setItems, which redraws
 * every row.
 */
package app.browser

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.download.WebSite
import com.alvato.vault.R
import app.util.isOutOfBounds
import android.content.Context

class ImageTextAdapter(val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Starts empty, so no rows show until setItems is called.
     */
    private var items: List<WebSite> = ArrayList()
    var listener: ItemClickListener? = null

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder !is ImageItemHolder) {
            return
        }
        val item = items[position]
        holder.bind(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.cell_image_item, parent, false)
        return ImageItemHolder(view)
    }

    private inner class ImageItemHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView),
        View.OnClickListener {

        private val thumbnail: ImageView = itemView.findViewById(R.id.imageview_icon)
        private val titleView: TextView = itemView.findViewById(R.id.textview_title)

        init {
            itemView.layoutParams = RecyclerView.LayoutParams(-1, -2)
            itemView.setOnClickListener(this)
        }

        fun bind(item: WebSite) {
            thumbnail.setImageResource(item.getIconResId(context))
            titleView.setText(item.name)
        }

        override fun onClick(p0: View) {
            // bindingAdapterPosition can be NO_POSITION (-1) while an update is pending, so the
            // index is checked with isOutOfBounds before the list is read. A null listener drops
            // the click.
            val position = this.bindingAdapterPosition
            if (!items.isOutOfBounds(position)) {
                listener?.onItemClick(this@ImageTextAdapter, items[position])
            }
        }
    }


    fun getItems(): List<WebSite> {
        return items
    }

    fun setItems(value: List<WebSite>) {
        // Keeps the given list itself, not a copy, and redraws all rows because no per-item change
        // is computed.
        this.items = value
        notifyDataSetChanged()
    }

    interface ItemClickListener {
        /**
         * The empty default body means an implementer only has to override this when it needs the
         * click.
         */
        fun onItemClick(adapter: ImageTextAdapter, item: WebSite) {
        }
    }
}
