/*
 * Shows one hidden album's media in a four-column grid and lets the user select items, add media
 * or open one in a player. The AlbumViewModel fetches the album detail for album.uid, and its
 * status LiveData feeds onItemsLoaded, which replaces medias, gives the same list to the adapter
 * and refreshes the empty view and menu. The adapter reports selection events back through
 * listener callbacks. The isLoaded flag is set on entering selection mode and cleared on leaving
 * it. That flag decides both what Back does and which menu items onPrepareOptionsMenu shows. The
 * album, albumId, medias and adapter come from GhostBaseActivity.
 */
package com.alvato.vault.ui.ghost.controller

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import app.gallery.adapters.MediaAdapter
import app.gallery.adapters.MediaGridAdapter2
import app.analytics.AnalyticsHelper
import app.resources.DimenRes
import app.ui.binding.DetailsListBinding2
import app.resources.MenuIds
import app.resources.ResourceIds
import app.util.getDimensionPixels
import app.util.applyInsetMarginsOrPadding
import app.viewmodel5.AlbumViewModel
import com.alvato.vault.modules.ghost.GMedia
import com.alvato.vault.ui.source.controller.MediaPickerActivity

class GhostGalleryActivity : GhostBaseActivity() {
    companion object {

        /**
         * Passes the album id as a string extra under "EXTRA_ALBUM_ID".
         */
        fun start(context: Context, albumId: String) {
            val intent = Intent(context, GhostGalleryActivity::class.java)
                .apply {
                    putExtra("EXTRA_ALBUM_ID", albumId)
                }
            context.startActivity(intent)
        }
    }

    private lateinit var vb: DetailsListBinding2

    /**
     * Obtained through ViewModelProvider scoped to this activity, so the same ViewModel instance
     * survives configuration changes.
     */
    private val viewModel: AlbumViewModel by lazy { ViewModelProvider(this).get(AlbumViewModel::class.java) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        vb = DetailsListBinding2.inflate(layoutInflater)
        setContentView(vb.root)

        // setupToolbar and reloadItems both read album, so they run after readExtras.
        readExtras()
        setupToolbar()
        setupViews()

        registerReceiver()
        trackPageView()

        // setupViews has already registered the status observer, so the fetch started here reaches
        // onItemsLoaded.
        reloadItems()
    }

    private fun trackPageView() {
        AnalyticsHelper.logEvent(this, "ghost_gallery_pv")
    }

    override fun reloadItems(refresh: Boolean) {
        super.reloadItems(refresh)
        viewModel.fetchAlbumDetail(album.uid)
        // A refresh hides the loading view, while a first load shows it; updateEmptyState hides it
        // again once items arrive.
        vb.loadingView.visibility = if (refresh) View.GONE else View.VISIBLE
    }

    private fun setupToolbar() {
        setSupportActionBar(vb.toolbar)
        vb.toolbar.setNavigationOnClickListener { onBackPressed() }
        vb.toolbar.title = album.getName(this)
    }

    private fun setupViews() {
        // Keep the list and the floating area clear of the bottom system inset
        vb.contentsFrame.applyInsetMarginsOrPadding(bottom = vb.navigationView) { insets ->
            vb.recyclerView.setPadding(
                vb.recyclerView.paddingLeft,
                vb.recyclerView.paddingTop,
                vb.recyclerView.paddingRight,
                insets.bottom + getDimensionPixels(DimenRes.listBottomPadding),
            )
            // The list gets the bottom inset plus listBottomPadding, so its last row can scroll
            // above the bottom area, while the floating view gets only the inset.
            vb.floatingView.setPadding(
                vb.floatingView.paddingLeft,
                vb.floatingView.paddingTop,
                vb.floatingView.paddingRight,
                insets.bottom,
            )
        }

        bindBottomOptions(vb.optionsView)

        vb.fabAdd.setOnClickListener { MediaPickerActivity.start(this, 16) }

        vb.recyclerView.setHasFixedSize(true)
        vb.recyclerView.layoutManager = GridLayoutManager(this, 4)
        vb.recyclerView.addItemDecoration(optionsDialog)
        vb.recyclerView.adapter = adapter
        // Routes clicks and selection events from the adapter back to the overrides in this
        // activity.
        adapter.listener = this

        // Observing with this activity as lifecycle owner delivers results only while it is
        // started.
        viewModel.status.observe(this) { onItemsLoaded(it) }
    }

    private fun updateEmptyState() {
        vb.loadingView.visibility = View.GONE
        // The empty view shows only when medias holds no items, and the loading view is always
        // hidden here.
        vb.emptyView.visibility = if (medias.isEmpty()) View.VISIBLE else View.GONE
    }

    override fun createAdapterImpl(): MediaAdapter {
        return MediaGridAdapter2(this)
    }

    override val listTag: Int get() {
        return 210
    }

    override fun onAllSelected() {
        vb.optionsView.setSelect(true)
    }

    override fun onSelectedCountChanged(selectCount: Int) {
        // The title shows the selected count, so three selected items give the title "3".
        vb.toolbar.title = "${selectCount}"
    }

    /**
     * Hides the add button, shows the navigation view, resets the title to "0" and sets isLoaded.
     * The menu is then invalidated so that onPrepareOptionsMenu swaps Select All for the cancel
     * item.
     */
    override fun onSelectionModeEnter(fromUser: Boolean) {
        super.onSelectionModeEnter(fromUser)
        vb.fabAdd.visibility = View.GONE
        onLoadingChanged(true)
        vb.toolbar.title = "0"
        isLoaded = true
        invalidateOptionsMenu()
    }

    /**
     * Reverses the steps taken on entering selection mode, clears the adapter's selection and
     * restores the album name as the title.
     */
    override fun onSelectionModeExit(fromUser: Boolean) {
        super.onSelectionModeExit(fromUser)
        vb.fabAdd.visibility = View.VISIBLE
        onLoadingChanged(false)
        adapter.clearSelection()
        vb.toolbar.title = album.getName(this)
        isLoaded = false
        invalidateOptionsMenu()
    }

    override fun onBackPressed() {
        // isLoaded is true only between onSelectionModeEnter and onSelectionModeExit, so Back leaves
        // selection mode first and closes the screen only outside it.
        if (isLoaded) {
            adapter.exitSelectionMode(true)
        } else {
            super.onBackPressed()
        }
    }

    override fun onLoadingChanged(isVisible: Boolean) {
        super.onLoadingChanged(isVisible)
        vb.navigationView.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    override fun onAllDeselected() {
        vb.optionsView.setSelect(false)
    }

    private fun onItemsLoaded(list: List<GMedia>) {
        // The copied list is assigned both to medias and to the adapter, so both refer to the same
        // list instance.
        medias = list.toMutableList()
        adapter.medias = medias
        updateEmptyState()
        invalidateOptionsMenu()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(MenuIds.ghostGallery, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            ResourceIds.actionSelectAll -> adapter.selectAll()
            ResourceIds.actionExitSelect -> adapter.exitSelectionMode(true)
        }
        // True is returned for every item, including ids not matched above.
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        val selectAllItem = menu.findItem(ResourceIds.actionSelectAll)
        val cancelItem = menu.findItem(ResourceIds.actionExitSelect)

        // In selection mode only the cancel item shows. Outside it, Select All shows only when
        // there are items, so an empty album shows neither.
        if (isLoaded) {
            selectAllItem.isVisible = false
            cancelItem.isVisible = true
        } else {
            cancelItem.isVisible = false
            selectAllItem.isVisible = !medias.isEmpty()
        }

        return true
    }

    override fun onMediaClick(position: Int, item: GMedia) {
        super.onMediaClick(position, item)
        // The adapter position is passed with albumId, so the player opens at the tapped item.
        GhostPlayerActivity.start(this, albumId, position)
    }
}
