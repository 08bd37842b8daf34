/*
 * Dialog that shows the albums of one type in a three-column grid and lets the user mark one of
 * them. show stores the type and the preselected album id in the arguments, and onCreate copies
 * them into fields. onViewCreated wires the buttons, builds the grid and loads the list from
 * AlbumDao. A row tap changes selectedAlbumId and refreshes the check marks, and confirming
 * reports the choice through the registered callbacks. The inner adapter and view holder read
 * albums, selectedAlbumId and coverIcon from the dialog on every bind.
 */
package app.ui.adapter

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.album.AlbumDao
import app.dialog2.ProAwareBase
import app.resources.DrawableIds
import app.resources.ResourceIds
import app.ui.binding.RecyclerTextBinding2
import app.util.isOutOfBounds
import app.util.getSafeContextForFragment
import app.util.getViewHolderContext
import app.util.notifyItemsChanged
import app.util.resolveThemeAttr
import app.util.whenLaidOut
import com.bumptech.glide.Glide
import com.alvato.vault.modules.kernel.AlbumUtils
import com.alvato.vault.modules.kernel.SAlbum
import ui.recycler.decor.GridSpacingDecoration
import app.resources.DimenRes
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions
import com.bumptech.glide.load.engine.DiskCacheStrategy

class AlbumPickerDialog : ProAwareBase() {

    companion object {
        private const val EXTRA_TYPE = "EXTRA_TYPE"
        private const val EXTRA_ALBUM_ID = "EXTRA_ALBUM_ID"

        fun show(
            manager: FragmentManager,
            type: Int,
            selectAlbumId: String,
        ): AlbumPickerDialog {
            return AlbumPickerDialog().apply {
                arguments = Bundle().apply {
                    putInt(EXTRA_TYPE, type)
                    putString(EXTRA_ALBUM_ID, selectAlbumId)
                }
                show(manager, "")
            }
        }
    }

    /**
     * Non-null only between onCreateView and onDestroyView. onViewCreated skips all setup when it
     * is null.
     */
    private var binding: RecyclerTextBinding2? = null

    private var onSelectionChanged: ((albumId: String) -> Unit)? = null
    private var onConfirmed: ((albumId: String) -> Unit)? = null

    private var type = 0
    /**
     * Keeps the id passed to show, so onConfirmClick can tell whether a different album was
     * picked. selectedAlbumId starts equal to it and changes on each row tap.
     */
    private var initAlbumId = ""
    private var selectedAlbumId = ""
    private var albums: List<SAlbum> = listOf()
    /**
     * Icon of the first loaded album, used as the Glide placeholder and as the image for albums
     * whose media is unavailable. It stays null when the list is empty.
     */
    private var coverIcon: Drawable? = null
    private val adapter: AlbumAdapter by lazy { createAdapter() }

    fun setOnSelectionChanged(block: (albumId: String) -> Unit) {
        onSelectionChanged = block
    }

    fun setOnConfirmed(block: (albumId: String) -> Unit) {
        onConfirmed = block
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments ?: return
        type = args.getInt(EXTRA_TYPE, 0)
        selectedAlbumId = args.getString(EXTRA_ALBUM_ID, "")
        initAlbumId = selectedAlbumId
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = RecyclerTextBinding2.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The expand request waits until the root view is laid out. It is registered before the
        // binding check, so it is set up even when the rest of the setup is skipped.
        view.whenLaidOut {
            onViewClick(it)
        }
        val vb = binding ?: return
        setupViews(vb)
        reloadAlbums()
    }

    private fun setupViews(vb: RecyclerTextBinding2) {
        vb.firstText.setOnClickListener { view -> onCancelClick(view) }
        vb.secondText.setOnClickListener { view -> onConfirmClick(view) }
        vb.recyclerView.setHasFixedSize(true)
        vb.recyclerView.layoutManager = GridLayoutManager(getSafeContextForFragment(), 3)
        vb.recyclerView.adapter = adapter
        vb.recyclerView.addItemDecoration(GridSpacingDecoration().apply {
            setIncludeEdge(true)
            setSpacing(resolveThemeAttr(DimenRes.gridSpacing))
        })
    }

    // Once the root view is laid out, the base dialog expands the sheet
    private fun onViewClick(view: View) {
        applyExpandedState()
    }

    private fun onCancelClick(view: View) {
        dismissSafely()
    }

    private fun onConfirmClick(view: View) {
        // The dialog is dismissed first in every case, so an empty selection closes it without
        // calling either callback. For example, when opened with "a" and confirmed on "b", it
        // calls onSelectionChanged("b") and then onConfirmed("b"). When confirmed on "a", it calls
        // only onConfirmed("a").
        this.dismissSafely()
        if (selectedAlbumId.isEmpty()) {
            return
        }
        // Only report a change when a different album was picked
        if (selectedAlbumId != this.initAlbumId) {
            onSelectionChanged?.invoke(selectedAlbumId)
        }
        onConfirmed?.invoke(selectedAlbumId)
    }

    private fun reloadAlbums() {
        // Replaces the whole list and redraws every row, since the old positions no longer apply.
        albums = AlbumDao.listByType(type)
        this.albums.firstOrNull()?.let { this.coverIcon = AlbumUtils.getAlbumIcon(getSafeContextForFragment(), it) }
        adapter.notifyDataSetChanged()
    }

    private fun selectAt(position: Int) {
        // Guards against a position outside the list, because the tap handler passes
        // bindingAdapterPosition without checking it.
        if (albums.isOutOfBounds(position)) {
            return
        }
        val item = albums[position]
        selectedAlbumId = item.uid
        // Both the old and the new selected row need their check mark redrawn. When a refresh
        // carries a payload, the three-argument onBindViewHolder rebinds only the check mark and
        // leaves the cover alone.
        adapter.notifyItemsChanged(1)
    }

    private fun createAdapter() = AlbumAdapter()

    private inner class AlbumAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount(): Int = albums.size

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder !is AlbumViewHolder) {
                return
            }
            val item = albums[position]
            holder.bind(item)
            holder.bindSelection(item)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(DrawableIds.albumPickerItem, parent, false)
            return AlbumViewHolder(view)
        }

        override fun onBindViewHolder(
            holder: RecyclerView.ViewHolder,
            position: Int,
            payloads: MutableList<Any>
        ) {
            // With no payload, the base implementation forwards to the two-argument
            // onBindViewHolder for a full bind. With any payload, only the check mark is updated,
            // which avoids reloading the cover image.
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads)
                return
            }
            if (holder !is AlbumViewHolder) {
                return
            }
            val item = albums[position]
            holder.bindSelection(item)
        }
    }

    private inner class AlbumViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView), View.OnClickListener {
        private val coverView: ImageView
        private val checkView: ImageView
        private val nameView: TextView
        private val countView: TextView

        init {
            // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height, so each row fills its grid
            // cell and is as tall as its content.
            itemView.layoutParams = RecyclerView.LayoutParams(-1, -2)
            coverView = itemView.findViewById(ResourceIds.resId2131362373)
            checkView = itemView.findViewById(ResourceIds.resId2131362377)
            nameView = itemView.findViewById(ResourceIds.resId2131362958)
            countView = itemView.findViewById(ResourceIds.resId2131362901)
            itemView.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            selectAt(bindingAdapterPosition)
        }

        fun bind(item: SAlbum) {
            val context = getSafeContextForFragment()
            nameView.text = item.getName(context)
            // The count label is hidden when mediaCount is 0 and shown for 1 or more.
            countView.visibility = if (item.mediaCount > 0) View.VISIBLE else View.GONE
            countView.text = item.getCountText()
            if (item.hotMedia.isUnavailable) {
                // Clearing cancels any Glide load still pending for this recycled view, so an
                // earlier album's cover cannot later replace the fallback icon.
                Glide.with(getViewHolderContext()).clear(coverView)
                coverView.setImageDrawable(coverIcon)
                return
            }
            // Loads the bitmap from the model returned by getAESModel and shows coverIcon until it
            // arrives. It caches both the source data and the decoded result on disk, and
            // cross-fades the image in.
            Glide.with(getViewHolderContext()).asBitmap().load(
                item.hotMedia.getAESModel(context)
            ).placeholder(
                coverIcon
            ).diskCacheStrategy(DiskCacheStrategy.ALL).transition(BitmapTransitionOptions.withCrossFade())
                .into(coverView)
        }

        fun bindSelection(album: SAlbum) {
            // Rows whose uid equals selectedAlbumId show the check mark. With an empty or
            // unmatched id, no row shows it.
            checkView.visibility = if (album.uid == selectedAlbumId) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
    }
}
