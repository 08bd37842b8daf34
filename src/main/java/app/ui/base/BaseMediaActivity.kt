/*
 * Base screen that ties itself to the shared KernelModule task while the task runs. Each selected
 * media item is refreshed in the adapter that the subclass builds. A true state, or any progress
 * key, sends the user to HiboardFlowerActivity with the task's title and closes the screen.
 * Subclasses must call readIntentExtras, or no callbacks arrive. onDestroy also resets the task,
 * so no task state outlives the screen.
 */
package app.ui.base

import android.app.Activity
import app.ads.AdManager
import app.base.BaseActivity
import app.prefs.DialogFactory
import com.alvato.vault.modules.kernel.AlbumMediaSelector
import com.alvato.vault.modules.kernel.KernelModule
import com.alvato.vault.modules.kernel.MediaManager
import com.alvato.vault.modules.kernel.SMedia
import com.alvato.vault.ui.hiboard.controller.HiboardFlowerActivity
import ui.adapter.BaseListAdapter

/**
 * Works against the shared KernelModule task. It registers as a callback in readIntentExtras and
 * removes itself in onDestroy.
 */
abstract class BaseMediaActivity : BaseActivity(), AlbumMediaSelector.AlbumMediaListener {
    /**
     * Set only in readIntentExtras from the EXTRA_IS_MEDIA extra. It stays false if the extra is
     * absent or readIntentExtras is never called.
     */
    private var mediaSource: Boolean = false
    /**
     * Built by the subclass's createPresenter on first access, which can be the first media
     * callback.
     */
    protected val presenter: BaseListAdapter by lazy { createPresenter() }

    protected abstract fun createPresenter(): BaseListAdapter

    override fun onMediaSelected(media: SMedia) {
        presenter.refreshItem(media)
    }

    override fun onFirstResume() {
        super.onFirstResume()

        KernelModule.instance.onPause()

        AdManager.showInterstitial(this)
    }

    protected open fun readIntentExtras() {
        mediaSource = intent.getBooleanExtra("EXTRA_IS_MEDIA", false)
        KernelModule.instance.addCallback(this)
    }

    override fun onStateChanged(state: Boolean) {
        // A false state is ignored, and only true leaves the screen.
        if (!state) return

        openHiboardAndFinish()
    }

    override fun onCleared() {

    }

    protected fun isMediaSource() = mediaSource

    protected open fun openHiboardAndFinish() {
        val task = KernelModule.instance
        val title = task.getTitle(this)
        val description = task.getSubtitle(this)
        HiboardFlowerActivity.start(this, title, description)
        // RESULT_OK is set only on this path. openHiboardWithIndex finishes without setting a
        // result.
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun onProgressChanged(key: Int) {
        openHiboardWithIndex(key)
    }

    protected open fun openHiboardWithIndex(key: Int) {
        val task = KernelModule.instance
        val title = task.getTitle(this)
        // Unlike openHiboardAndFinish, the description is the default album name for key, not the
        // task's subtitle.
        val description = MediaManager.getDefaultAlbumName(this, key)
        HiboardFlowerActivity.start(this, title, description)
        finish()
    }

    override fun onBackPressed() {
        // The task is cancelled and the screen closed only from the confirm callback. Otherwise
        // back does nothing.
        DialogFactory.showConfirmAlt(this, supportFragmentManager) {
            KernelModule.instance.cancel()
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        KernelModule.instance.apply {
            removeCallback(this@BaseMediaActivity)
            reset()
        }
    }
}
