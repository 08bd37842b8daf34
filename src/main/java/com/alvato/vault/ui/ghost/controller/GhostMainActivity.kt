/*
 * Shows the user's albums in a RecyclerView that switches between a two-column grid and a list,
 * with the choice saved in AppSettings, and handles create, rename, delete and media-pick actions
 * from the floating menu and album callbacks. Album loading is not started in onCreate:
 * onRestoreReady calls onMediaChanged, which asks viewModel.loadAlbums(1), and the observer set up
 * in setupViews feeds each result to setMedias. The inherited album field is shared state: click,
 * long-click and delete handlers set it first, and later callbacks such as onAlbumNameEntered and
 * onMediaConfirmed act on whatever album it holds.
 */
package com.alvato.vault.ui.ghost.controller

import app.gallery.adapters.AlbumAdapter
import app.gallery.adapters.AlbumAdapter2
import app.gallery.adapters.AlbumCardAdapter
import app.analytics.AnalyticsHelper
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.alvato.vault.R
import com.alvato.vault.app.GlobalApp
import com.alvato.vault.modules.ghost.GAlbum
import com.alvato.vault.modules.ghost.MediaDeleteTask
import com.alvato.vault.ui.source.controller.MediaPickerActivity
import com.alvato.vault.widget.menu.MainFloatingMenuView
import app.prefs.AppSettings
import app.prefs.DialogFactory
import album.AlbumDao
import album.AlbumJsonMapper
import album.MediaDao
import app.ui.binding.IncludedContentBinding
import app.ui.dialogs.AlbumOptionsDialog
import app.ui.dialogs.AlbumPickerDialog
import app.util.applyInsetMarginsOrPadding
import app.util.clearRecyclerView
import app.util.getDimensionPixels as dimenPixelSize
import app.base.AlbumEventListener
import app.ui.adapter.NameInputSheet

class GhostMainActivity : GhostBaseActivity2(), AlbumEventListener {

    /**
     * Assigned in onCreate before any view setup; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: IncludedContentBinding

    private fun trackPageView() {
        AnalyticsHelper.logEvent(this, "ghost_main_pv")
    }

    private fun initWindow() {

    }

    private fun setupToolbar() {
        setSupportActionBar(binding.content.toolbar)
    }

    private fun setupViews() {
        // Bottom padding is the system inset plus list_bottom_padding, e.g. a 48 px inset and 80
        // px padding give 128 px, so the last row can scroll clear of the bar; the floating menu
        // gets the same inset.
        binding.content.contentView.applyInsetMarginsOrPadding { insets ->
            binding.content.recyclerView.setPadding(
                binding.content.recyclerView.paddingLeft,
                binding.content.recyclerView.paddingTop,
                binding.content.recyclerView.paddingRight,
                insets.bottom + this.dimenPixelSize(R.dimen.list_bottom_padding)
            )
            binding.content.floatingMenuView.setBottomInset(insets.bottom)
        }
        binding.content.floatingMenuView.showMenuType(1)
        binding.content.floatingMenuView.listener = this
        binding.content.recyclerView.setHasFixedSize(true)

        // The saved layout choice is applied at startup; onOptionsItemSelected flips the same
        // setting at runtime.
        if (AppSettings.isAlbumGridLayout()) {
            showGridLayout()
        } else {
            showListLayout()
        }

        // Each emission replaces the shown list with a mutable copy of the loaded albums.
        viewModel.albums.observe(this) {
            setMedias(it.toMutableList())
        }
    }

    override fun onMediaChanged() {
        super.onMediaChanged()
        viewModel.loadAlbums(1)
    }

    override fun onRestoreReady() {
        super.onRestoreReady()
        // Albums are loaded once the restore check is done.
        onMediaChanged()
    }

    override fun onDefaultAlbumResult() {
        super.onDefaultAlbumResult()

        // In the confirm callback, selectAlbum runs before moveSelectedMedias.
        AlbumPickerDialog.newInstance(supportFragmentManager, 1, "00001")
            .setConfirmListener { album ->
                selectAlbum(album)
                moveSelectedMedias()
            }
    }

    override fun onMenuClosed() {
        super.onMenuClosed()

        NameInputSheet.newInstance(supportFragmentManager).setOnConfirmListener {
            createAlbumNamed(it)
        }
    }

    override fun onSecondItemSelected(view: MainFloatingMenuView) {
        super.onSecondItemSelected(view)

        // Resets the current album to an empty one before opening the picker with code 16, the
        // same code onAlbumDelete uses after setting a real album.
        album = GAlbum.getEmpty()
        MediaPickerActivity.start(this, 16)
    }

    override fun onMediaConfirmed() {
        super.onMediaConfirmed()

        // An album with no media is removed at once: files, database row, adapter item, then
        // notifyChanged(102). Otherwise the row is left in place and the media go to
        // MediaDeleteTask with the flag true.
        val medias = MediaDao.listByAlbum(album.uid)
        if (medias.isEmpty()) {
            album.deleteAllFile()
            AlbumDao.deleteByUid(album.uid)
            adapter?.removeAlbum(album)
            notifyChanged(102)
        } else {
            // The album still holds media: delete them first on the move/delete screen
            MediaDeleteTask.instance.startWithMedias(album.uid, medias, true)
            GhostMoveDelActivity.start(this)
        }
    }

    override fun onAlbumNameEntered(name: String) {
        super.onAlbumNameEntered(name)

        // Renaming also sets lastTime to now, saves the album, refreshes its adapter row and sends
        // notifyChanged(100).
        album.name = name
        album.lastTime = System.currentTimeMillis()
        AlbumDao.update(album)

        adapter?.notifyAlbumChanged(album)

        notifyChanged(100)
    }

    private fun createAlbumNamed(name: String) {

        // The new album is added to the adapter and announced with code 101 plus its uid.
        val album = AlbumJsonMapper.create(name)
        adapter?.addAlbum(album)

        notifyChanged(101, album.uid)
    }

    override fun onAlbumClick(adapter: AlbumAdapter, item: GAlbum) {
        // Stored so callbacks fired after the gallery screen returns still refer to this album.
        album = item
        GhostGalleryActivity.start(this, item.uid)
    }

    override fun onAlbumLongClick(adapter: AlbumAdapter, item: GAlbum) {
        album = item

        // Rename and delete choices route to the inherited showRenameDialog and showLeaveDialog.
        AlbumOptionsDialog.newInstance(supportFragmentManager, item).apply {
            setRenameListener { showRenameDialog() }
            setDeleteListener { showLeaveDialog() }
        }
    }

    override fun onAlbumDelete(adapter: AlbumAdapter, item: GAlbum) {
        album = item
        MediaPickerActivity.start(this, 16)
    }

    private fun showGridLayout() {

        // Each layout removes the other layout's decoration before adding its own, so toggling
        // repeatedly never stacks both; a new adapter is built each time.
        binding.content.recyclerView.clearRecyclerView()
        binding.content.recyclerView.layoutManager = GridLayoutManager(this, 2)
        binding.content.recyclerView.removeItemDecoration(bottomSheet)
        binding.content.recyclerView.addItemDecoration(dialogBuilder)
        val adapter = AlbumAdapter2(this)
        setupAdapter(adapter, binding.content.recyclerView)
    }

    private fun showListLayout() {

        binding.content.recyclerView.clearRecyclerView()
        binding.content.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.content.recyclerView.removeItemDecoration(dialogBuilder)
        binding.content.recyclerView.addItemDecoration(bottomSheet)
        val adapter = AlbumCardAdapter(this)
        setupAdapter(adapter, binding.content.recyclerView)
    }

    override fun onBackPressed() {
        // Back is consumed only when the menu is visible and collapse() reports it closed
        // something; otherwise a yes/no dialog finishes the activity on yes.
        if (binding.content.floatingMenuView.visibility == View.VISIBLE && binding.content.floatingMenuView.collapse()) {
            return
        }

        DialogFactory.showYesNoDialog(this, supportFragmentManager) {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The binding must exist before setupToolbar and setupViews read it.
        binding = IncludedContentBinding.inflate(layoutInflater)
        setContentView(binding.root)

        initWindow()
        setupToolbar()
        setupViews()
        registerChangeReceiver()
        checkPermissionAndLoad()

        trackPageView()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.main_page, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Returns true for every item, including ones it does not handle; invalidateOptionsMenu
        // makes onPrepareOptionsMenu redraw the icon.
        if (item.itemId == R.id.action_grid) {
            if (AppSettings.isAlbumGridLayout()) {
                showListLayout()
                AppSettings.setAlbumGridLayout(false)
            } else {
                showGridLayout()
                AppSettings.setAlbumGridLayout(true)
            }
            invalidateOptionsMenu()
        }
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        val action = menu.findItem(R.id.action_grid)
        // The icon shows the current mode: ic_grid_on in grid, ic_grid_off in list.
        if (AppSettings.isAlbumGridLayout()) {
            action.setIcon(R.drawable.ic_grid_on)
        } else {
            action.setIcon(R.drawable.ic_grid_off)
        }
        return true
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, GhostMainActivity::class.java))
        }

        // Starts in a fresh task when other activities are already open
        fun startAuto(context: Context) {
            // With two or more activities open, e.g. a count of 2, the screen starts in a fresh
            // cleared task; with 1 or 0 it opens normally.
            if (GlobalApp.instance().activityCount >= 2) {
                startNewTask(context)
            } else {
                start(context)
            }
        }

        fun startNewTask(context: Context) {
            val intent = Intent(context, GhostMainActivity::class.java).apply {
                // CLEAR_TASK with NEW_TASK wipes the target task, so this activity becomes its
                // only entry.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            }
            context.startActivity(intent)
        }
    }
}
