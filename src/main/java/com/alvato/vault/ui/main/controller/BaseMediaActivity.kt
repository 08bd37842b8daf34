/*
 * Base activity for a screen that shows one album's media. readIntentExtras loads the album by the
 * id in the launch intent, and loadByStyle then picks a grid, list or timeline view from
 * album.style and sortOrder. The bottom option buttons act on the items held by selector: they
 * open a confirmation or picker dialog, pass the chosen items to a shared job object
 * (KernelModule, MoveOutJob, MediaImportTask or CloudDownloader), and start a progress activity.
 * onBroadcastReceived and the CloudSyncService listener keep the list and title current.
 * registerReceiver is open and not called in this class, while onDestroy always unregisters the
 * receiver and removes the sync listener.
 */
package com.alvato.vault.ui.main.controller

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import app.album.AlbumDao
import app.base.BaseActivity2
import app.cloud.CloudDownloader
import app.cloud.CloudPrefs
import app.cloud.CloudSyncService
import app.cloud.SyncListener
import app.decoration.SpacingItemDecoration
import app.resources.DimenRes
import app.gallery.GalleryController
import app.gallery.ItemDefaults
import app.gallery.TimelineDecoration
import ui.recycler.decor.GridSpacingDecoration
import app.popup.DropdownPopup
import app.prefs.AppBroadcasts
import app.prefs.AppSettings
import app.prefs.DialogFactory
import app.resources.StringIds
import app.ui.adapter.ActionDialog
import app.ui.adapter.AlbumPickerDialog
import app.ui.adapter.ChoiceDialog
import app.ui.adapter.CountConfirmDialog
import app.util.getDimensionPixels
import app.util.showToastResId
import com.blankj.utilcode.util.NetworkUtils
import com.alvato.vault.app.GlobalApp
import com.alvato.vault.modules.kernel.AlbumUtils
import com.alvato.vault.modules.kernel.KernelModule
import com.alvato.vault.modules.kernel.MediaImportTask
import com.alvato.vault.modules.kernel.MediaManager
import com.alvato.vault.modules.kernel.MoveOutJob
import com.alvato.vault.modules.kernel.SAlbum
import com.alvato.vault.modules.kernel.SMedia
import app.media.MediaItem2
import com.alvato.vault.ui.cloud.controller.CloudSyncActivity
import com.alvato.vault.ui.move.controller.FileMoveDelActivity
import com.alvato.vault.ui.move.controller.FileMoveInActivity
import com.alvato.vault.ui.move.controller.FileMoveOutActivity
import com.alvato.vault.widget.common.VaultBottomOptionsView

abstract class BaseMediaActivity : BaseActivity2(),
    GalleryController.GalleryObserver,
    SyncListener {

    /**
     * Compared with the EXTRA_TAG of incoming broadcasts: a files-changed broadcast carrying this
     * tag does not trigger a reload, and an album-changed broadcast carrying it is ignored.
     */
    protected abstract val tagId: Int

    protected var mediaList: List<SMedia> = mutableListOf()
    /**
     * Set only by readIntentExtras. It must match EXTRA_ALBUM_ID for album-changed broadcasts to
     * apply, and it is the album id passed to the transfer and move-out jobs.
     */
    protected var albumId: String = ""
        private set
    /**
     * Starts as SAlbum.empty() and stays empty when AlbumDao has no album for albumId.
     */
    protected var album = SAlbum.empty()
        private set

    /**
     * Read from AppSettings on each loadData and overwritten by the sort dialog. Values 0 and 2
     * make loadByStyle switch views without reloading.
     */
    protected var sortOrder: Int = 0
        private set

    /**
     * Every selection action returns early while this is null, so a subclass must assign it before
     * the bottom buttons do anything.
     */
    protected var selector: GalleryController? = null
    protected var isSelectMode: Boolean = false

    /**
     * Built on first access by a companion factory, so it is not created before the activity
     * exists.
     */
    protected val presenter by lazy {
        createPresenter(this)
    }

    protected val optionsHelper by lazy {
        createOptionsHelper(this)
    }
    private val layoutHelper by lazy {
        createLayoutHelper()
    }
    protected val itemHelper by lazy {
        createItemHelper(this)
    }


    /**
     * All broadcasts are routed to onBroadcastReceived so overrides handle them in one place.
     */
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            onBroadcastReceived(context, intent)
        }
    }

    protected abstract fun showGridView()
    protected abstract fun showListView()
    protected abstract fun showTimelineView()

    /**
     * Subclasses override this to load the list. The base version only refreshes sortOrder, so
     * overrides are expected to call it.
     */
    protected open fun loadData(forceReload: Boolean = false) {
        sortOrder = AppSettings.getMediaSortMode()
    }

    /**
     * Example: sortOrder 1, style 1, position 0 gives reloadList(false), which is loadData(true),
     * then the grid. With position 1 the grid is shown with no reload. Any style other than 1 or 2
     * always reloads with loadData(false) and then shows the list.
     */
    protected open fun loadByStyle(position: Int) {
        if (sortOrder == 0 || sortOrder == 2) {
            showStyleView()
            return
        }
        when (album.style) {
            1 -> {
                if (position == 0) {
                    reloadList(false)
                }
                showGridView()
            }

            2 -> {
                if (position == 0) {
                    reloadList(false)
                }
                showTimelineView()
            }

            else -> {
                reloadList(true)
                showListView()
            }
        }
    }

    /**
     * Does nothing here. It is called after an album-changed broadcast, so subclasses override it
     * to show the new name.
     */
    protected open fun updateTitle(title: String) {

    }


    protected open fun showStyleView() {
        when (album.style) {
            1 -> showGridView()
            2 -> showTimelineView()
            else -> showListView()
        }
    }

    /**
     * Button one opens the move/copy sheet, two uploads, three opens the album picker and four
     * moves items out. Any change in selection state clears the selector.
     */
    protected fun bindBottomOptions(view: VaultBottomOptionsView) {
        view.setOnButtonOneClickListener {
            showActionSheet()
        }
        view.setOnButtonFourClickListener {
            showMoveOutDialog()
        }
        view.setOnButtonThreeClickListener {
            showAlbumPicker()
        }
        view.setOnButtonTwoClickListener {
            requestUpload()
        }
        view.setOnSelectChangedListener {
            selector?.clear()
        }
    }

    /**
     * A missing extra or an unknown uid leaves album as SAlbum.empty().
     */
    protected open fun readIntentExtras() {
        albumId = intent.getStringExtra("EXTRA_ALBUM_ID").orEmpty()
        album = AlbumDao.findByUid(albumId) ?: SAlbum.empty()
    }

    protected open fun registerReceiver() {
        // These four actions are exactly the ones handled in onBroadcastReceived. An action left
        // out of this filter is never delivered.
        val filter = IntentFilter().apply {
            addAction("com.alvato.vault.ACTION_FILES_CHANGED")
            addAction("com.alvato.vault.ACTION_ALBUM_CHANGED")
            addAction("com.alvato.vault.ACTION_CLOUD_SYNC_FINISH")
            addAction("com.alvato.vault.ACTION_DATA_RESTORE_FINISH")
        }
        AppBroadcasts.registerReceiver2(receiver, filter)
    }

    /**
     * The picker is given the current album's type and uid. The selected items are read only when
     * the user picks a target album.
     */
    protected open fun showAlbumPicker() {
        val selector = selector ?: return
        if (selector.count == 0) {
            showToastResId(StringIds.noItemSelected)
            return
        }

        AlbumPickerDialog.show(supportFragmentManager, album.type, album.uid).apply {
            setOnSelectionChanged { newAlbumId ->
                addMediasToAlbum(newAlbumId, selector.items)
            }
        }
    }

    /**
     * The first action of the sheet leads to a move and the second to a copy. Each asks for its
     * own confirmation first.
     */
    protected open fun showActionSheet() {
        val selector = selector ?: return
        if (selector.count == 0) {
            showToastResId(StringIds.noItemSelected)
            return
        }

        ActionDialog.show(supportFragmentManager).apply {
            setOnFirstAction {
                requestMove()
            }
            setOnSecondAction {
                requestCopy()
            }
        }
    }

    /**
     * Items are loaded from the selector instead of using its count. When auto sync is off, this
     * opens the cloud sync screen and uploads nothing. When it is on, a prompt must be confirmed
     * before uploadMedias runs.
     */
    protected open fun requestUpload() {
        val selector = selector ?: return
        val items = selector.loadItems(this)
        if (items.isEmpty()) {
            showToastResId(StringIds.noItemSelected)
        } else {
            if (!CloudPrefs.isAutoSync(this)) {
                CloudSyncActivity.start(this, true)

            } else {
                DialogFactory.showRetryPrompt(this, supportFragmentManager) {
                    uploadMedias(items)
                }
            }
        }
    }

    /**
     * A copy passes operation 1 to transferMedias, while requestMove passes 0.
     */
    protected open fun requestCopy() {
        val selector = selector ?: return

        DialogFactory.showNegativeDialog(this, supportFragmentManager) {
            transferMedias(selector.items, 1)
        }
    }

    protected open fun requestMove() {
        val selector = selector ?: return

        DialogFactory.showDeleteConfirm(this, supportFragmentManager) {
            transferMedias(selector.items, 0)
        }
    }

    /**
     * The selection count is read once and shown in the confirmation dialog. The items themselves
     * are read from the selector only when the user confirms.
     */
    protected open fun showMoveOutDialog() {
        val selector = selector ?: return
        val count = selector.count
        if (count == 0) {
            showToastResId(StringIds.noItemSelected)
            return
        }
        CountConfirmDialog.showDialog(supportFragmentManager, count).apply {
            setConfirmCallback {
                moveOutMedias(selector.items)
            }
        }
    }

    /**
     * The flag is inverted: showLoading true means loadData(false), and false means a forced
     * reload.
     */
    protected open fun reloadList(showLoading: Boolean) {
        loadData(!showLoading)
    }

    /**
     * The choice updates sortOrder and the selector right away, but the next loadData replaces
     * sortOrder with the value in AppSettings.
     */
    protected open fun showSortDialog() {
        ChoiceDialog.showDialog(supportFragmentManager).apply {
            setChoiceListener { optionId ->
                sortOrder = optionId
                selector?.setPosition(optionId)
            }
        }
    }

    /**
     * The network is checked first. When offline, only a toast is shown and nothing is queued.
     */
    protected open fun uploadMedias(items: List<SMedia>) {
        if (NetworkUtils.isConnected()) {
            selector?.setLoading(false)
            showToastResId(StringIds.uploadStarted)
            CloudDownloader.instance.enqueueAll(items)
        } else {
            showToastResId(StringIds.networkUnavailable)
        }
    }

    /**
     * An empty list does nothing. Otherwise the job is handed to KernelModule before the progress
     * activity starts, and the selector is then reset.
     */
    protected open fun transferMedias(items: List<SMedia>, operation: Int) {
        if (items.isNotEmpty()) {
            KernelModule.instance.startWithMedias(albumId, items, operation)
            FileMoveDelActivity.start(this, true)
            selector?.setLoading(false)
        }
    }

    override fun onBroadcastReceived(context: Context, intent: Intent) {
        super.onBroadcastReceived(context, intent)

        // An album-changed broadcast applies only when it comes from another screen and names this
        // album. Type 102 closes the screen, and any other type reloads the album and updates the
        // title.
        when (intent.action) {
            "com.alvato.vault.ACTION_FILES_CHANGED" -> {
                val tag = intent.getIntExtra("EXTRA_TAG", 0)
                if (tag != tagId) {
                    loadData(true)
                }
            }

            "com.alvato.vault.ACTION_ALBUM_CHANGED" -> {
                val tag = intent.getIntExtra("EXTRA_TAG", 0)
                val uid: String = intent.getStringExtra("EXTRA_ALBUM_ID").orEmpty()
                val type = intent.getIntExtra("EXTRA_TYPE", 0)
                if (tag == tagId || albumId != uid) return

                if (type == 102) {
                    finish()
                } else {
                    // If the album can no longer be found, the old album is kept so the title
                    // still has a name.
                    album = AlbumDao.findByUid(album.uid) ?: album
                    updateTitle(album.getName(this))
                }
            }

            "com.alvato.vault.ACTION_CLOUD_SYNC_FINISH",
            "com.alvato.vault.ACTION_DATA_RESTORE_FINISH" -> {
                loadData(true)
            }
        }
    }

    /**
     * This registration is paired with the removal in onDestroy, so the activity does not stay
     * registered after it is gone.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        CloudSyncService.instance.addListener(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        CloudSyncService.instance.removeListener(this)
        AppBroadcasts.unregisterReceiver2(receiver)
    }

    /**
     * In select mode, back calls selector.setLoading(true) and the activity stays open.
     */
    override fun onBackPressed() {
        if (isSelectMode) {
            selector?.setLoading(true)
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Only a RESULT_OK for request code 16 is handled. Other results go only to the superclass.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                16 -> {
                    onMoveInResult()
                }
            }
        }
    }

    /**
     * The imported items are read from GlobalApp under "EXTRA_MEDIAS". When nothing is stored
     * there, no import starts.
     */
    protected open fun onMoveInResult() {
        val medias =
            GlobalApp.instance.getValue("EXTRA_MEDIAS") as List<MediaItem2>?
        if (medias == null) return
        MediaImportTask.instance.setAlbumAndMedias(album, medias)
        FileMoveInActivity.start(this, true)
    }

    /**
     * The files-changed broadcast tells other screens to reload after the move.
     */
    protected open fun addMediasToAlbum(newAlbumId: String, items: List<SMedia>) {
        AlbumUtils.moveMedias(album, items, newAlbumId)
        AppBroadcasts.sendFilesChanged()
        selector?.setLoading(false)
    }

    /**
     * Same flow as transferMedias, but it uses MoveOutJob and passes the album type to the
     * move-out screen.
     */
    protected open fun moveOutMedias(items: List<SMedia>) {
        if (items.isNotEmpty()) {
            MoveOutJob.getInstance().setAlbumAndMedias(albumId, items)
            FileMoveOutActivity.start(this, album.type)
            selector?.setLoading(false)
        }
    }

    /**
     * Refreshes only the changed item in the selector and leaves the rest of the list untouched.
     */
    override fun onMediaUpdated(item: SMedia) {
        super.onMediaUpdated(item)
        selector?.let {
            ItemDefaults.refreshItem(it, item, false, 0, 6, null)
        }
    }

    companion object {
        /**
         * Spacing comes from the item-spacing dimension, and the edges are included.
         */
        private fun createItemHelper(activity: BaseMediaActivity): SpacingItemDecoration {
            return SpacingItemDecoration().apply {
                setIncludeEdge(true)
                setSpacing(activity.getDimensionPixels(DimenRes.itemSpacing))
            }
        }

        private fun createOptionsHelper(activity: Activity): GridSpacingDecoration {
            return GridSpacingDecoration()
                .setIncludeEdge(true)
                .setSpacing(activity.getDimensionPixels(DimenRes.itemSpacing))
        }

        private fun createLayoutHelper(): TimelineDecoration {
            return TimelineDecoration().apply {
                // One span, so the timeline decoration lays out a single column.
                spanCount = 1
            }
        }

        private fun createPresenter(activity: Activity): DropdownPopup {
            return DropdownPopup(activity)
        }
    }

}
