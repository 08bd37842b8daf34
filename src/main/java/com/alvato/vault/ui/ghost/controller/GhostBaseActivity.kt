/*
 * Shared base for the ghost album media screens. It reads the album id from the intent, resolves
 * the album, and routes the bottom-bar delete, move-out and select-all actions through the
 * adapter's selection. Delete and move-out both hand the selected media to a task or job along
 * with albumId, open a progress screen and leave selection mode. Subclasses supply the adapter, a
 * listTag for their own broadcasts and the reload logic. readExtras must run before any action
 * that uses albumId or album.
 */
package com.alvato.vault.ui.ghost.controller

import album.AlbumDao
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import app.base.BaseActivity2
import app.gallery.adapters.MediaAdapter
import app.gallery.adapters.MediaListenerDefaults
import app.media.MediaItem2
import app.prefs.AppBroadcasts
import app.prefs.DialogFactory
import app.resources.StringIds
import app.ui.adapter.CountConfirmDialog
import app.util.showToastResId
import app.util.getDimensionPixels
import com.alvato.vault.app.GlobalApp
import com.alvato.vault.modules.ghost.GAlbum
import com.alvato.vault.modules.ghost.GMedia
import com.alvato.vault.modules.ghost.MediaDeleteTask
import com.alvato.vault.modules.ghost.MediaImportTask
import com.alvato.vault.modules.ghost.MoveOutJob
import com.alvato.vault.widget.common.SimpleBottomOptionsView
import app.resources.DimenRes
import ui.recycler.decor.GridSpacingDecoration

/**
 * Implements MediaAdapter.Listener by forwarding clicks and selection-mode changes to
 * MediaListenerDefaults, so subclasses get the default gallery behaviour without overriding them.
 */
abstract class GhostBaseActivity : BaseActivity2(), MediaAdapter.Listener {

    companion object Companion {

    }

    protected var isLoaded: Boolean = false
    protected var medias: MutableList<GMedia> = mutableListOf()
    /**
     * Stays empty until readExtras runs; the private setter means only this class can assign it,
     * so an override of readExtras must call super for it to be filled.
     */
    protected var albumId: String = ""
        private set
    protected var album: GAlbum = GAlbum.getEmpty()
        private set

    /**
     * Built on first access through createAdapterImpl, so the subclass must be able to build it by
     * the time any selection action or listener call first touches adapter.
     */
    protected val adapter: MediaAdapter by lazy { createAdapterImpl() }
    protected abstract fun createAdapterImpl(): MediaAdapter

    protected val optionsDialog: GridSpacingDecoration by lazy {
        GridSpacingDecoration()
            .setIncludeEdge(true)
            .setSpacing(getDimensionPixels(DimenRes.gridSpacing))
    }

    /**
     * Compared with EXTRA_TAG in incoming broadcasts; a broadcast without that extra reads as 0,
     * so a subclass whose listTag is 0 treats it as its own.
     */
    protected abstract val listTag: Int

    protected fun bindBottomOptions(view: SimpleBottomOptionsView) {
        view.setOnFirstClickListener { confirmDelete() }
        view.setOnSecondClickListener { showMoveDialog() }
        view.setOnSelectChangedListener { adapter.toggleSelectAll() }
    }

    protected open fun readExtras() {
        albumId = intent.getStringExtra("EXTRA_ALBUM_ID") ?: ""
        // An unknown uid falls back to GAlbum.getEmpty(), so album is never null.
        album = AlbumDao.getByUid(albumId) ?: GAlbum.getEmpty()
    }

    /**
     * Subclasses must call this to get change notices; onDestroy unregisters the same receiver.
     */
    protected open fun registerReceiver() {
        val intentFilter = IntentFilter()
        intentFilter.addAction("com.alvato.vault.ACTION_GHOST_FILES_CHANGED")
        intentFilter.addAction("com.alvato.vault.ACTION_GHOST_ALBUM_CHANGED")
        AppBroadcasts.registerReceiver2(filesReceiver, intentFilter)
    }

    private val filesReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            onBroadcastReceived(context, intent)
        }
    }

    override fun onBroadcastReceived(context: Context, intent: Intent) {
        super.onBroadcastReceived(context, intent)
        when (intent.action) {
            "com.alvato.vault.ACTION_GHOST_FILES_CHANGED" -> {
                // Only broadcasts from other lists trigger a reload, e.g. listTag 2 receiving
                // EXTRA_TAG 2 does nothing.
                if (intent.getIntExtra("EXTRA_TAG", 0) != listTag) {
                    reloadItems(true)
                }
            }

            "com.alvato.vault.ACTION_GHOST_ALBUM_CHANGED" -> {
                val tag = intent.getIntExtra("EXTRA_TAG", 0)
                // A missing album id reads as empty, which matches this.albumId only when
                // readExtras found none.
                val albumId = intent.getStringExtra("EXTRA_ALBUM_ID") ?: ""
                val taskType = intent.getIntExtra("EXTRA_TYPE", 0)
                // Another screen changed this album with task type 102
                if (tag != listTag && this.albumId == albumId && taskType == 102) {
                    finish()
                    return
                }
            }
        }
    }

    /**
     * Does nothing by default; subclasses that show media override it to refill the list.
     */
    protected open fun reloadItems(reload: Boolean = false) {}

    protected open fun confirmDelete() {
        if (adapter.selectedCount == 0) {
            showToastResId(StringIds.noItemSelected)
            return
        }

        // The selection is copied before the prompt, so the callback deletes what was selected
        // when the dialog opened.
        val selectItems = adapter.selectedItems.toList()
        DialogFactory.showFormattedPrompt(this, supportFragmentManager, getString(StringIds.deleteConfirm)) {
            moveToDelete(selectItems)
        }
    }

    protected open fun moveToDelete(medias: List<GMedia>) {
        // An empty list returns before any task or screen starts.
        if (medias.isEmpty()) return
        MediaDeleteTask.instance.startWithMedias(albumId, medias)
        GhostMoveDelActivity.start(this)
        adapter.exitSelectionMode(false)
    }

    protected open fun showMoveDialog() {
        val itemCount = adapter.selectedCount
        if (itemCount == 0) {
            showToastResId(StringIds.noItemSelected)
            return
        }
        CountConfirmDialog.showDialog(supportFragmentManager, itemCount).setConfirmCallback {
            // Unlike confirmDelete, the selection is read when the user confirms, not when the
            // dialog opens.
            moveOutOfVault(adapter.selectedItems.toList())
        }
    }

    protected open fun moveOutOfVault(medias: List<GMedia>) {
        if (medias.isEmpty()) return
        MoveOutJob.getInstance().selectMultiple(albumId, medias)
        GhostMoveOutActivity.start(this)
        adapter.exitSelectionMode(false)
    }

    protected open fun moveIntoVault() {
        @Suppress("UNCHECKED_CAST")
        val medias = GlobalApp.instance.removeValue("EXTRA_MEDIAS") as List<MediaItem2>? ?: return
        MediaImportTask.instance.startWithMedias(album, medias)
        GhostMoveInActivity.start(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result for request code 16 starts the import.
        if (resultCode == Activity.RESULT_OK && requestCode == 16) {
            moveIntoVault()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        AppBroadcasts.unregisterReceiver2(filesReceiver)
    }

    protected open fun onLoadingChanged(loading: Boolean) {}

    override fun onMediaClick(position: Int, media: GMedia) {
        MediaListenerDefaults.onMediaSelected(this, position, media)
    }

    override fun onSelectionModeEnter(selected: Boolean) {
        MediaListenerDefaults.onSelectModeChanged(this, selected)
    }

    override fun onSelectionModeExit(toggled: Boolean) {
        MediaListenerDefaults.onSelectionToggled(this, toggled)
    }

}
