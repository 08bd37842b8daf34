/*
 * Base class for media pages inside GhostMediaViewerActivity. It holds the page's GMedia, which
 * starts empty, and a shared placeholder drawable. isHostMedia is true only when the host's
 * currentMedia equals this page's media, and requestClose calls the host's onPageReady. Without
 * that host, isHostMedia is false and requestClose does nothing.
 */
package app.photo

import app.base.BaseFragment
import app.drawable.CombinedIconDrawable
import app.resources.DrawableRes2 as DrawableRes
import app.util.getSafeContext
import com.alvato.vault.modules.ghost.GMedia
import com.alvato.vault.ui.ghost.controller.GhostMediaViewerActivity

abstract class BaseMediaFragment : BaseFragment() {
    protected val imageLoader: CombinedIconDrawable = CombinedIconDrawable(getSafeContext(), DrawableRes.primaryIconRes, DrawableRes.secondaryIconRes)
    protected var media: GMedia = GMedia.getEmpty()

    protected open fun getHostController(): GhostMediaViewerActivity? {
        return hostActivity as? GhostMediaViewerActivity
    }

    protected fun isHostMedia(): Boolean {
        return getHostController()?.currentMedia == media
    }

    protected fun requestClose() {
        getHostController()?.onPageReady()
    }
}
