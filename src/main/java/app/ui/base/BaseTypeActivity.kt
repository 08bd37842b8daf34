/*
 * Base screen for the move-out flow, bound to the MoveOutJob singleton. readIntentExtras reads an
 * integer type and registers this screen with the job. Media callbacks then refresh the
 * subclass-built adapter. A true state, or any progress key, leads to HiboardFlowerActivity with
 * move-out text. onDestroy unregisters and resets the job.
 */
package app.ui.base

import android.app.Activity
import app.ads.AdManager
import app.base.BaseActivity
import app.prefs.DialogFactory
import app.resources.StringIds
import com.alvato.vault.modules.kernel.MediaManager
import com.alvato.vault.modules.kernel.MediaSelector
import com.alvato.vault.modules.kernel.MoveOutJob
import com.alvato.vault.modules.kernel.SMedia
import com.alvato.vault.ui.hiboard.controller.HiboardFlowerActivity
import ui.adapter.MediaListAdapter

abstract class BaseTypeActivity : BaseActivity(), MediaSelector.MediaListener {
    /**
     * Defaults to 4, which is also used when EXTRA_TYPE is missing.
     */
    private var mediaType: Int = 4
    protected val presenter: MediaListAdapter by lazy { createPresenter() }

    protected abstract fun createPresenter(): MediaListAdapter

    override fun onMediaAdded(media: SMedia) {
        presenter.refreshItem(media)
    }

    override fun onFirstResume() {
        super.onFirstResume()

        // Here the interstitial is requested before the job's onPause, the reverse of the other
        // two base screens.
        AdManager.showInterstitial(this)

        MoveOutJob.getInstance().onPause()
    }

    override fun onCleared() {
        // Only the first item's aptProgress is reset to 0 and redrawn. If there is no first item,
        // this does nothing.
        presenter.firstItem?.let {
            it.aptProgress = 0f
            presenter.refreshItem(it)
        }
    }

    protected open fun readIntentExtras() {
        mediaType = intent.getIntExtra("EXTRA_TYPE", 4)

        MoveOutJob.getInstance().addCallback(this)
    }

    protected fun getMediaType() = mediaType
    /**
     * True only for types 1 and 2, so the default 4 counts as not single.
     */
    protected fun isSingleType() = mediaType == 1 || mediaType == 2

    protected open fun openHiboardAndFinish() {
        val title = getString(StringIds.moveOutTitle)
        val description = getString(StringIds.moveOutMessage)
        HiboardFlowerActivity.start(this, title, description)
        // RESULT_OK is set only here, never from openHiboardWithIndex.
        setResult(Activity.RESULT_OK)
        finish()
    }

    protected open fun openHiboardWithIndex(key: Int) {
        val title = getString(StringIds.moveOutTitle)
        val description = MediaManager.getDefaultAlbumName(this, key)
        HiboardFlowerActivity.start(this, title, description)
        finish()
    }

    override fun onProgressChanged(key: Int) {
        openHiboardWithIndex(key)
    }

    override fun onBackPressed() {
        DialogFactory.showConfirmAlt(this, supportFragmentManager) {
            // Runs only if the confirm dialog is accepted.
            MoveOutJob.getInstance().cancel()
            finish()
        }
    }

    override fun onStateChanged(state: Boolean) {
        if (!state) return

        openHiboardAndFinish()
    }

    override fun onDestroy() {
        super.onDestroy()

        MoveOutJob.getInstance().apply {
            removeCallback(this@BaseTypeActivity)
            reset()
        }
    }
}
