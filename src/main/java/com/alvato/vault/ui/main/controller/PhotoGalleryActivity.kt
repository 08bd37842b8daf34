/*
 * Shows the media of one album in a recycler view and lets the user switch layout, sort, select
 * items and add media. onCreate inflates the binding, sets up the toolbar and insets, subscribes
 * to the view model's album live data and then calls loadData, which asks the view model to load
 * the album's media with the current sort order and group flag. Each emitted list goes through
 * showMedia, which stores it, hands it to the current adapter and refreshes the empty view and
 * menu. The three show*View methods swap in a grid, sectioned or list adapter and refill it from
 * the stored list. The GalleryController callbacks move between normal and selection mode, and
 * isSelectMode carries that state to the toolbar, bottom bar, add button and menu.
 */
package com.alvato.vault.ui.main.controller

import app.analytics.AnalyticsHelper
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.alvato.vault.R
import com.alvato.vault.modules.kernel.SMedia
import com.alvato.vault.ui.cloud.controller.CloudSyncActivity
import com.alvato.vault.ui.main.view.StylePickerView
import com.alvato.vault.ui.source.controller.MediaPickerActivity
import com.safedk.android.utils.Logger
import app.album.AlbumDao
import app.ui.binding.VaultListBinding
import app.util.applyInsetMarginsOrPadding
import app.util.clearRecyclerView
import app.util.getDimensionPixels as getDimensionPx
import app.gallery.GalleryController
import app.gallery.MediaGridAdapter2
import app.gallery.MediaListAdapter2
import app.gallery.SectionedMediaAdapter
import app.resources.DimenRes
import app.ext.getTintedHomeIndicator
import app.maintenance.SMediaViewModel

class PhotoGalleryActivity : BaseMediaActivity() {

    companion object {
        /**
         * Puts the album id under the "EXTRA_ALBUM_ID" key and starts the activity. The intent
         * built here is never null, so safeStartActivity always reaches startActivity.
         */
        fun launch(context: Context, albumId: String) {
            Intent(context, PhotoGalleryActivity::class.java).apply {
                putExtra("EXTRA_ALBUM_ID", albumId)
            }.also { safeStartActivity(context, it) }
        }

        // Logs the call before starting the activity; a null intent is ignored.
        fun safeStartActivity(context: Context, intent: Intent?) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V")
            if (intent == null) {
                return
            }
            context.startActivity(intent)
        }
    }

    private lateinit var binding: VaultListBinding

    /**
     * Fixed value 203 handed to the base class, which decides what it is used for.
     */
    override val tagId: Int
        get() = 203

    /**
     * Created on first access and scoped to this activity through ViewModelProvider. The first
     * access is the observe call in setupViews.
     */
    private val viewModel: SMediaViewModel by lazy {
        ViewModelProvider(this).get(SMediaViewModel::class.java)
    }

    private fun trackScreenView() {
        AnalyticsHelper.logEvent(this, "photo_gallery_pv")
    }

    private fun setupViews() {
        // The list gets the bottom inset plus the list bottom padding, so the last row can scroll
        // clear of the bottom area. The floating view gets only the inset. Left, top and right
        // paddings keep their current values.
        binding.headerFrame.applyInsetMarginsOrPadding(bottom = binding.navigationView) { insets ->
            binding.recyclerView.setPadding(
                binding.recyclerView.paddingLeft,
                binding.recyclerView.paddingTop,
                binding.recyclerView.paddingRight,
                insets.bottom + getDimensionPx(DimenRes.list_bottom_padding)
            )
            binding.floatingView.setPadding(
                binding.floatingView.paddingLeft,
                binding.floatingView.paddingTop,
                binding.floatingView.paddingRight,
                insets.bottom
            )
        }

        bindBottomOptions(binding.optionsView)

        binding.fabAdd.setOnClickListener {
            // Opens the media picker with the request value 16.
            MediaPickerActivity.start(this, 16)
        }
        binding.recyclerView.setHasFixedSize(true)

        // Bound to this activity's lifecycle. Results posted by loadAlbumMedia reach showMedia
        // only while the activity is active, and the observer is dropped on destroy.
        viewModel.albumLiveData.observe(this) { showMedia(it) }
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbar)
        binding.toolbar.setNavigationOnClickListener { onBackPressed() }
        // Initial title. Selection mode replaces it with a count, and onLoadingChanged restores
        // the album name.
        binding.toolbar.title = album.getName(this)
    }

    override fun loadData(refresh: Boolean) {
        super.loadData(refresh)

        // The group flag comes from the album's style, and sortOrder from the base class.
        viewModel.loadAlbumMedia(album.uid, sortOrder, album.isGroupStyle())
        // With refresh true the loading view is hidden at once. Otherwise it stays visible until
        // showMedia calls updateEmptyView.
        binding.loadingView.visibility = if (refresh) View.GONE else View.VISIBLE
    }

    protected fun showStylePicker() {
        // Popup anchored to the toolbar. Every entry dismisses it before acting.
        presenter
            .createView(binding.toolbar, R.layout.popup_album_style)
            .apply {
                findViewById<StylePickerView>(R.id.stylePickerView).also { stylePickerView ->
                    val defaultStyle = album.style
                    stylePickerView.style = defaultStyle
                    stylePickerView.setStyleListener {
                        presenter.dismiss()
                        // The chosen style is stored on the album and written through AlbumDao
                        // before the layout is reloaded.
                        album.style = it
                        AlbumDao.upsert(album)
                        loadByStyle(defaultStyle)
                    }
                }
                findViewById<View>(R.id.sortLayout).setOnClickListener {
                    presenter.dismiss()
                    showSortDialog()
                }
                findViewById<View>(R.id.selectLayout).setOnClickListener {
                    presenter.dismiss()
                    // Switches the current adapter into selection. It does nothing if no adapter
                    // has been created yet.
                    selector?.setEnabled(true)
                }
            }
    }

    protected fun showMedia(list: List<SMedia>) {
        // Kept in mediaList so a later layout switch can refill the new adapter without reloading.
        mediaList = list
        selector?.setItems(list)

        updateEmptyView()
        invalidateOptionsMenu()
    }

    private fun updateEmptyView() {
        binding.loadingView.visibility = View.GONE
        // An empty list shows the empty view, and any items hide it. The loading view is hidden in
        // both cases.
        binding.emptyView.visibility = if (mediaList.isEmpty()) View.VISIBLE else View.GONE
    }

    override fun updateTitle(text: String) {
        super.updateTitle(text)
        binding.toolbar.title = text
    }

    override fun onMediaRemoved(adapter: GalleryController, item: SMedia, position: Int) {
        super.onMediaRemoved(adapter, item, position)

        PhotoPlayerActivity.start(this, albumId, position, adapter.getSelected())
    }

    override fun onMediaAdded(adapter: GalleryController, item: SMedia, position: Int) {
        super.onMediaAdded(adapter, item, position)

        CloudSyncActivity.start(this, true)
        AnalyticsHelper.logEvent(this, "photo_gallery_cloud")
    }

    override fun onPositionChanged(adapter: GalleryController, selectCount: Int) {
        super.onPositionChanged(adapter, selectCount)

        // The title shows the count. For example, 3 selected items format selected_count with 3.
        updateTitle(getString(R.string.selected_count, selectCount))
        // A null selector counts as false, so the download action stays hidden when there is no
        // adapter.
        binding.optionsView.setDownloadVisible(selector?.isAvailable(this) == true)
    }

    override fun onLoadingChanged(adapter: GalleryController, fromUser: Boolean) {
        super.onLoadingChanged(adapter, fromUser)

        // Leaves selection mode. The bottom bar is hidden and the add button returns. The icon and
        // title go back to the normal state.
        binding.navigationView.visibility = View.GONE
        binding.fabAdd.visibility = View.VISIBLE

        selector?.refresh()
        binding.toolbar.navigationIcon = getTintedHomeIndicator()
        updateTitle(album.getName(this))
        isSelectMode = false
        // Rebuilds the menu so onPrepareOptionsMenu sees isSelectMode as false.
        invalidateOptionsMenu()
    }

    override fun onEnabledChanged(adapter: GalleryController, fromUser: Boolean) {
        super.onEnabledChanged(adapter, fromUser)

        // The reverse of onLoadingChanged. The bottom bar is shown, the add button is hidden, the
        // icon becomes a close icon and the title resets to a count of 0.
        binding.navigationView.visibility = View.VISIBLE
        binding.fabAdd.visibility = View.GONE

        binding.toolbar.setNavigationIcon(R.drawable.ic_select_close)
        updateTitle(getString(R.string.selected_count, 0))
        isSelectMode = true
        invalidateOptionsMenu()
    }

    override fun onRefresh(adapter: GalleryController) {
        super.onRefresh(adapter)

        binding.optionsView.setSelect(true)
    }

    override fun onCleared(adapter: GalleryController) {
        super.onCleared(adapter)

        binding.optionsView.setSelect(false)
    }

    override fun showGridView() {
        // Each show*View method clears the list first and then sets its own decoration. Grid uses
        // optionsHelper, the sectioned layout uses itemHelper, and the timeline uses neither.
        // Removing the other decoration keeps the two from being applied together.
        binding.recyclerView.clearRecyclerView()

        binding.recyclerView.layoutManager = GridLayoutManager(this, 4)
        binding.recyclerView.removeItemDecoration(itemHelper)
        binding.recyclerView.addItemDecoration(optionsHelper)

        selector = MediaGridAdapter2(this).also {
            it.setListener(this)
            binding.recyclerView.adapter = it
        }
        // Refilled from the stored list, so changing layout needs no reload from the view model.
        selector?.setItems(mediaList)
    }

    override fun showListView() {
        binding.recyclerView.clearRecyclerView()

        binding.recyclerView.layoutManager = GridLayoutManager(this, 4)
        binding.recyclerView.removeItemDecoration(optionsHelper)
        binding.recyclerView.addItemDecoration(itemHelper)

        selector = SectionedMediaAdapter(this).also {
            it.setListener(this)
            binding.recyclerView.adapter = it
        }
        selector?.setItems(mediaList)
    }

    override fun showTimelineView() {
        binding.recyclerView.clearRecyclerView()

        // One column, so each row spans the full width.
        binding.recyclerView.layoutManager = GridLayoutManager(this, 1)
        binding.recyclerView.removeItemDecoration(optionsHelper)
        binding.recyclerView.removeItemDecoration(itemHelper)

        selector = MediaListAdapter2(this).also {
            it.setListener(this)
            binding.recyclerView.adapter = it
        }
        selector?.setItems(mediaList)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must exist before setupToolbar and setupViews touch its views.
        binding = VaultListBinding.inflate(layoutInflater)
        setContentView(binding.root)

        readIntentExtras()
        setupToolbar()
        setupViews()

        registerReceiver()
        showStyleView()
        trackScreenView()

        // Runs last, after setupViews has registered the observer that receives the loaded list.
        loadData()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.gallery_options, menu)
        return true
    }

    /**
     * Returns true for every id, including ids that match no branch.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.editAlbum -> {
                AlbumProfileActivity.start(this, albumId)
            }
            R.id.chooseFrameMode -> {
                showStylePicker()
            }
            R.id.selectAll -> {
                selector?.clear()
            }
        }
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        val editItem = menu.findItem(R.id.editAlbum)
        val framItem = menu.findItem(R.id.chooseFrameMode)
        val selectItem = menu.findItem(R.id.selectAll)
        // Selection mode shows only selectAll. Normal mode shows edit and frame mode instead.
        // invalidateOptionsMenu in the mode callbacks triggers this method.
        if (isSelectMode) {
            editItem.isVisible = false
            framItem.isVisible = false
            selectItem.isVisible = true
        } else {
            editItem.isVisible = true
            framItem.isVisible = true
            selectItem.isVisible = false
        }
        return true
    }
}
