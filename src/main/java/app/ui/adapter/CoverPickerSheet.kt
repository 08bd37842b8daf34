/*
 * Shows a dialog with a four-column grid of the latest media in one album and lets the user pick
 * one as the album cover. newInstance puts the album id and the current cover id into the
 * arguments and shows the fragment at once, and onCreate reads them back and starts the selection
 * at the current cover. onViewCreated wires the two buttons and the grid, then loads the list from
 * MediaDao. The inner adapter and holders read the sheet's mediaList and selectedUid directly, so
 * a tap only updates selectedUid and rebinds the check marks. Confirm passes the chosen id to the
 * listener only when it differs from the starting cover.
 */
package app.ui.adapter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alvato.vault.R
import app.album.MediaDao
import app.dialog2.ProAwareBase
import app.drawable.CombinedIconDrawable
import app.ui.binding.RecyclerTextBinding
import app.util.getSafeContextForHolder
import app.util.isOutOfBounds
import app.util.notifyItemsChanged
import app.util.resolveThemeAttr
import app.util.getViewHolderContext
import app.util.whenLaidOut
import app.resources.DimenRes
import com.bumptech.glide.Glide
import com.alvato.vault.modules.kernel.SMedia
import com.bumptech.glide.load.engine.DiskCacheStrategy
import ui.recycler.decor.GridSpacingDecoration
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

class CoverPickerSheet : ProAwareBase() {
    companion object {
        private const val ARG_ALBUM = "EXTRA_ALBUM_ID"
        private const val ARG_MEDIA = "EXTRA_MEDIA_ID"

        /**
         * The dialog is shown here with an empty tag, so callers attach the listener on the
         * returned instance. The listener is a plain field and not an argument, so a fragment the
         * system recreates comes back with no listener.
         */
        fun newInstance(manager: FragmentManager, albumId: String, selectCoverId: String): CoverPickerSheet {
            val fragment = CoverPickerSheet()
            val args = Bundle().apply {
                putString(ARG_ALBUM, albumId)
                putString(ARG_MEDIA, selectCoverId)
            }
            fragment.arguments = args
            fragment.show(manager, "")

            return fragment
        }
    }

    private var binding: RecyclerTextBinding? = null
    private var onSelectListener: ((String) -> Unit)? = null
    private val imageOptions = CombinedIconDrawable(
        getSafeContextForHolder(),
        R.drawable.shape_grid_background_skeleton,
        R.drawable.shape_select_media_bg
    )

    private var albumId = ""
    private var initialMediaId = ""
    /**
     * Changes on each tap, while initialMediaId stays fixed, so confirmSelection can tell whether
     * the choice really changed.
     */
    private var selectedUid = ""
    /**
     * Replaced as a whole by reloadMedia. getItemCount, both bind methods and holder clicks all
     * index into this list directly.
     */
    private var mediaList: List<SMedia> = ArrayList()
    /**
     * Lazy, so the adapter exists before bindViews attaches it and before reloadMedia notifies it.
     */
    private val adapter: MediaAdapter by lazy { createAdapter() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // With no arguments, both ids stay empty. The grid then loads for an empty album id, and
        // confirm reports nothing until a tap sets selectedUid.
        val args = arguments ?: return
        albumId = args.getString(ARG_ALBUM, "")
        initialMediaId = args.getString(ARG_MEDIA, "")
        selectedUid = initialMediaId
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = RecyclerTextBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.whenLaidOut { dismissOnInsetsApplied(it) }
        // Views are bound first, so the RecyclerView already has its adapter when reloadMedia
        // calls notifyDataSetChanged.
        binding?.let {
            bindViews(it)
            reloadMedia()
        }
    }

    private fun createAdapter() = MediaAdapter()

    private fun reloadMedia() {
        // The DAO call runs on the calling thread, which here is the main thread from
        // onViewCreated. notifyDataSetChanged then rebinds every visible cell.
        mediaList = MediaDao.listLatestInAlbum(albumId)
        adapter.notifyDataSetChanged()
    }

    private fun selectMedia(item: SMedia) {
        // Each holder compares its item's uid with this field in bindSelection, so storing the uid
        // and notifying is enough to move the check mark.
        selectedUid = item.uid
        adapter.notifyItemsChanged(1)
    }

    private fun handleMediaClick(media: SMedia) {
        selectMedia(media)
    }

    private fun confirmSelection() {
        // The dialog is dismissed before the listener runs. Nothing is reported for an empty
        // selection or for re-picking the current cover: for example, with the initial cover "a",
        // tapping "b" and then "a" gives no callback.
        dismissSafely()
        if (selectedUid.isNotEmpty() && selectedUid != initialMediaId) {
            onSelectListener?.invoke(selectedUid)
        }
    }

    private fun dismissOnInsetsApplied(view: View) {
        applyExpandedState()
    }

    private fun onCancelClick(view: View) {
        dismissSafely()
    }

    private fun onConfirmClick(view: View) {
        confirmSelection()
    }

    fun setOnSelectListener(block: (String) -> Unit) {
        onSelectListener = block
    }

    private fun bindViews(vb: RecyclerTextBinding) {
        vb.primaryText.setOnClickListener { onCancelClick(it) }
        vb.secondaryText.setOnClickListener { onConfirmClick(it) }
        vb.list.apply {
            setHasFixedSize(true)
            // Four columns. MediaHolder sets each cell to MATCH_PARENT width, so every cell fills
            // its column.
            layoutManager = GridLayoutManager(getSafeContextForHolder(), 4)
            adapter = this@CoverPickerSheet.adapter
            // With the edge included, the outer borders of the grid get the same spacing as the
            // gaps between cells.
            addItemDecoration(GridSpacingDecoration().apply {
                setIncludeEdge(true)
                setSpacing(resolveThemeAttr(DimenRes.grid_spacing))
            })
        }
    }

    private inner class MediaHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        private val thumbnail: ImageView = itemView.findViewById(R.id.thumbnail)
        private val selectedMark: ImageView = itemView.findViewById(R.id.img_selected)

        init {
            // Replaces the inflated layout params so the cell takes the column's width and wraps
            // its height.
            itemView.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
            itemView.setOnClickListener(this)
        }

        /**
         * Both branches load the same getAESModel model. Only the placeholder differs: audio gets
         * a document-icon shape, and all other media share the single imageOptions drawable.
         */
        fun bindThumbnail(item: SMedia) {
            if (item.isAudio) {
                Glide.with(getViewHolderContext())
                    .load(item.getAESModel(getSafeContextForHolder()))
                    .placeholder(R.drawable.shape_doc_icon_holder)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(thumbnail)
            } else {
                Glide.with(getViewHolderContext())
                    .load(item.getAESModel(getSafeContextForHolder()))
                    .placeholder(imageOptions)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(thumbnail)
            }
        }

        fun bindSelection(item: SMedia) {
            // The check uses selectedUid at bind time, so at most one cell shows the mark when
            // uids are unique.
            selectedMark.visibility = if (item.uid == selectedUid) View.VISIBLE else View.GONE
        }

        override fun onClick(v: View) {
            // bindingAdapterPosition can be RecyclerView.NO_POSITION (-1) during layout changes.
            // This check stops the lookup below from using such an index.
            if (mediaList.isOutOfBounds(bindingAdapterPosition)) {
                return
            }

            val media = mediaList[bindingAdapterPosition]
            handleMediaClick(media)
        }
    }

    private inner class MediaAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = mediaList.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_select_thumbnail, parent, false)
            return MediaHolder(view)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // onCreateViewHolder only creates MediaHolder, so this return is reached only for a
            // foreign holder.
            if (holder !is MediaHolder) {
                return
            }

            val item = mediaList[position]
            holder.bindThumbnail(item)
            holder.bindSelection(item)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
            // An empty payload list means a full rebind and goes to the two-argument overload. Any
            // payload refreshes only the selection mark, so the thumbnail is not loaded again.
            if (payloads.isEmpty()) {
                return super.onBindViewHolder(holder, position, payloads)
            }

            if (holder !is MediaHolder) {
                return
            }

            val item = mediaList[position]
            holder.bindSelection(item)
        }
    }
}
