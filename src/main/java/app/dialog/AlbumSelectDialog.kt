/*
 * Shows a dialog listing the albums returned by AlbumDao.listByType(4) in a RecyclerView, puts a
 * check mark on the selected one, and reports the user's pick through two callbacks. newInstance
 * stores the starting album id in the arguments and shows the dialog. onCreate copies that id into
 * both initialAlbumId and selectedAlbumId, and onViewCreated binds the views and then loads the
 * albums. Tapping a row updates selectedAlbumId and rebinds only the check marks. A tap on the
 * emptyText view confirms the pick, while the titleText view dismisses without reporting. The
 * listeners live only in this instance's fields.
 */
package app.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.album.AlbumDao
import app.dialog2.ProAwareBase
import app.resources.LayoutIds
import app.resources.ResourceIds
import app.ui.binding.RecyclerListBinding2
import app.util.getSafeContextForFragment
import app.util.isOutOfBounds
import app.util.notifyItemsChanged
import app.util.whenLaidOut
import com.alvato.vault.modules.kernel.SAlbum

class AlbumSelectDialog : ProAwareBase() {
    /**
     * Replaced whole by loadAlbums and read directly by the adapter, so each replacement must be
     * followed by a notify call.
     */
    private var albums: List<SAlbum> = mutableListOf()
    private val adapter by lazy { AlbumAdapter() }
    /**
     * Starts equal to initialAlbumId and changes only through selectAlbum; bindSelection compares
     * each row's uid against it.
     */
    private var selectedAlbumId = ""
    private var binding: RecyclerListBinding2? = null
    /**
     * Kept apart from selectedAlbumId so confirmSelection can tell whether the pick differs from
     * the album the dialog opened with.
     */
    private var initialAlbumId: String = ""
    private var changeListener: ((String) -> Unit)? = null
    private var confirmListener: ((String) -> Unit)? = null

    companion object {
        private const val EXTRA_ALBUM_ID = "EXTRA_ALBUM_ID"

        /**
         * Shows the dialog right away with an empty tag and returns it, so callers attach
         * listeners to the returned instance after show has been called.
         */
        fun newInstance(fragmentManager: FragmentManager, selectAlbumId: String): AlbumSelectDialog {
            return AlbumSelectDialog().apply {
                arguments = Bundle().apply {
                    this.putString(EXTRA_ALBUM_ID, selectAlbumId)
                }
                show(fragmentManager, "")
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            initialAlbumId = getString(EXTRA_ALBUM_ID, "")
            selectedAlbumId = initialAlbumId
        } ?: return
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = RecyclerListBinding2.inflate(inflater, container, false)
        // Forcing is fine here because binding was assigned on the line above.
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the view be freed; other code reaches it only through
        // binding?.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // applyExpandedState runs only after the view has been laid out.
        view.whenLaidOut {
            applyExpandedState()
        }
        binding?.apply {
            bindViews(this)
            loadAlbums()
        }
    }

    fun setChangeListener(block: (albumId: String) -> Unit) {
        this.changeListener = block
    }

    fun setConfirmListener(block: (albumId: String) -> Unit) {
        this.confirmListener = block
    }

    private fun bindViews(binding: RecyclerListBinding2) {
        binding.apply {
            titleText.setOnClickListener {
                this@AlbumSelectDialog.dismissSafely()
            }

            emptyText.setOnClickListener {
                this@AlbumSelectDialog.confirmSelection()
            }

            recyclerView.setHasFixedSize(true)
            recyclerView.layoutManager = LinearLayoutManager(getSafeContextForFragment())
            recyclerView.adapter = adapter
        }
    }

    private fun loadAlbums() {
        this.albums = AlbumDao.listByType(4)
        this.adapter.notifyDataSetChanged()
    }

    private fun selectAlbum(position: Int) {
        // Returns without change for any position that isOutOfBounds rejects, leaving the previous
        // selection in place.
        if (albums.isOutOfBounds(position)) return
        this.selectedAlbumId = this.albums[position].uid
        // a non-empty payload rebinds only the selection mark
        this.adapter.notifyItemsChanged(1)
    }

    private fun confirmSelection() {
        // Dismisses first, so the dialog closes even when nothing is reported.
        this.dismissSafely()

        if (selectedAlbumId.isEmpty()) return
        // Example: the dialog opens with album "a" and the user picks "b", so changeListener gets
        // "b" and then confirmListener gets "b". Picking "a" again skips changeListener and runs
        // only confirmListener. With no starting id and no tap, selectedAlbumId stays empty and
        // neither listener runs.
        if (selectedAlbumId != initialAlbumId) {
            changeListener?.invoke(selectedAlbumId)
        }

        confirmListener?.invoke(selectedAlbumId)
    }

    private inner class AlbumViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        private val titleView: TextView = itemView.findViewById(ResourceIds.nameText)
        private val summaryView: TextView = itemView.findViewById(ResourceIds.summaryText)
        private val checkView: ImageView = itemView.findViewById(ResourceIds.checkImage)

        init {
            itemView.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            itemView.setOnClickListener(this)
        }

        fun bindText(media: SAlbum) {
            val context = getSafeContextForFragment()
            titleView.text = media.getName(context)
            summaryView.text = media.formatSummary(context)
        }

        fun bindSelection(media: SAlbum) {
            // Only the row whose uid matches selectedAlbumId shows the check; the rest use GONE,
            // so they take no space.
            checkView.visibility = if (media.uid == selectedAlbumId) View.VISIBLE else View.GONE
        }

        override fun onClick(v: View) {
            // bindingAdapterPosition is read at click time, so it reflects the row's current place
            // in the adapter.
            this@AlbumSelectDialog.selectAlbum(bindingAdapterPosition)
        }
    }

    private inner class AlbumAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount(): Int = albums.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(LayoutIds.albumSelectItem, parent, false)
            return AlbumViewHolder(view)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder !is AlbumViewHolder) return
            val album = albums[position]
            holder.bindText(album)
            holder.bindSelection(album)
        }

        /**
         * Empty payloads mean a full rebind, which the base class routes to the two-argument
         * onBindViewHolder. Any payload rebinds just the check mark and leaves the title and
         * summary as they are.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads)
                return
            }
            if (holder !is AlbumViewHolder) return
            val media = albums[position]
            holder.bindSelection(media)
        }
    }
}
