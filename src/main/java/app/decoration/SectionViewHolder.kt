/*
 * Holder fields TableAdapter fills before bindSection: adapter position and section index.
 */
package app.decoration

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class SectionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var boundPosition = 0
    var section = 0
}
