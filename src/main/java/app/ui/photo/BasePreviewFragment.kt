/*
 * Base class for a media preview page that sits inside a MediaPagerActivity. It holds the page's
 * media and a shared placeholder drawable, and it forwards panel changes to the host activity.
 * Between onAttach and onDetach it is registered as a listener on CloudDownloader. When cloud
 * auto-sync is enabled, requestCloudSync asks the user and then queues the media on
 * CloudDownloader; otherwise it opens CloudSyncActivity.
 */
package app.ui.photo

import android.content.Context
import com.blankj.utilcode.util.NetworkUtils
import com.alvato.vault.modules.kernel.SMedia
import com.alvato.vault.ui.cloud.controller.CloudSyncActivity
import com.alvato.vault.ui.main.controller.MediaPagerActivity
import app.base.BaseFragment
import app.cloud.CloudPrefs
import app.cloud.CloudDownloader
import app.cloud.DownloadListener2
import app.drawable.CombinedIconDrawable
import app.prefs.DialogFactory
import app.resources.DrawableRes2
import app.resources.StringIds
import app.util.getSafeContextForFragment
import app.util.isFragmentAttached
import app.util.showToastResId

abstract class BasePreviewFragment : BaseFragment(), DownloadListener2 {

    /**
     * Placeholder drawable that subclasses hand to Glide while an image is loading.
     */
    protected val loader =
        CombinedIconDrawable(getSafeContextForFragment(), DrawableRes2.preview_placeholder_bg, DrawableRes2.preview_placeholder_icon)

    /**
     * Stays SMedia.empty() until a subclass's onCreate replaces it with the media from the
     * fragment arguments.
     */
    protected var media: SMedia = SMedia.empty()

    protected fun showPlayerPanel() {
        getMainController()?.onPageChanged()
    }

    protected fun resetPanel() {
        // If the host is not a MediaPagerActivity, nothing happens.
        val mainController = getMainController() ?: return
        mainController.onMediaDeleted()
        mainController.onActionShown()
    }

    protected open fun startCloudUpload() {
        if (NetworkUtils.isConnected()) {
            showToastResId(StringIds.download_started)
            CloudDownloader.instance.enqueue(media)
        } else {
            showToastResId(StringIds.network_unavailable)
        }
    }

    protected fun requestCloudSync() {
        val safeContext = getSafeContextForFragment()
        if (CloudPrefs.isAutoSync(safeContext)) {
            // Confirming the prompt runs startCloudUpload, which rechecks the connection before it
            // queues anything.
            DialogFactory.showRetryPrompt(safeContext, childFragmentManager) {
                startCloudUpload()
            }
        } else {
            CloudSyncActivity.start(safeContext, true)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // This is paired with removeListener in onDetach, so download callbacks reach only
        // attached fragments.
        CloudDownloader.instance.addListener(this)
    }


    override fun onDetach() {
        super.onDetach()
        CloudDownloader.instance.removeListener(this)
    }

    protected fun showStatusPanel() {
        getMainController()?.onLoadFinished()
    }

    protected open fun isCurrentMedia(media: SMedia): Boolean {
        // Download callbacks carry a media argument. This is true only for this page's own media,
        // compared by ==, and only while the fragment is attached.
        return isFragmentAttached() && this.media == media
    }

    protected fun isCurrentMediaShown(): Boolean {
        // This is false when the host is not a MediaPagerActivity, because null never equals the
        // non-null media.
        return getMainController()?.currentMedia == media
    }

    protected open fun getMainController(): MediaPagerActivity? {
        val activity = hostActivity
        return if (activity is MediaPagerActivity) {
            activity
        } else {
            null
        }
    }

    open fun onRotate(degrees: Int) {}
}
