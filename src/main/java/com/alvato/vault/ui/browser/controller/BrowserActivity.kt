/*
 * Hosts a multi-window browser screen built from three bound views: a browser view that holds the
 * windows, a chooser view that lists them, and an animation view that is given a captured cover
 * and a target rectangle. The activity registers itself as listener on all three and relays events
 * between them, and each callback first forwards to a shared defaults or events helper before
 * updating the other views. Most transitions return early while the animation view is running, so
 * a second event cannot start an overlapping transition. `curBrowser` remembers the last window
 * handed to the animation, so that preview start can put it back into the chooser.
 */
package com.alvato.vault.ui.browser.controller

import app.analytics.AnalyticsHelper
import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import app.base.ActivityHelper
import app.base.AlbumEventListener
import com.alvato.support.core.widget.common.HintToast
import com.alvato.vault.ui.browser.view.BrowserWindow
import com.alvato.vault.ui.browser.view.BrowserWindowEvents
import com.alvato.vault.ui.browser.view.BrowserWindowListView
import com.alvato.vault.ui.browser.view.ContainerListenerDefaults
import com.alvato.vault.ui.browser.view.PreviewListenerDefaults
import com.alvato.vault.ui.browser.view.PreviewView
import com.alvato.vault.ui.browser.view.WindowContainerView
import app.ui.binding.BrowserBinding
import app.resources.StringIds
import app.browser2.BrowserActivity2
import app.media3.AppUtils
import app.util.getViewRect

class BrowserActivity : BrowserActivity2(),
    AlbumEventListener,
    BrowserWindowListView.Listener,
    WindowContainerView.ContainerListener,
    PreviewView.PreviewListener {

    /**
     * Computed on first use, the first time `getRootRect` runs, and then reused.
     */
    private val statusBarHeight by lazy { computeStatusBarHeight(this) }
    private lateinit var binding: BrowserBinding
    /**
     * Set only by `onWindowRemoved` and `onWindowOpened`, and read in `onPreviewStart`. While it
     * is still null, starting a preview adds no window to the chooser.
     */
    private var curBrowser: BrowserWindow? = null

    // Bounds of the root view, shifted up by the status bar height
    private fun getRootRect(): Rect {
        return binding.container.getViewRect(dy = -statusBarHeight)
    }

    /**
     * Created lazily, so `getString` runs on the first back press after `onCreate` rather than
     * during construction, and that one instance is reused afterwards.
     */
    private val exitToast by lazy { createExitToast(this) }

    private fun playViewPv() {
        AnalyticsHelper.logEvent(this, "browser_pv")
    }

    /**
     * Listeners are assigned before `openNewWindow`, so callbacks triggered by opening the first
     * window already reach this activity.
     */
    private fun initViews() {
        setupWindow()
        binding.chooseView.listener = this
        binding.browserView.listener = this
        binding.animateView.listener = this
        binding.browserView.openNewWindow()
    }

    override fun onWindowSelected(view: WindowContainerView, window: BrowserWindow) {
        ContainerListenerDefaults.onWindowSelected(this, view, window)
        binding.chooseView.removeWindow(window)
    }

    override fun onWindowDeactivated(view: WindowContainerView, window: BrowserWindow) {
        ContainerListenerDefaults.onWindowDeactivated(this, view, window)
        binding.chooseView.updateWindow(window)
    }

    override fun onWindowAdded(view: WindowContainerView) {
        ContainerListenerDefaults.onWindowAdded(this, view)
        // While an animation runs, only the defaults helper sees the event and the views are left
        // untouched.
        if (binding.animateView.isRunning) return
        binding.browserView.openNewWindow()
        binding.chooseView.clearWindows()
        binding.chooseView.onReset()
    }

    override fun onWindowRemoved(view: WindowContainerView, window: BrowserWindow) {
        ContainerListenerDefaults.onShowWindows(this, view, window)

        if (binding.animateView.isRunning) return

        curBrowser = window
        // If the chooser reports no bounds for this window, the animation falls back to the
        // container rectangle.
        val rect = binding.chooseView.getWindowBounds(window) ?: getRootRect()
        // The browser stays hidden until `onPreviewStop` or `onMenuDismissed` sets it visible
        // again.
        binding.browserView.visibility = View.INVISIBLE
        binding.animateView.onCoverReady(window.captureCover())
        binding.animateView.onVisibleRectChanged(rect)
        binding.animateView.onStart()
    }

    override fun onWindowCountChanged(view: WindowContainerView, action: Int) {
        ContainerListenerDefaults.onWindowCountChanged(this, view, action)
        // Only action 0 resyncs the chooser from the browser's window list. Every other action is
        // just forwarded.
        if (action == 0) {
            binding.chooseView.setWindows(binding.browserView.windowsRef)
        }
    }

    override fun onWindowSelected(view: BrowserWindowListView, window: BrowserWindow) {
        BrowserWindowEvents.onWindowSelected(this, view, window)
        binding.browserView.closeWindow(window)
    }

    override fun onWindowOpened(view: BrowserWindowListView, window: BrowserWindow) {
        BrowserWindowEvents.onWindowOpened(this, view, window)

        if (binding.animateView.isRunning) return

        // Unlike `onWindowRemoved`, this path shows the window in the browser before the animation
        // runs and ends with `onStop`.
        curBrowser = window
        val rect = binding.chooseView.getWindowBounds(window) ?: getRootRect()
        binding.browserView.showWindow(window)
        binding.animateView.onCoverReady(window.captureCover())
        binding.animateView.onVisibleRectChanged(rect)
        binding.animateView.onStop()
    }

    override fun onMenuDismissed(view: BrowserWindowListView) {
        BrowserWindowEvents.onMenuDismissed(this, view)
        if (binding.animateView.isRunning) return
        binding.browserView.openNewWindow()
        binding.browserView.visibility = View.VISIBLE
        // A null cover clears whatever cover the animation view still holds.
        binding.animateView.onCoverReady(null)
        binding.animateView.onStop()
        binding.chooseView.clearWindows()
        binding.chooseView.onReset()
    }

    /**
     * Reusing `onMenuDismissed` opens a fresh window after all windows close. If an animation is
     * running, only `closeAllWindows` takes effect.
     */
    override fun onCloseAll(view: BrowserWindowListView) {
        BrowserWindowEvents.onCloseAll(this, view)
        binding.browserView.closeAllWindows()
        onMenuDismissed(view)
    }

    override fun onPreviewStart(view: PreviewView) {
        PreviewListenerDefaults.onPreviewStart(this, view)

        binding.animateView.onCoverReady(null)
        binding.chooseView.disableInterception()
        curBrowser?.let { binding.chooseView.addWindow(it) }
    }

    override fun onPreviewStop(view: PreviewView) {
        PreviewListenerDefaults.onPreviewStop(this, view)

        binding.browserView.visibility = View.VISIBLE
        binding.chooseView.clearWindows()
        binding.chooseView.enableInterception()
    }

    override fun isLockScreen(): Boolean {
        return ActivityHelper.isLockScreen(this)
    }

    override fun onBackPressed() {
        // Visibility decides which view gets the back press: the browser's window history, or the
        // chooser's last window.
        if (binding.browserView.visibility == View.VISIBLE) {
            if (binding.browserView.canCurrentWindowGoBack()) return
        } else {
            if (binding.chooseView.selectLastWindow()) return
        }

        // When neither view consumes back, the exit hint is shown; a second back within its
        // duration finishes the activity (HintToast.show).
        exitToast.show()
    }

    companion object {
        fun start(activity: Activity, requestCode: Int) {
            val intent = Intent(activity, BrowserActivity::class.java)
            // The result comes back to the caller's `onActivityResult` under `requestCode`.
            activity.startActivityForResult(intent, requestCode)
        }

        private fun computeStatusBarHeight(activity: BrowserActivity): Int {
            return AppUtils.getStatusBarHeight(activity)
        }

        private fun createExitToast(activity: BrowserActivity): HintToast {
            val content = activity.getString(StringIds.exitHint)
            return HintToast(activity, content)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // `binding` must be assigned before `initViews`. Reading a `lateinit` property earlier
        // throws `UninitializedPropertyAccessException`.
        binding = BrowserBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initViews()
        // Runs on every `onCreate`, so a recreated activity logs the page view again.
        playViewPv()
    }
}
