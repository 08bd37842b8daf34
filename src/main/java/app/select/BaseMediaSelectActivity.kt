/*
 * Base screen for acting on a selection of media in one album: subclasses supply the selection
 * adapter, and this class turns the selected items into move, delete, move-out, album transfer or
 * cloud upload. readIntentExtras fills position and album from the intent, so it must run before
 * any action reads album.uid or album.type. Each action checks the selection first and returns
 * early when it is empty, and the paths that hand media off finish the activity.
 */
package app.select

import android.os.Build
import app.base.BaseActivity
import app.cloud.CloudPrefs
import app.cloud.CloudDownloader
import app.media.adapter.SelectableAdapter
import app.prefs.AppBroadcasts
import app.prefs.DialogFactory
import app.resources.StringIds
import app.skin.PopupStyle
import app.ui.adapter.ActionDialog
import app.ui.adapter.CountConfirmDialog
import app.util.showToastResId
import com.blankj.utilcode.util.NetworkUtils
import com.alvato.vault.common.SAlbumWrap
import com.alvato.vault.modules.kernel.AlbumUtils
import com.alvato.vault.modules.kernel.KernelModule
import com.alvato.vault.modules.kernel.MoveOutJob
import com.alvato.vault.modules.kernel.SAlbum
import com.alvato.vault.modules.kernel.SMedia
import com.alvato.vault.ui.cloud.controller.CloudSyncActivity
import com.alvato.vault.ui.move.controller.FileMoveDelActivity
import com.alvato.vault.ui.move.controller.FileMoveOutActivity

abstract class BaseMediaSelectActivity : BaseActivity(), SelectableAdapter.Listener {

    protected var album = SAlbum.empty()
        private set
    /**
     * The JvmName keeps this delegated property's generated private getter from clashing with the
     * JVM signature of getSelection below.
     */
    @get:JvmName("selectionProperty") private val selection by lazy { createSelection() }
    protected var position: Int = 0
        private set

    protected abstract fun createSelection(): SelectableAdapter

    protected open fun onSelectionStart() {}
    protected open fun onSelectionEnd() {}

    protected open fun readIntentExtras() {
        position = intent.getIntExtra("EXTRA_POSITION", 0)
        // Android 13 (TIRAMISU) deprecates the untyped getParcelableExtra, so newer devices use
        // the class-typed overload.
        val albumExtra = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra<SAlbumWrap>("EXTRA_DATA")
        } else {
            intent.getParcelableExtra("EXTRA_DATA", SAlbumWrap::class.java)
        }
        // Without EXTRA_DATA the default album from SAlbum.empty() is kept.
        albumExtra?.let { album = it.external }
    }

    protected fun getSelection() = selection

    protected open fun showCloudOptions() {
        if (getSelection().selectedCount == 0) {
            showToastResId(StringIds.noSelection)
            return
        }

        val options = ActionDialog.show(supportFragmentManager)
        options.setOnFirstAction {
            showMoveDialog()
        }
        options.setOnSecondAction {
            showDeleteDialog()
        }
    }

    protected open fun startCloudSync() {
        // The emptiness check here uses the list collectPendingDownloads returns, not
        // selectedCount.
        val selectedMedias = getSelection().collectPendingDownloads(this)
        if (selectedMedias.isEmpty()) {
            showToastResId(StringIds.noSelection)
            return
        }

        // With auto sync off, the sync screen opens and nothing is uploaded here; otherwise the
        // prompt's callback uploads the collected items.
        if (!CloudPrefs.isAutoSync(this)) {
            CloudSyncActivity.start(this, true)
        } else {
            DialogFactory.showRetryPrompt(this, supportFragmentManager) { uploadMedias(selectedMedias) }
        }
    }

    protected open fun showDeleteDialog(){
        // Confirming this dialog passes mode 1 to applyMove; showMoveDialog passes 0.
        DialogFactory.showNegativeDialog(this, supportFragmentManager) { applyMove(1) }
    }

    protected open fun showMoveDialog(){
        DialogFactory.showDeleteConfirm(this, supportFragmentManager) { applyMove(0) }
    }

    protected open fun showSelectionMenu() {
        val count = getSelection().selectedCount
        if (count == 0) {
            showToastResId(StringIds.noSelection)
            return
        }
        val dialog = CountConfirmDialog.showDialog(supportFragmentManager, count)
        // Moving out runs from the count dialog's confirm callback.
        dialog.setConfirmCallback { moveOut() }
    }

    /**
     * Hands the album uid, selected items and mode to KernelModule, then opens FileMoveDelActivity
     * and closes this screen; an empty selection does nothing.
     */
    protected open fun applyMove(mode: Int) {
        val mediaList = getSelection().selectedItems
        if (mediaList.isEmpty()) return

        KernelModule.instance.startWithMedias(album.uid, mediaList, mode)
        FileMoveDelActivity.start(this)
        finish()
    }

    override fun getPopupStyle(): PopupStyle = PopupStyle.COMMON_POPUP

    @Suppress("DEPRECATION")
    override fun onBackPressed() {
        super.onBackPressed()
        // After normal back handling, a drag-enabled selection saves its media list and a
        // files-changed broadcast goes out.
        if (getSelection().isDragEnabled()) {
            getSelection().persistMediaList()
            AppBroadcasts.sendFilesChanged()
        }
    }

    protected open fun uploadMedias(medias: List<SMedia>) {
        // Without a connection nothing is queued and the user sees only the no-network toast.
        if (NetworkUtils.isConnected()) {
            showToastResId(StringIds.uploadStarted)
            CloudDownloader.instance.enqueueAll(medias)
        } else {
            showToastResId(StringIds.noNetwork)
        }
    }

    protected open fun moveToAlbum(albumId: String) {
        val mediaList = getSelection().selectedItems
        if (mediaList.isEmpty()) return

        AlbumUtils.moveMedias(album, mediaList, albumId)
        AppBroadcasts.sendFilesChanged()
        finish()
    }

    protected open fun moveOut() {
        val mediaList = getSelection().selectedItems
        if (mediaList.isEmpty()) return

        // MoveOutJob receives the items before FileMoveOutActivity starts, and album.type is
        // passed along.
        MoveOutJob.getInstance().setAlbumAndMedias(album.uid, mediaList)
        FileMoveOutActivity.start(this, album.type)
        finish()
    }
}
