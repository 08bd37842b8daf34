/*
 * Base activity for ghost album list screens that keeps the album list shared with an
 * AlbumAdapter, the selected album, and a receiver for ghost album and file change broadcasts.
 * Storage permission results and checkPermissionAndLoad lead to onRestoreRequested, which runs
 * autoRestoreMedias. autoRestoreMedias calls onRestoreReady either at once or after the view
 * model's sendVerifyEmail callback. Subclasses fill in the empty open hooks and must call
 * registerChangeReceiver themselves. onDestroy unregisters the receiver.
 */
package com.alvato.vault.ui.ghost.controller

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseActivity
import app.billing.AppHelper
import app.dialog2.GrantAccessDialog
import app.dialog2.LocationAccessDialog
import ui.recycler.decor.EdgeSpacingDecoration
import app.gallery.adapters.AlbumAdapter
import app.log.Logger2
import app.media.MediaItem2
import app.media3.ActivityIntents
import app.prefs.AppBroadcasts
import app.prefs.AppSettings
import app.prefs.ConfigPrefs
import app.prefs.DialogFactory
import app.resources.DimenRes
import app.resources.StringIds
import app.ui.adapter.NameInputDialog
import app.util.getDimensionPixels
import app.viewmodel5.AlbumViewModel
import com.alvato.vault.app.GlobalApp
import com.alvato.vault.modules.ghost.GAlbum
import com.alvato.vault.modules.ghost.MediaImportTask
import com.alvato.vault.widget.menu.MainFloatingMenuView
import ui.recycler.decor.GridSpacingDecoration

/**
 * Implements the adapter and floating menu listeners, so setupAdapter can register this activity
 * as the adapter's listener.
 */
abstract class GhostBaseActivity2 : BaseActivity(), AlbumAdapter.Listener, MainFloatingMenuView.Listener {
    companion object {
    }

    protected val viewModel: AlbumViewModel by lazy {
        ViewModelProvider(this).get(AlbumViewModel::class.java)
    }
    /**
     * Kept apart from the adapter so setupAdapter can hand over a list set by setMedias before any
     * adapter existed.
     */
    private var medias: MutableList<GAlbum> = mutableListOf()

    /**
     * GAlbum.getEmpty() serves as the "no album selected" value; moveSelectedMedias and
     * onActivityResult compare against it.
     */
    protected var album: GAlbum = GAlbum.getEmpty()

    protected var adapter: AlbumAdapter? = null
        private set

    /**
     * Both spacing decorations read the same DimenRes.spacing dimension, and each is built on
     * first access.
     */
    protected val dialogBuilder: GridSpacingDecoration by lazy {
        GridSpacingDecoration()
            .setSpacing(getDimensionPixels(DimenRes.spacing))
    }
    protected val bottomSheet: EdgeSpacingDecoration by lazy {
        EdgeSpacingDecoration().also {
            it.setSpacing(getDimensionPixels(DimenRes.spacing))
        }
    }

    /**
     * Forwards every delivery to onBroadcastReceived, which filters on action and tag.
     */
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            this@GhostBaseActivity2.onBroadcastReceived(context, intent)
        }
    }

    protected open fun onStartLoading() {

    }

    protected open fun onStopLoading() {

    }

    protected open fun onTitleChanged(name: String) {
        
    }

    protected open fun onAlbumNameEntered(name: String) {

    }

    protected open fun showRenameDialog() {
        // The dialog opens prefilled with the current album name, and the submitted text goes to
        // onAlbumNameEntered.
        NameInputDialog.show(supportFragmentManager, album.name)
            .setOnNameSubmitted(this::onAlbumNameEntered)
    }

    // Broadcasts are tagged 202 so this page can ignore its own changes
    protected fun notifyChanged(
        action: Int,
        albumId: String = album.uid,
    ) {
        // albumId defaults to the current album's uid, so callers pass it only for other albums.
        AppBroadcasts.sendGhostAlbumChanged(albumId, action, 202)
    }

    protected open fun showLeaveDialog() {
        val name = album.getName(this)
        // Confirming the prompt leads only to onMediaConfirmed, which does nothing until a
        // subclass overrides it.
        DialogFactory.showNamedConfirm(this, supportFragmentManager, name) {
            onMediaConfirmed()
        }
    }

    protected open fun showActionMenu() {

        // On API R and later GrantAccessDialog is used, otherwise LocationAccessDialog. Both get
        // the same four callbacks.
        val dialogBase = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            GrantAccessDialog.create(supportFragmentManager)
        } else {
            LocationAccessDialog.create(supportFragmentManager)
        }
        // The positive choice closes the screen without leaving the app, so it is the only
        // callback that skips markLeavingApp.
        dialogBase.setPositiveCallback {
            finish()
        }
        dialogBase.setNeutralCallback {
            GlobalApp.getInstance().markLeavingApp()
            ActivityIntents.openAppSettings(this, 6001)
        }
        dialogBase.setActionCallback {
            GlobalApp.getInstance().markLeavingApp()
            checkStoragePermission()
        }
        dialogBase.setCancelCallback {
            GlobalApp.getInstance().markLeavingApp()
            requestAllFilesAccess()
        }
    }

    protected open fun onMediaChanged() {
        
    }

    protected open fun onRestoreReady() {
        
    }

    protected open fun onMediaConfirmed() {

    }

    protected open fun moveSelectedMedias() {
        // With no album selected there is nothing to import into, so the stored media stay in
        // GlobalApp.
        if (album == GAlbum.getEmpty()) {
            return
        }

        // removeValue takes the list out of GlobalApp, so a later call finds nothing and returns
        // early.
        val tempMedia = GlobalApp.getInstance().removeValue("EXTRA_MEDIAS") as List<MediaItem2>? ?: return
        MediaImportTask.instance.startWithMedias(album, tempMedia)
        // The import task is started first, so GhostMoveInActivity opens while it is already
        // running.
        GhostMoveInActivity.start(this)
    }

    override fun onLongPressed(view: MainFloatingMenuView) {

    }

    override fun onSecondItemSelected(view: MainFloatingMenuView) {

    }

    override fun onFirstItemSelected(view: MainFloatingMenuView) {
        onMenuClosed()
    }

    override fun onStorageGranted() {
        super.onStorageGranted()

        // A grant from either permission path continues straight into the restore flow.
        onRestoreRequested()
    }

    override fun onStorageDenied() {
        super.onStorageDenied()

        // A denial goes back through checkPermissionAndLoad, which may show the action menu again.
        checkPermissionAndLoad()
    }

    override fun onManageStorageGranted() {
        super.onManageStorageGranted()

        onRestoreRequested()
    }

    override fun onManageStorageDenied() {
        super.onManageStorageDenied()

        checkPermissionAndLoad()
    }

    override fun onAuthFailed() {
        super.onAuthFailed()

        checkPermissionAndLoad()
    }

    protected open fun onMenuClosed() {
        
    }

    protected open fun checkPermissionAndLoad() {
        // If AppHelper.isDeviceSupported is true, the restore starts; otherwise the access dialog
        // from showActionMenu is shown.
        if (AppHelper.isDeviceSupported(this)) {
            onRestoreRequested()
        } else {
            showActionMenu()
        }
    }

    protected open fun autoRestoreMedias() {
        // ghostRestoreYet makes the verify step run once, and later calls go straight to
        // onRestoreReady.
        if (ConfigPrefs.ghostRestoreYet) {
            Logger2.debug("GhostMainActivity", "autoRestoreMedias 1")
            
            onRestoreReady()
            return
        }

        val message = getString(StringIds.restoreLoading)
        // The loading view stays up until the sendVerifyEmail callback dismisses it.
        showLoading(message, false)
        val email = AppSettings.getUserEmail()
        viewModel.sendVerifyEmail(email) {
            // The flag is set only inside the callback, so if the callback never runs, the next
            // call tries again.
            ConfigPrefs.setGhostRestoreYet(true)
            dismissLoading()

            onRestoreReady()
        }

    }

    protected open fun selectAlbum(albumId: String) {
        // An unknown id, or no adapter yet, resets the selection to the empty album.
        album = adapter?.findAlbumById(albumId) ?: GAlbum.getEmpty()
    }

    protected fun registerChangeReceiver() {
        // These are the two actions that onBroadcastReceived handles.
        val filter = IntentFilter().apply {
            addAction("com.alvato.vault.ACTION_GHOST_ALBUM_CHANGED")
            addAction("com.alvato.vault.ACTION_GHOST_FILES_CHANGED")
        }
        AppBroadcasts.registerReceiver2(receiver, filter)
    }

    protected open fun onRestoreRequested() {
        autoRestoreMedias()
    }

    protected open fun setupAdapter(adapter: AlbumAdapter, recyclerView: RecyclerView) {
        recyclerView.adapter = adapter
        adapter.listener = this
        // The adapter gets the same list reference this activity holds, not a copy.
        adapter.albums = medias
        this.adapter = adapter
    }

    protected open fun setMedias(medias: MutableList<GAlbum>) {
        // Replaces the held reference; the adapter is updated only if setupAdapter has already
        // run.
        this.medias = medias
        adapter?.albums = medias
    }

    protected open fun onDefaultAlbumResult() {
        
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only an OK result for request 16 is handled. With no album selected it goes to
        // onDefaultAlbumResult, otherwise the stored media are moved in.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                16 -> {
                    if (album == GAlbum.getEmpty()) {
                        onDefaultAlbumResult()
                    } else {
                        moveSelectedMedias()
                    }
                }
            }
        }
    }

    override fun onBroadcastReceived(context: Context, intent: Intent) {
        super.onBroadcastReceived(context, intent)

        when (intent.action) {
            "com.alvato.vault.ACTION_GHOST_ALBUM_CHANGED",
            "com.alvato.vault.ACTION_GHOST_FILES_CHANGED" -> {
                // A missing tag reads as 0 and counts as an outside change. Tag 202, which
                // notifyChanged sends, is skipped.
                val tag = intent.getIntExtra("EXTRA_TAG", 0)
                if (tag != 202) {
                    onMediaChanged()
                }
            }

        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // Unregisters the receiver that registerChangeReceiver registered.
        AppBroadcasts.unregisterReceiver2(receiver)
    }
}
