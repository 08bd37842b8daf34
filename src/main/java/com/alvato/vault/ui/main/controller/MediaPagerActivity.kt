/*
 * Shows a swipeable pager over media handed in through the intent and GlobalApp, and keeps
 * position and currentMedia in step with the visible page through selectPage. Dialog chains
 * started from the current page pass it to KernelModule or MoveOutJob, then start
 * FileMoveDelActivity (request 11) or FileMoveOutActivity (request 12). A RESULT_OK from either
 * removes that page and selects a neighbour. Uploads pass a cloud setting check and a network
 * check before being queued with CloudDownloader.
 */
package com.alvato.vault.ui.main.controller

import app.ui.adapter.ActionDialog
import app.ui.adapter.CountConfirmDialog
import android.content.Intent
import android.os.Message
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import app.base.BaseActivity2
import app.base.PageType as ScreenMode
import app.cloud.CloudPrefs
import app.cloud.CloudDownloader
import com.blankj.utilcode.util.NetworkUtils
import com.alvato.vault.app.GlobalApp
import com.alvato.vault.modules.kernel.KernelModule
import com.alvato.vault.modules.kernel.MoveOutJob
import com.alvato.vault.modules.kernel.SMedia
import com.alvato.vault.ui.cloud.controller.CloudSyncActivity
import com.alvato.vault.ui.move.controller.FileMoveDelActivity
import com.alvato.vault.ui.move.controller.FileMoveOutActivity
import app.gallery.MediaPagerAdapter2
import kotlin.math.min
import app.maintenance.SMediaViewModel
import app.popup.DropdownPopup
import app.prefs.DialogFactory
import app.resources.StringIds
import app.util.showToastResId

abstract class MediaPagerActivity : BaseActivity2() {
    protected val viewModel by lazy {
        createViewModel()
    }
    /**
     * Stays empty until readIntentExtras runs, and is passed unchanged to the move and move-out
     * jobs.
     */
    private var albumId: String = ""
        
    /**
     * Index of the page last accepted by selectPage; removeCurrentAndRefresh removes the adapter
     * item at this index.
     */
    protected var position: Int = 0
        private set
        
    protected var medias: MutableList<SMedia> = ArrayList()
        private set
        
    /**
     * Starts as the SMedia.empty() sentinel, and every action method returns early while the
     * current media still equals it.
     */
    var currentMedia: SMedia = SMedia.empty()
        private set
    protected val selectedMedia: SMedia
        get() = currentMedia
    /**
     * Built on first access by the subclass's createAdapter, so that method runs only when the
     * adapter is first needed.
     */
    protected val pagerAdapter: MediaPagerAdapter2 by lazy {
        initAdapter()
    }
    protected val helper: DropdownPopup by lazy {
        createCloudHelper()
    }
    /**
     * Alias for helper; both return the same lazily created DropdownPopup.
     */
    protected val popup: DropdownPopup
        get() = helper
    protected var isReady = false
        
    override fun getScreenMode(): ScreenMode = ScreenMode.IMMERSIVE

    protected fun getMedia(): SMedia = currentMedia

    protected open fun readIntentExtras() {
        albumId = intent.getStringExtra("EXTRA_ALBUM_ID") ?: ""
        position = intent.getIntExtra("EXTRA_POSITION", 0)
        // The media list comes from GlobalApp under "EXTRA_MEDIAS", not from the intent; a null
        // lookup yields an empty list.
        medias = GlobalApp.getInstance().getValue("EXTRA_MEDIAS") as MutableList<SMedia>? ?: ArrayList()
    }

    override fun setupWindow() {
    }

    abstract fun createAdapter(): MediaPagerAdapter2 
    open fun onLoadFinished() {}

    open fun onPageChanged() {}

    override fun onMessage(msg: Message) {
        super.onMessage(msg)
        handleSlideshowMessage(msg)
    }

    protected open fun handleSlideshowMessage(msg: Message) {}

    /**
     * The first action leads to the delete confirmation and the second to the move confirmation.
     * They end in moveMedia with 0 and 1 respectively.
     */
    protected open fun showSelectionDialog() {
        val dialog = ActionDialog.show(this.supportFragmentManager)
        dialog.setOnFirstAction {
            onDeleteConfirmed()
        }
        dialog.setOnSecondAction {
            onMoveConfirmed()
        }
    }

    protected open fun showMoveDialog() {
        DialogFactory.showNegativeDialog(this, this.supportFragmentManager) {
            onMoveAccepted()
        }
    }

    protected open fun showDeleteDialog() {
        DialogFactory.showDeleteConfirm(this, this.supportFragmentManager) {
            onDeleteAccepted()
        }
    }

    protected open fun showAlbumPicker() {
        // Only the cancel callback is wired, and it runs moveOutCurrentMedia; onAlbumPicked does
        // not read the dialog it receives.
        val dialog = CountConfirmDialog.showDialog(this.supportFragmentManager, 1)
        dialog.setCancelCallback {
            onAlbumPicked(it)
        }
    }

    open fun onActionHidden() {}

    open fun onActionShown() {}

    open fun onMediaDeleted() {}

    protected open fun moveOutCurrentMedia() {
        if (currentMedia == SMedia.empty()) return

        MoveOutJob.getInstance().setAlbumAndMedia(albumId, currentMedia)
        // onActivityResult matches request code 12 to drop this page once the move-out succeeds.
        FileMoveOutActivity.startForResult(this, 12, moveSourceType)
    }

    abstract val moveSourceType: Int

    protected open fun moveMedia(moveBool: Int) {
        if (currentMedia == SMedia.empty()) return

        // The flag comes from the dialog chain: 1 after the move confirmation and 0 after the
        // delete confirmation. Request 11 is handled like 12 when it returns.
        KernelModule.instance.startWithMedia(albumId, currentMedia, moveBool)
        FileMoveDelActivity.startForResult(this, 11, true)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // Any result other than RESULT_OK leaves the pager untouched.
        if (resultCode != RESULT_OK) return

        when (requestCode) {
            11, 12 -> {
                this.removeCurrentAndRefresh()
            }

            else -> {
            }
        }
    }

    /**
     * Example: with five pages, removing position 4 leaves itemCount 4, so maxPosition is 3 and
     * selectPage(3) shows the new last page. Removing position 1 keeps index 1, which now holds
     * the next item. When the adapter becomes empty, finish() is requested.
     */
    protected open fun removeCurrentAndRefresh() {
        pagerAdapter.removeMedia(position)
        if (pagerAdapter.isEmpty) {
            finish()
        }
        val maxPosition = pagerAdapter.itemCount - 1
        this.selectPage(min(position, maxPosition))
    }

    /**
     * Only onPageSelected does work, routing the new index through selectPage; the other two
     * overrides just call super.
     */
    protected val pageChangeCallback: ViewPager2.OnPageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageScrollStateChanged(state: Int) {
            super.onPageScrollStateChanged(state)
        }

        override fun onPageScrolled(
            position     : Int,
            positionOffset: Float,
            positionOffsetPixels: Int
        ) {
            super.onPageScrolled(position, positionOffset, positionOffsetPixels)
        }

        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            selectPage(position)
        }
    }

    protected fun checkCloudAndUpload() {
        // With auto-sync on, the upload runs only after the user accepts the retry prompt;
        // otherwise CloudSyncActivity is opened with true and nothing is uploaded.
        if (CloudPrefs.isAutoSync(this)) {
            DialogFactory.showRetryPrompt(this, this.supportFragmentManager) {
                this.onUploadPermitted()
            }
        }
        else {
            CloudSyncActivity.start(this, true)
        }
    }

    protected open fun uploadCurrentMedia() {
        if (currentMedia == SMedia.empty()) return
        // Connectivity is checked once before queueing, and the toast shows which branch was
        // taken.
        if (NetworkUtils.isConnected()) {
            showToastResId(StringIds.upload_queued)
            CloudDownloader.instance.enqueue(currentMedia)
        }
        else {
            showToastResId(StringIds.network_unavailable)
        }
    }

    protected open fun selectPage(index: Int) {
        // An index the adapter cannot resolve returns here, leaving position and currentMedia
        // unchanged.
        val media = pagerAdapter.getMedia(index) ?: return
        position = index
        currentMedia = media

        // Lets the options menu be rebuilt for the newly current media.
        invalidateOptionsMenu()
    }

    protected open fun deleteCurrentMedia() {
        if (currentMedia == SMedia.empty()) return

        showLoading(getString(StringIds.processing), false)
        // The loading overlay stays up until the view model calls back into onDeleteFinished,
        // which dismisses it and marks an external launch on GlobalApp.
        viewModel.shareMedia(this, currentMedia) {
            this.onDeleteFinished()
        }
    }

    protected open fun validateCurrentMedia() {
        if (currentMedia == SMedia.empty()) return

    }

    protected open fun validateSelection() {
        if (currentMedia == SMedia.empty()) return
        
    }

    private fun onUploadPermitted() {
        uploadCurrentMedia()
    }

    private fun onDeleteConfirmed() {
        showDeleteDialog()
    }

    private fun onMoveConfirmed() {
        showMoveDialog()
    }

    private fun onMoveAccepted() {
        moveMedia(1)
    }

    private fun onDeleteAccepted() {
        moveMedia(0)
    }

    private fun onAlbumPicked(dialog: CountConfirmDialog) {
        moveOutCurrentMedia()
    }

    private fun onDeleteFinished() {
        dismissLoading()
        GlobalApp.getInstance().markExternalLaunch()
    }

    private fun createViewModel(): SMediaViewModel = ViewModelProvider(this).get(SMediaViewModel::class.java)

    private fun createCloudHelper(): DropdownPopup = DropdownPopup(this)

    private fun initAdapter(): MediaPagerAdapter2 = createAdapter()

    public companion object {
    }
}
