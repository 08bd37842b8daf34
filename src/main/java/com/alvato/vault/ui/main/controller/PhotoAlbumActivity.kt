/*
 * Shows the photo section's albums in a RecyclerView that switches between a two-column grid and a
 * single-column list, following a stored layout setting. onCreate builds the binding, wires the
 * toolbar, insets, floating menu, layout, touch helper and banner, then logs counts and asks the
 * view model to load media, whose live data feeds setMediaList. Album callbacks from the adapter
 * and floating menu store the chosen album in the inherited album field before opening another
 * screen. Dialog results end in onAlbumNameChanged, which adds a new album, or in
 * onSelectionRequired, which takes pending media from the app object and starts the move-in
 * screen.
 */
package com.alvato.vault.ui.main.controller

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import app.ads.AdManager
import app.analytics.AnalyticsHelper
import app.base.ActivityHelper
import app.base.AlbumEventListener
import app.album.AlbumDao
import app.album.MediaDao
import app.ui.binding.MainMenuBinding
import app.ui.adapter.AlbumPickerDialog
import app.ui.adapter.NameInputSheet
import app.resources.DimenRes
import app.gallery.AlbumGridAdapter
import app.gallery.AlbumListAdapter
import app.gallery.AlbumListAdapter2
import app.prefs.AppSettings
import com.alvato.vault.R
import app.util.getDimensionPixels
import app.util.applyInsetMarginsOrPadding
import app.util.clearRecyclerView
import app.maintenance.SMediaViewModel
import com.alvato.vault.app.GlobalApp
import com.alvato.vault.modules.kernel.AlbumUtils
import app.media.MediaItem2 as DMedia
import com.alvato.vault.modules.kernel.MediaImportTask
import com.alvato.vault.modules.kernel.SAlbum
import com.alvato.vault.ui.move.controller.FileMoveInActivity
import com.alvato.vault.ui.source.controller.MediaPickerActivity
import com.alvato.vault.widget.menu.MainFloatingMenuView

class PhotoAlbumActivity : AlbumBaseActivity(), AlbumEventListener {
    companion object {
        /**
         * Started for a result, so the caller receives the outcome in onActivityResult under the
         * given request code.
         */
        fun start(activity: Activity, requestCode: Int) {
            val intent = Intent(activity, PhotoAlbumActivity::class.java)
            activity.startActivityForResult(intent, requestCode)
        }
    }

    /**
     * Created on first access and scoped to this activity, so the same instance is shared by
     * setupViews and onMediaChanged and survives configuration changes.
     */
    private val viewModel: SMediaViewModel by lazy { ViewModelProvider(this)[SMediaViewModel::class.java] }
    private lateinit var vb: MainMenuBinding

    override val requestTag: Int get() {
        return 202
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        vb = MainMenuBinding.inflate(layoutInflater)

        setContentView(vb.root)

        // setupViews registers the mediaLiveData observer, so it runs before onMediaChanged starts
        // the first load.
        setupToolbar()
        setupViews()
        registerReceiver()
        launchPicker()
        onMediaChanged()
    }

    // Reports the album and media counts of the photo section
    private fun launchPicker() {
        val albumCount = AlbumDao.countByType(1)
        val mediaCount = MediaDao.countImages()
        AnalyticsHelper.logAlbumView(this, "photo", albumCount, mediaCount)
    }

    private fun setupViews() {
        // Bottom padding is the system bottom inset plus a fixed dimension, e.g. a 48 px inset and
        // 16 px extra give 64 px, so the last rows can scroll clear of the inset.
        vb.contentView.applyInsetMarginsOrPadding {
            val typedValue = getDimensionPixels(DimenRes.content_bottom_padding)
            val bottom = it.bottom + typedValue
            vb.recyclerView.setPadding(
                vb.recyclerView.paddingLeft,
                vb.recyclerView.paddingTop,
                vb.recyclerView.paddingRight,
                bottom
            )
            vb.floatingMenuView.setBottomInset(it.bottom)
        }

        vb.floatingMenuView.showMenuType(1)
        vb.floatingMenuView.listener = this

        vb.recyclerView.setHasFixedSize(true)
        // Either branch clears the list and attaches a fresh adapter through setupRecyclerView.
        if (AppSettings.isAlbumGridLayout()) {
            onCreateCustom()
        } else {
            onLoadData()
        }
        // Built from the inherited adapterInstance after one of the layout methods above has run.
        val itemTouchHelper = ItemTouchHelper(adapterInstance)
        itemTouchHelper.attachToRecyclerView(vb.recyclerView)
        viewModel.mediaLiveData.observe(this) { setMediaList(it) }

        // The ?. skips show when createBannerForSlotC returns null.
        playerController = AdManager.createBannerForSlotC(this, vb.adFrameView)
        playerController?.show()
    }

    private fun setupToolbar() {
        setSupportActionBar(vb.toolbar)
        vb.toolbar.setNavigationOnClickListener { onBackPressed() }
    }

    override fun onMediaChanged() {
        super.onMediaChanged()
        viewModel.loadMedia()
    }

    override fun onRestoreFinished() {
        super.onRestoreFinished()
        // On confirm the picked album becomes current, and onSelectionRequired then tries to
        // import the pending media into it.
        AlbumPickerDialog
            .show(supportFragmentManager, 1, "00001")
            .setOnConfirmed {
                updateAlbum(it)
                onSelectionRequired()
            }
    }

    override fun onControlsShown() {
        super.onControlsShown()
        NameInputSheet
            .newInstance(supportFragmentManager)
            .setOnConfirmListener { text -> onAlbumNameChanged(text) }
    }

    override fun onAlbumEdit(adapter: AlbumListAdapter, item: SAlbum) {
        super.onAlbumEdit(adapter, item)
        album = item
        AlbumProfileActivity.start(this, item.uid)
    }

    override fun onSecondItemSelected(view: MainFloatingMenuView) {
        super.onSecondItemSelected(view)
        // Resets the current album before the picker opens, so an album chosen earlier is not
        // reused as the target.
        album = SAlbum.empty()
        MediaPickerActivity.start(this, 16)
    }

    override fun onAlbumDelete(adapter: AlbumListAdapter, item: SAlbum) {
        super.onAlbumDelete(adapter, item)
        // Records the item as the current album, then opens the same picker with request code 16
        // that the floating menu uses.
        album = item
        MediaPickerActivity.start(this, 16)
    }

    override fun onAlbumSelect(adapter: AlbumListAdapter, item: SAlbum) {
        super.onAlbumSelect(adapter, item)
        album = item
        PhotoGalleryActivity.launch(this, item.uid)
    }

    override fun onCreateCustom() {
        super.onCreateCustom()
        vb.recyclerView.clearRecyclerView()
        // Grid mode uses two columns and swaps the tabAdapter decoration for pager before
        // attaching AlbumListAdapter2.
        vb.recyclerView.layoutManager = GridLayoutManager(this, 2)
        vb.recyclerView.removeItemDecoration(tabAdapter)
        vb.recyclerView.addItemDecoration(pager)

        val adapter = AlbumListAdapter2(this)
        setupRecyclerView(adapter, vb.recyclerView)
    }

    override fun onLoadData() {
        super.onLoadData()
        vb.recyclerView.clearRecyclerView()
        // Mirrors onCreateCustom with the decorations swapped, so repeated toggles never leave
        // both decorations attached.
        vb.recyclerView.layoutManager = LinearLayoutManager(this)
        vb.recyclerView.removeItemDecoration(pager)
        vb.recyclerView.addItemDecoration(tabAdapter)

        val adapter = AlbumGridAdapter(this)
        setupRecyclerView(adapter, vb.recyclerView)
    }

    override fun isLockScreen(): Boolean {
        return ActivityHelper.isLockScreen(this)
    }

    override fun onAlbumNameChanged(name: String) {
        val album = AlbumUtils.createTypeOneAlbum(name)
        // When adapter is null the list is not updated, but the change is still broadcast with
        // code 101 and the new uid.
        adapter?.addAlbum(album)
        notifyAlbumChanged(101, album.uid)
    }

    override fun onSelectionRequired() {
        // An unavailable album returns before the media are taken, so they stay in GlobalApp. Once
        // removeValue runs they are consumed, and a second call finds nothing and returns.
        if (album.isUnavailable()) return
        val medias = GlobalApp.getInstance().removeValue("EXTRA_MEDIAS") as List<DMedia>? ?: return
        // The album and media are set on the shared MediaImportTask instance before
        // FileMoveInActivity starts.
        MediaImportTask.instance.setAlbumAndMedias(album, medias)
        FileMoveInActivity.start(this, true)
    }

    override fun onBackPressed() {
        // Back first collapses an open floating menu. Only when the menu is hidden or collapse()
        // returns false does the activity handle back normally.
        if (vb.floatingMenuView.visibility == View.VISIBLE) {
            if (vb.floatingMenuView.collapse()) {
                return
            }
        }

        super.onBackPressed()
    }


    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_main, menu)
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        val menuItem = menu.findItem(R.id.action_grid)
        // The icon mirrors the stored mode: the grid icon while grid layout is saved, the list
        // icon otherwise.
        if (AppSettings.isAlbumGridLayout()) {
            menuItem.setIcon(R.drawable.ic_outline_grid_on_24)
        } else {
            menuItem.setIcon(R.drawable.ic_outline_list_24)
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_grid) {
            // The layout switches first and the new mode is saved afterward. invalidateOptionsMenu
            // then makes onPrepareOptionsMenu redraw the icon from the saved value.
            if (AppSettings.isAlbumGridLayout()) {
                onLoadData()
                AppSettings.setAlbumGridLayout(false)
            } else {
                onCreateCustom()
                AppSettings.setAlbumGridLayout(true)
            }
            invalidateOptionsMenu()
        }
        // True is returned for every item, so no menu selection reaches the superclass.
        return true
    }
}
