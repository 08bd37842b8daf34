/*
 * Shows one album's media in a RecyclerView that can be laid out three ways, and runs a selection
 * mode on top of it. onCreate inflates the binding, sets up the toolbar and views, then calls
 * loadData, which asks SMediaViewModel to load the album. albumLiveData hands each result to
 * showMediaList, which keeps it in mediaList and passes it to whichever adapter is the current
 * selector. Callbacks from GalleryController enter and leave selection mode: they toggle the
 * bottom bar, FAB, toolbar icon and title, set isSelectMode and invalidate the menu so
 * onPrepareOptionsMenu can swap the visible actions.
 */
package com.alvato.vault.ui.main.controller

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import app.analytics.AnalyticsHelper
import com.alvato.vault.R
import com.alvato.vault.modules.kernel.SMedia
import com.alvato.vault.ui.cloud.controller.CloudSyncActivity
import com.alvato.vault.ui.main.view.StylePickerView
import com.alvato.vault.ui.source.controller.MediaPickerActivity
import app.album.AlbumDao
import app.ui.binding.DetailsListBinding
import app.ext.getTintedHomeIndicator
import app.gallery.GalleryController
import app.gallery.MediaGridAdapter
import app.gallery.MediaListAdapter
import app.gallery.MediaListAdapter3
import app.util.getDimensionPixels
import app.util.applyInsetMarginsOrPadding
import app.util.clearRecyclerView
import app.maintenance.SMediaViewModel

class VideoGalleryActivity : BaseMediaActivity() {
    companion object {
        /**
         * The album id is carried as the "EXTRA_ALBUM_ID" string extra and the activity is
         * launched from the given context.
         */
        fun start(context: Context, albumId: String) {
            val intent = Intent(context, VideoGalleryActivity::class.java)
            intent.putExtra("EXTRA_ALBUM_ID", albumId)
            context.startActivity(intent)
        }
    }

    /**
     * Assigned in onCreate before any setup method; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var vb: DetailsListBinding
    /**
     * Resolved on first use, which is the observe call in setupViews, so the provider always gets
     * an activity that onCreate has already started.
     */
    private val viewModel by lazy { ViewModelProvider(this)[SMediaViewModel::class.java] }

    override val tagId: Int get() = 205

    private fun trackPageView(){
        AnalyticsHelper.logEvent(this, "video_gallery_pv")
    }

    private fun setupViews() {
        // Keeps the list and the floating view clear of the bottom inset
        vb.content.applyInsetMarginsOrPadding(bottom = vb.navigationView) {
            // The list's bottom padding is the inset plus list_bottom_space so the last row can
            // scroll clear of the bottom area, e.g. a 48 px inset and a 16 px dimension give 64
            // px.
            vb.recyclerView.setPadding(vb.recyclerView.paddingLeft,
                vb.recyclerView.paddingTop,
                vb.recyclerView.paddingRight,
                it.bottom + getDimensionPixels(R.dimen.list_bottom_space)
            )
            // The floating view gets only the inset, with no extra space.
            vb.floatingView.setPadding(vb.floatingView.paddingLeft,
                vb.floatingView.paddingTop,
                vb.floatingView.paddingRight,
                it.bottom
            )
        }
        bindBottomOptions(vb.optionsView)

        vb.fabAdd.setOnClickListener {
            MediaPickerActivity.start(this, 16, true)
        }

        vb.recyclerView.setHasFixedSize(true)

        // Each emission replaces the whole list; the observer is tied to this activity's
        // lifecycle, so updates stop once it is destroyed.
        viewModel.albumLiveData.observe(this) {
            showMediaList(it)
        }
    }

    private fun setupToolbar() {
        setSupportActionBar(vb.toolbar)
        vb.toolbar.setNavigationOnClickListener {
            onBackPressed()
        }
        // album has to be available here, which onCreate's order gives by calling readIntentExtras
        // first.
        vb.toolbar.setTitle(album.getName(this))
    }

    private fun updateEmptyState() {
        vb.loadingView.visibility = View.GONE
        // The loading view is always hidden once data arrives, and the empty view shows only for
        // zero items.
        vb.emptyView.visibility = if (mediaList.isEmpty()) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    /**
     * If selector is still null the list is only stored; each show*View later feeds mediaList to
     * its new adapter.
     */
    protected fun showMediaList(list: List<SMedia>) {
        mediaList = list
        selector?.items = list
        updateEmptyState()

        invalidateOptionsMenu()
    }

    override fun onPositionChanged(adapter: GalleryController, selectCount: Int) {
        super.onPositionChanged(adapter, selectCount)
        // For example, three selected items format R.string.selected_count with 3.
        val title = getString(R.string.selected_count, selectCount)
        this.updateTitle(title)

        // A null selector makes the comparison false, so the download option is hidden.
        vb.optionsView.setDownloadVisible(selector?.isAvailable(this) == true)
    }

    override fun loadData(refresh: Boolean) {
        super.loadData(refresh)
        viewModel.loadAlbumMedia(album.uid, sortOrder, album.isGroupStyle())
        // A refresh keeps the loading view hidden; a first load shows it until updateEmptyState
        // hides it.
        vb.loadingView.visibility = if (refresh) {
            View.GONE
        } else {
            View.VISIBLE
        }
    }

    protected fun showStylePicker() {
        val view = presenter.createView(vb.toolbar, R.layout.popup_album_style)
        // Read before the listener is set, so it still holds the style the popup opened with after
        // the listener stores current in album and upserts it.
        val style = album.style

        view.findViewById<StylePickerView>(R.id.stylePickerView).also {
            it.style = style
            it.setStyleListener { current ->
                presenter.dismiss()

                album.style = current
                AlbumDao.upsert(album)

                // Switches away from the style the picker was opened with
                loadByStyle(style)
            }
        }
        // Every popup handler dismisses the popup before acting.
        view.findViewById<View>(R.id.sortLayout).setOnClickListener {
            presenter.dismiss()
            showSortDialog()
        }
        view.findViewById<View>(R.id.selectLayout).setOnClickListener {
            presenter.dismiss()
            selector?.setEnabled(true)
        }
    }

    override fun onMediaAdded(
        adapter: GalleryController,
        item: SMedia,
        position: Int
    ) {
        super.onMediaAdded(adapter, item, position)

        // Opens CloudSyncActivity with true and logs an event after the base class has handled the
        // callback.
        CloudSyncActivity.start(this, true)
        AnalyticsHelper.logEvent(this, "video_gallery_cloud")
    }

    override fun updateTitle(text: String) {
        super.updateTitle(text)
        vb.toolbar.setTitle(text)
    }

    override fun onLoadingChanged(adapter: GalleryController, fromUser: Boolean) {
        super.onLoadingChanged(adapter, fromUser)

        // Leaves selection mode: the bottom bar is hidden, the FAB returns, the title goes back to
        // the album name, and the menu is rebuilt so profile and style show again.
        vb.navigationView.visibility = View.GONE
        vb.fabAdd.visibility = View.VISIBLE
        selector?.refresh()

        vb.toolbar.navigationIcon = getTintedHomeIndicator()
        updateTitle(album.getName(this))
        isSelectMode = false

        invalidateOptionsMenu()
    }

    /**
     * Each show*View clears the list, sets a layout manager, keeps at most one of itemHelper and
     * optionsHelper attached, makes a new adapter that becomes both listener and selector, then
     * refills it from mediaList.
     */
    override fun showGridView() {
        vb.recyclerView.clearRecyclerView()
        vb.recyclerView.layoutManager = GridLayoutManager(this, 4)
        vb.recyclerView.removeItemDecoration(itemHelper)
        vb.recyclerView.addItemDecoration(optionsHelper)
        MediaListAdapter3(this).also {
            it.setListener(this)
            vb.recyclerView.adapter = it
            this.selector = it
        }
        selector?.items = mediaList
    }

    override fun showListView() {
        vb.recyclerView.clearRecyclerView()
        // Uses the same four-column grid as showGridView, but with itemHelper and
        // MediaGridAdapter.
        vb.recyclerView.layoutManager = GridLayoutManager(this, 4)
        vb.recyclerView.removeItemDecoration(optionsHelper)
        vb.recyclerView.addItemDecoration(itemHelper)

        MediaGridAdapter(this).also {
            it.setListener(this)
            vb.recyclerView.adapter = it
            this.selector = it
        }

        selector?.items = mediaList
    }

    override fun showTimelineView() {
        vb.recyclerView.clearRecyclerView()
        // A single column with both decorations removed.
        vb.recyclerView.layoutManager = GridLayoutManager(this, 1)
        vb.recyclerView.removeItemDecoration(optionsHelper)
        vb.recyclerView.removeItemDecoration(itemHelper)

        MediaListAdapter(this).also {
            it.setListener(this)
            vb.recyclerView.adapter = it
            this.selector = it
        }
        selector?.items = mediaList
    }

    override fun onCleared(adapter: GalleryController) {
        super.onCleared(adapter)
        // onCleared passes false to optionsView.setSelect and onRefresh passes true.
        vb.optionsView.setSelect(false)
    }

    override fun onEnabledChanged(adapter: GalleryController, fromUser: Boolean) {
        super.onEnabledChanged(adapter, fromUser)
        // Enters selection mode as the mirror of onLoadingChanged, with the count in the title
        // starting at 0.
        vb.navigationView.visibility = View.VISIBLE
        vb.fabAdd.visibility = View.GONE

        vb.toolbar.setNavigationIcon(R.drawable.ic_close)
        val title = getString(R.string.selected_count, 0)
        updateTitle(title)

        isSelectMode = true
        invalidateOptionsMenu()
    }

    override fun onRefresh(adapter: GalleryController) {
        super.onRefresh(adapter)
        vb.optionsView.setSelect(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        vb = DetailsListBinding.inflate(layoutInflater)
        setContentView(vb.root)

        // The binding is assigned first because setupToolbar and setupViews use it, and loadData
        // runs last, after the observer in setupViews exists.
        readIntentExtras()
        setupToolbar()
        setupViews()
        registerReceiver()

        showStyleView()
        trackPageView()
        loadData()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_video_gallery, menu)
        return true
    }

    override fun onMediaRemoved(adapter: GalleryController, item: SMedia, position: Int) {
        super.onMediaRemoved(adapter, item, position)

        // Opens the player with the album id, the position passed in and the adapter's selected
        // value.
        VideoPlayerActivity.start(
            this,
            albumId,
            position,
            adapter.selected
        )
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The method always returns true, so every item, including unmatched ids, is reported as
        // handled; actionSelectAll calls selector?.clear().
        when (item.itemId) {
            R.id.actionProfile -> {
                AlbumProfileActivity.start(this, this.albumId)
            }
            R.id.actionStyle -> {
                showStylePicker()
            }
            R.id.actionSelectAll -> {
                selector?.clear()
            }
            else -> {}
        }
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        // findItem results are used without null checks, so menu_video_gallery must define all
        // three ids; selection mode shows only actionSelectAll, and normal mode shows the other
        // two.
        val actionProfile = menu.findItem(R.id.actionProfile)
        val actionStyle = menu.findItem(R.id.actionStyle)
        val actionSelectAll = menu.findItem(R.id.actionSelectAll)

        if (isSelectMode) {
            actionProfile.isVisible = false
            actionStyle.isVisible = false

            actionSelectAll.isVisible = true
        } else {
            actionProfile.isVisible = true
            actionStyle.isVisible = true

            actionSelectAll.isVisible = false
        }
        return true
    }
}
