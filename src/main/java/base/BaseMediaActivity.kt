package base

import android.os.Handler
import app.base.BaseActivity
import com.alvato.vault.modules.kernel.SMedia
import utils.BundleUtils

/**
 * Base of the single-media viewers (photo, video, music). The media comes in the "EXTRA_BUNDLE"
 * extra that BundleUtils.toBundle builds, and is read by initData.
 */
abstract class BaseMediaActivity : BaseActivity() {
    private var media: SMedia = SMedia.empty()

    protected fun getMedia(): SMedia = media

    override fun initData() {
        super.initData()
        media = BundleUtils.fromBundle(intent.getBundleExtra("EXTRA_BUNDLE"))
    }

    protected fun getUiHandler(): Handler = handler

    protected open fun hideControls() {}

    protected open fun showControls() {}

    protected open fun toggleControls() {}

    /**
     * Runs on each return to this screen after its first resume.
     */
    protected open fun onEnterForeground() {}

    override fun onResumeAgain() {
        super.onResumeAgain()
        onEnterForeground()
    }
}
