/*
 * Shows a list of search topics as text rows and highlights each row whose fullKeyword equals the
 * stored selection. A tap stores that topic's keyword, requests a selection-only refresh and then
 * tells the listener. setTopics and setSelectedTopic instead rebind every row.
 */
package app.skin.picker

import com.alvato.vault.R
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.skin.SearchTopic
import app.util.isOutOfBounds
import app.util.notifyItemsChanged

class TopicAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var topics: List<SearchTopic> = ArrayList()
    private var selectedTopic: String = ""
    private var listener: TopicSelectListener? = null

    override fun getItemCount(): Int {
        return topics.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.topic_text_item, parent, false)
        return TopicHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder !is TopicHolder) {
            return
        }

        val item = topics[position]
        holder.bindTitle(item)
        holder.bindSelected(item)
    }

    /**
     * With no payloads, the base RecyclerView implementation falls through to the two-argument
     * bind above, which sets both the title and the selected state.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
            return
        }

        if (holder !is TopicHolder) {
            return
        }

        // With payloads only the selected state is rebound, and the title stays as it was.
        val item = topics[position]
        holder.bindSelected(item)
    }

    fun setTopics(list: List<SearchTopic>) {
        // The given list reference is stored and every row is rebound.
        topics = list
        notifyDataSetChanged()
    }

    fun setSelectedTopic(topicId: String) {
        // topicId is matched against each topic's fullKeyword in bindSelected.
        selectedTopic = topicId
        notifyDataSetChanged()
    }

    fun setListener(listener: TopicSelectListener?) {
        this.listener = listener
    }

    private fun selectItem(position: Int) {
        // Positions outside the topic list are ignored, and nothing changes.
        if (topics.isOutOfBounds(position)) {
            return
        }

        val topic = topics[position]
        selectedTopic = topic.fullKeyword
        // payload-based refresh that only rebinds the selection state
        notifyItemsChanged(1)

        // The listener is called last, after the new selection is stored and the refresh is
        // requested.
        listener?.onTopicSelected(topic)
    }

    private inner class TopicHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

        private val textView: TextView

        init {
            textView = itemView.findViewById(R.id.topic_name)
            itemView.setOnClickListener(this)
        }

        fun bindTitle(item: SearchTopic) {
            textView.text = item.displayName
        }

        fun bindSelected(item: SearchTopic) {
            // The view's selected state is true for every row whose fullKeyword equals the stored
            // selection, so repeated keywords would mark more than one row.
            textView.isSelected = selectedTopic == item.fullKeyword
        }

        override fun onClick(view: View) {
            selectItem(bindingAdapterPosition)
        }
    }

    /**
     * Receives the topic a user tapped, after the adapter has stored it as selected.
     */
    interface TopicSelectListener {
        fun onTopicSelected(topic: SearchTopic)
    }
}
