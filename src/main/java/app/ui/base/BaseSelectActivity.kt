/*
 * Base screen for the move-in flow, bound to the shared MediaImportTask singleton. Subclasses call
 * readIntentExtras to read the media flag and register as listener. After that, added media
 * refresh the subclass-built adapter. A true state or a progress key opens HiboardFlowerActivity
 * with move-in text and finishes. onDestroy unregisters, resets the task and broadcasts the end of
 * move-in.
 */
package app.ui.base

import android.app.Activity
import app.ads.AdManager
import app.base.BaseActivity
import app.media.MediaItem2
import app.prefs.AppBroadcasts
import app.prefs.DialogFactory
import app.resources.StringIds
import com.alvato.vault.modules.kernel.AlbumSelector
import com.alvato.vault.modules.kernel.MediaImportTask
import com.alvato.vault.modules.kernel.MediaManager
import com.alvato.vault.ui.hiboard.controller.HiboardFlowerActivity
import ui.adapter.FileItemAdapter

abstract class BaseSelectActivity : BaseActivity(), AlbumSelector.AlbumListener {
    private var mediaSource: Boolean = false
    /**
     * Created lazily by the subclass, so it exists from the first callback that touches it.
     */
    protected val presenter: FileItemAdapter by lazy { createPresenter() }

    protected abstract fun createPresenter(): FileItemAdapter

    override fun onMediaAdded(media: MediaItem2) {
        presenter.refreshItem(media)
    }

    override fun onFirstResume() {
        super.onFirstResume()

        MediaImportTask.instance.onPause()

        AdManager.showInterstitial(this)
    }

    override fun onCleared() {
        // Only the first item is touched: its ratio goes back to 0 and it is redrawn. An empty
        // adapter gives null, and nothing happens.
        presenter.getFirstItem()?.let {
            it.ratio = 0f
            presenter.refreshItem(it)
        }
    }

    protected open fun readIntentExtras() {
        mediaSource = intent.getBooleanExtra("EXTRA_IS_MEDIA", false)

        MediaImportTask.instance.addCallback(this)
    }

    protected fun isMediaSource() = mediaSource

    override fun onStateChanged(state: Boolean) {
        if (!state) return

        openHiboardAndFinish()
    }

    protected open fun openHiboardAndFinish() {
        val title = getString(StringIds.moveInTitle)
        val description = getString(StringIds.moveInMessage)
        HiboardFlowerActivity.start(this, title, description)
        // Only this path reports RESULT_OK. The index path closes without a result.
        setResult(Activity.RESULT_OK)
        finish()
    }

    protected open fun openHiboardWithIndex(key: Int) {
        val title = getString(StringIds.moveInTitle)
        // The description is the default album name for key instead of the fixed move-in message.
        val description = MediaManager.getDefaultAlbumName(this, key)
        HiboardFlowerActivity.start(this, title, description)
        finish()
    }

    override fun onProgressChanged(key: Int) {
        openHiboardWithIndex(key)
    }

    override fun onBackPressed() {
        // Cancelling and closing happen only once the user confirms.
        DialogFactory.showGenericConfirm(this, supportFragmentManager) {
            MediaImportTask.instance.cancel()
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        MediaImportTask.instance.apply {
            removeCallback(this@BaseSelectActivity)
            reset()
        }

        // Sent on every destroy, after the reset, whether the task completed or was cancelled.
        AppBroadcasts.sendMoveInFinish()
    }
}
