/*
 * Holder fields filled by TableAdapter before bindCell: adapter position, section, item.
 */
package app.decoration

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class CellViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var boundPosition = 0
    var section = 0
    var item = 0
}
