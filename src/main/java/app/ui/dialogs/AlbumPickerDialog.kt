/*
 * Lets the user pick one album of a given type from a three-column grid inside a dialog and
 * reports the choice through callbacks. onCreate reads the album type and the preselected id from
 * the arguments, and onViewCreated wires the views and loads albums from AlbumDao into the list
 * the inner adapter reads. A tap on a cell records its uid in selectedAlbumId and refreshes the
 * selection marks. The confirm tap dismisses and hands the id to the registered listeners. The
 * dialog, adapter and view holders share albums and selectedAlbumId.
 */
package app.ui.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import album.AlbumDao
import app.dialog2.ProAwareBase
import app.ui.binding.RecyclerTextBinding2
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.Glide
import com.alvato.vault.modules.ghost.GAlbum
import ui.recycler.decor.GridSpacingDecoration
import app.resources.DimenRes
import app.drawable.CombinedIconDrawable
import app.resources.DrawableRes2 as DrawableRes
import app.resources.LayoutIds
import app.resources.ResourceIds
import app.util.getViewHolderContext
import app.util.isOutOfBounds
import app.util.notifyItemsChanged
import app.util.resolveThemeAttr
import app.util.safeContext
import app.util.whenLaidOut

class AlbumPickerDialog : ProAwareBase() {
    companion object {
        /**
         * selectAlbumId is the album marked as selected at start and the baseline that decides
         * whether selectionListener fires. The dialog is shown immediately, so listeners are set
         * on the returned instance.
         */
        fun newInstance(manager: FragmentManager, albumType: Int, selectAlbumId: String): AlbumPickerDialog {
            return AlbumPickerDialog().apply {
                arguments = Bundle().apply {
                    putInt("EXTRA_TYPE", albumType)
                    putString("EXTRA_ALBUM_ID", selectAlbumId)
                }
            }.also {
                it.show(manager, "")
            }
        }
    }

    private var binding: RecyclerTextBinding2? = null
    /**
     * One drawable instance, built when the dialog object is constructed, serves as the
     * placeholder for every cell.
     */
    private val emptyStateView = CombinedIconDrawable(safeContext, DrawableRes.albumPlaceholderIcon, DrawableRes.albumPlaceholderBackground)
    private var albumType: Int = 0
    private var initialAlbumId: String = ""
    /**
     * selectedAlbumId changes with each tap, while initialAlbumId keeps the value passed in so
     * confirmSelection can tell whether the choice moved.
     */
    private var selectedAlbumId: String = ""
    private var albums: List<GAlbum> = mutableListOf()
    /**
     * Created on first access, which happens in bindViews when the RecyclerView is given its
     * adapter.
     */
    private val adapter by lazy { createAdapter() }
    private var confirmListener: ((String) -> Unit)? = null
    private var selectionListener: ((String) -> Unit)? = null

    private fun createAdapter(): AlbumAdapter {
        return AlbumAdapter()
    }

    private fun loadAlbums() {
        // Reads on the calling thread and redraws every cell, since the whole list may have
        // changed.
        albums = AlbumDao.listByType(albumType)
        adapter.notifyDataSetChanged()
    }

    private fun selectAlbum(position: Int) {
        // Guards the index before albums[position], because the position comes from
        // bindingAdapterPosition, which can be NO_POSITION (-1).
        if (albums.isOutOfBounds(position)) {
            return
        }

        albums[position].uid.also {
            selectedAlbumId = it
        }
        // Payload refresh: only the selection marks are rebound
        adapter.notifyItemsChanged(1)
    }

    private fun confirmSelection() {
        // The dialog closes on every confirm tap, even with nothing selected. For example, if it
        // was opened with "a", confirming "a" calls only confirmListener, confirming "b" calls
        // selectionListener then confirmListener, and an empty id calls neither.
        dismissSafely()
        if (selectedAlbumId.isEmpty()) {
            return
        }

        if (selectedAlbumId != initialAlbumId) {
            selectionListener?.invoke(selectedAlbumId)
        }
        confirmListener?.invoke(selectedAlbumId)
    }

    private fun bindViews(vb: RecyclerTextBinding2) {
        // firstText only closes the dialog, and secondText confirms the current selection.
        vb.firstText.setOnClickListener { dismissSafely() }
        vb.secondText.setOnClickListener { onConfirmClicked(it) }
        vb.recyclerView.apply {
            setHasFixedSize(true)
            // Three columns. With includeEdge the spacing is also applied along the outer edges,
            // not only between cells.
            layoutManager = GridLayoutManager(safeContext, 3)
            adapter = this@AlbumPickerDialog.adapter
            addItemDecoration(GridSpacingDecoration().also {
                it.setIncludeEdge(true)
                it.setSpacing(resolveThemeAttr(DimenRes.gridSpacing))
            })
        }
    }

    private fun onRootClicked(view: View) {
        applyExpandedState()
    }

    private fun onConfirmClicked(view: View) {
        confirmSelection()
    }

    fun setConfirmListener(block: ((selectAlbumId: String) -> Unit)?) {
        confirmListener = block
    }

    fun setSelectionListener(block: ((selectAlbumId: String) -> Unit)?) {
        selectionListener = block
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.also { arguments ->
            albumType = arguments.getInt("EXTRA_TYPE", 0)
            arguments.getString("EXTRA_ALBUM_ID", "").also {
                initialAlbumId = it
                selectedAlbumId = it
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return RecyclerTextBinding2.inflate(inflater, container, false).also {
            binding = it
        }.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Once the root has been laid out, applyExpandedState runs through onRootClicked.
        view.whenLaidOut {
            onRootClicked(it)
        }

        binding?.also {
            // bindViews attaches the adapter before loadAlbums fills the list and notifies it.
            bindViews(it)
            loadAlbums()
        }
    }


    /**
     * Binds albums by position. A full bind draws the whole cell, and a payload bind updates only
     * the selection mark.
     */
    private inner class AlbumAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount(): Int {
            return albums.size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder !is AlbumViewHolder) {
                return
            }

            albums[position].also {
                holder.bind(it)
                holder.bindSelection(it)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return AlbumViewHolder(LayoutInflater.from(parent.context).inflate(LayoutIds.albumPickerItem, parent, false))
        }

        override fun onBindViewHolder(
            holder: RecyclerView.ViewHolder,
            position: Int,
            payloads: MutableList<Any>
        ) {
            // With no payload, the base implementation forwards to the two-argument
            // onBindViewHolder for a full bind. Any payload, such as the one from selectAlbum,
            // updates only the selection mark.
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads)
                return
            }

            if (holder !is AlbumViewHolder) {
                return
            }

            holder.bindSelection(albums[position])
        }
    }

    private inner class AlbumViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        private val thumbnail: ImageView = itemView.findViewById(ResourceIds.resId2131362373)
        private val selectedMark: ImageView = itemView.findViewById(ResourceIds.resId2131362377)
        private val nameText: TextView = itemView.findViewById(ResourceIds.resId2131362958)
        private val countText: TextView = itemView.findViewById(ResourceIds.resId2131362901)

        init {
            // Replaces the inflated layout params, so the cell fills its column width and sizes
            // its height to its content.
            itemView.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
            itemView.setOnClickListener(this)
        }

        fun bind(item: GAlbum) {
            val context = safeContext

            nameText.text = item.getName(context)

            // Holders are recycled, so the zero case clears and hides the count rather than
            // leaving a previous album's number visible.
            if (item.mediaCount > 0) {
                countText.text = item.mediaCount.toString()
                countText.visibility = View.VISIBLE
            } else {
                countText.text = ""
                countText.visibility = View.GONE
            }

            val thumbModel = item.hotMedia
            // Albums without a usable cover show the shared placeholder directly. Others load
            // hotMedia.aesModel as a bitmap, show the placeholder until it arrives, cache both
            // source and decoded data on disk (ALL), and cross-fade in.
            if (thumbModel.isUnavailable()) {
                thumbnail.setImageDrawable(emptyStateView)
            } else {
                Glide.with(getViewHolderContext())
                    .asBitmap()
                    .load(item.hotMedia.aesModel)
                    .placeholder(emptyStateView)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .transition(BitmapTransitionOptions.withCrossFade())
                    .into(thumbnail)
            }
        }

        fun bindSelection(item: GAlbum) {
            // Compares against the dialog's current selectedAlbumId, so any rebind after a tap
            // reflects the new choice.
            selectedMark.visibility = if (item.uid == selectedAlbumId) View.VISIBLE else View.GONE
        }

        override fun onClick(v: View) {
            // Forwards the holder's current adapter position, which selectAlbum bounds-checks
            // before use.
            selectAlbum(bindingAdapterPosition)
        }
    }
}
