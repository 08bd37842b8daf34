/*
 * Abstract base for album screens that turns file, album, cloud-sync and restore broadcasts into
 * the onFilesChanged and onAlbumChanged hooks, and sends a single media item into move-in,
 * move-out or move/delete flows. Subclasses call readAlbumFromIntent to load the album and attach
 * cloud listeners, and registerReceiver to subscribe; onDestroy undoes both. Each flow first fills
 * a shared singleton (MediaImportTask, MoveOutJob or KernelModule) with the album and media, then
 * starts the activity that does the work, so that order must hold. File and album broadcasts whose
 * EXTRA_TAG equals requestTag are skipped, so a screen ignores changes it sent itself.
 */
package com.alvato.vault.ui.file.controller

import app.media.adapter.MediaAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import app.base.BaseActivity
import app.cloud.CloudDownloader
import app.cloud.CloudSyncService
import app.cloud.DownloadListener2
import app.cloud.SyncListener
import app.media.MediaItem2
import com.alvato.vault.app.GlobalApp
import com.alvato.vault.common.SAlbumWrap
import com.alvato.vault.modules.kernel.KernelModule
import com.alvato.vault.modules.kernel.MediaImportTask
import com.alvato.vault.modules.kernel.MoveOutJob
import com.alvato.vault.modules.kernel.SAlbum
import com.alvato.vault.modules.kernel.SMedia
import com.alvato.vault.ui.move.controller.FileMoveDelActivity
import com.alvato.vault.ui.move.controller.FileMoveInActivity
import com.alvato.vault.ui.move.controller.FileMoveOutActivity
import app.ui.adapter.CountConfirmDialog
import app.prefs.AppBroadcasts
import app.prefs.DialogFactory
import app.popup.DropdownPopup

/**
 * Base Activity for album media display
 * Reacts to file and album change broadcasts and moves media in, out or to deletion
 */
abstract class AlbumMediaActivity : BaseActivity(), MediaAdapter.Listener,
    DownloadListener2, SyncListener {

    companion object

    protected var album: SAlbum = SAlbum.empty()

    protected val adapter: DropdownPopup by lazy { DropdownPopup(this) }
    protected val selectionManager: MediaAdapter by lazy { createSelectionManager() }

    /**
     * Forwards to onBroadcastReceived so subclasses can extend handling by overriding that method
     * instead of the receiver.
     */
    private val receiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            onBroadcastReceived(context, intent)
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // Pairs with registerReceiver, and the two removeListener calls pair with the addListener
        // calls in readAlbumFromIntent.
        AppBroadcasts.unregisterReceiver2(receiver)
        CloudDownloader.instance.removeListener(this)
        CloudSyncService.instance.removeListener(this)
    }

    override fun onBroadcastReceived(context: Context, intent: Intent) {
        super.onBroadcastReceived(context, intent)

        when (intent.action) {
            "com.alvato.vault.ACTION_FILES_CHANGED" -> {
                // A broadcast without EXTRA_TAG reads as 0, so a subclass whose requestTag is 0
                // would skip untagged file changes.
                val tag = intent.getIntExtra("EXTRA_TAG", 0)
                if (tag != requestTag) {
                    onFilesChanged()
                }
            }

            "com.alvato.vault.ACTION_ALBUM_CHANGED" -> {
                val tag = intent.getIntExtra("EXTRA_TAG", 0)
                val albumId = intent.getStringExtra("EXTRA_ALBUM_ID") ?: ""
                val actionType = intent.getIntExtra("EXTRA_TYPE", 0)

                // Album broadcasts for other albums are ignored; FolderProfileActivity sends them
                // with tag 201, so a screen with another tag reacts to them.
                if (tag != requestTag && album.uid == albumId) {
                    // FolderProfileActivity sends type 102 after deleting an album, so this screen
                    // closes; other types, such as its rename type 100, only refresh through
                    // onAlbumChanged.
                    if (actionType == 102) {
                        finish()
                    } else {
                        onAlbumChanged()
                    }
                }
            }

            "com.alvato.vault.ACTION_CLOUD_SYNC_FINISH",
            "com.alvato.vault.ACTION_DATA_RESTORE_FINISH" -> {
                // Sync and restore completion refresh every screen regardless of tag or album.
                onFilesChanged()
            }
        }
    }

    /**
     * Default hook does nothing; subclasses reload their media here.
     */
    protected open fun onFilesChanged() {

    }

    protected open fun onAlbumChanged() {

    }

    /**
     * Register broadcast receiver for media changes
     */
    protected open fun registerReceiver() {
        val intent = IntentFilter()
        intent.addAction("com.alvato.vault.ACTION_FILES_CHANGED")
        intent.addAction("com.alvato.vault.ACTION_ALBUM_CHANGED")
        intent.addAction("com.alvato.vault.ACTION_CLOUD_SYNC_FINISH")
        intent.addAction("com.alvato.vault.ACTION_DATA_RESTORE_FINISH")

        AppBroadcasts.registerReceiver2(receiver, intent)
    }

    /**
     * Create specific implementation of MediaAdapter
     */
    protected abstract fun createSelectionManager(): MediaAdapter

    /**
     * Get unique tag for this activity instance
     */
    protected abstract val requestTag: Int

    /**
     * Register cloud listeners and read album data from intent
     */
    protected open fun readAlbumFromIntent() {
        // These listeners stay registered until onDestroy removes them.
        CloudDownloader.instance.addListener(this)
        CloudSyncService.instance.addListener(this)

        // From API 33 the class-typed getParcelableExtra is used; older versions fall back to the
        // deprecated generic form.
        val wrap = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra("EXTRA_DATA", SAlbumWrap::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra<SAlbumWrap>("EXTRA_DATA")
        }
        // Without the extra, album keeps its SAlbum.empty() value.
        if (wrap == null) return

        album = wrap.external
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only a successful result for request code 16 starts an import; other codes and cancelled
        // results are ignored.
        if (resultCode == RESULT_OK && requestCode == 16) {
            importMedias()
        }
    }

    protected open fun importMedias() {
        @Suppress("UNCHECKED_CAST")
        (GlobalApp.instance().getValue("EXTRA_MEDIAS") as MutableList<MediaItem2>?)?.let {
            MediaImportTask.instance.setAlbumAndMedias(album, it)

            FileMoveInActivity.start(this)
        }
    }

    protected open fun addMedias(medias: List<SMedia>) {
        // The adapter gets its own mutable copy, so later changes to its list do not touch the
        // caller's list.
        selectionManager.mediaList = medias.toMutableList()
    }

    protected open fun onMediaAction(media: SMedia) {

    }

    /**
     * Confirm, then move the media with mode 1
     */
    protected open fun confirmMediaRestore(media: SMedia) {
        DialogFactory.showNegativeDialog(
            this,
            supportFragmentManager
        ) {
            // Runs only from the dialog callback, after the user confirms.
            moveMediaTo(media, 1)
        }
    }

    /**
     * Move the media out of the album
     */
    protected open fun moveMediaOut(media: SMedia) {
        val selectedList = mutableListOf(media)

        // The job must hold the album uid and media before FileMoveOutActivity starts.
        MoveOutJob.getInstance().setAlbumAndMedias(album.uid, selectedList)

        FileMoveOutActivity.start(this, album.type)
    }

    /**
     * Confirm, then move the media with mode 0
     */
    protected open fun deleteMedia(media: SMedia) {

        DialogFactory.showDeleteConfirm(
            this,
            supportFragmentManager
        ) {
            moveMediaTo(media, 0)
        }
    }

    /**
     * Show a confirm dialog, then move the media out
     */
    protected open fun showAlbumPicker(media: SMedia) {
        // The count is 1 because exactly one media item is moved.
        val dialog = CountConfirmDialog.showDialog(supportFragmentManager, 1)
        // The move out runs from the confirm callback.
        dialog.setConfirmCallback {
            moveMediaOut(media)
        }
    }

    /**
     * Move media to specific location
     */
    protected open fun moveMediaTo(media: SMedia, to: Int) {
        val selectedList = mutableListOf<SMedia>()

        selectedList.add(media)

        // For example, deleteMedia passes 0 and confirmMediaRestore passes 1; KernelModule must be
        // loaded before FileMoveDelActivity starts.
        KernelModule.instance.startWithMedias(album.uid, selectedList, to)

        FileMoveDelActivity.start(this)
    }
}
