package com.alvato.vault.ui.browser.view

import android.content.Context
import android.util.AttributeSet
import android.view.View

/**
 * Holds the open browser windows, shows one of them at a time and
 * reports window changes to its listener.
 */
class BrowserView(context: Context, attrs: AttributeSet): WindowContainerView(context, attrs), BrowserWindow.WindowListener {
    init {
        initView(context)
    }

    private fun initView(context: Context) {

    }

    /**
     * The cover is captured before the container listener is told, so the listener runs after the
     * capture.
     */
    override fun onWindowActivated(view: BrowserWindow) {
        super<BrowserWindow.WindowListener>.onWindowActivated(view)

        view.captureCover()

        listener?.onWindowAdded(this)
    }

    /**
     * Creates and adds a new tab to this browser panel.
     */
    override fun openNewWindow() {
        super.openNewWindow()

        // The listener is set before the window is added, so its callbacks reach this panel from
        // the start.
        val win = WebBrowserWindow(context)
        win.listener = this
        addView(win)
        windows.add(win)

        // The window must already be in the list: showWindow hides every other listed window and
        // keeps this one visible.
        showWindow(win)

        // Renumbers every window, including the new one. The container listener always gets 0
        // here, not the window total.
        onWindowCountChanged()
        listener?.onWindowCountChanged(this, 0)
    }

    /**
     * Removes all tabs from this panel.
     */
    override fun closeAllWindows() {
        super.closeAllWindows()

        // No renumbering is needed because no windows are left. The listener always gets 1 as the
        // count.
        removeAllViews()
        windows.clear()

        listener?.onWindowCountChanged(this, 1)
    }

    /**
     * Removes the given window from this panel.
     */
    override fun closeWindow(window: BrowserWindow) {
        super.closeWindow(window)

        // The window leaves both the view tree and the list before renumbering, so the remaining
        // windows get the reduced total. No other window is shown here.
        removeView(window)
        windows.remove(window)
        onWindowCountChanged()

        listener?.onWindowCountChanged(this, 1)
    }

    /**
     * Shows the given window and hides all other windows.
     */
    override fun showWindow(window: BrowserWindow) {
        super.showWindow(window)

        // The target is made visible even if it is not in the list. canCurrentWindowGoBack depends
        // on at most one listed window being visible.
        window.visibility = View.VISIBLE
        window.onShow()
        for (v in windows) {
            if (window != v) {
                v.visibility = View.GONE
            }
        }
    }

    /**
     * Callback triggered to indicate that the set or count of browser windows
     * added to this browser panel has changed.
     */
    override fun onWindowCountChanged() {
        super.onWindowCountChanged()

        // Every window gets the same total, not its own position; with 3 windows each shows 3.
        val count = windows.size
        for (v in windows) {
            v.setTabNumber(count)
        }
    }

    /**
     * Uses the first visible window. Returns false when none is visible, for example with an empty
     * list.
     */
    fun canCurrentWindowGoBack(): Boolean {
        for (w in windows) {
            if (w.visibility == View.VISIBLE) {
                return w.canGoBack()
            }
        }
        return false
    }

    /**
     * Callback triggered to indicate that the given window has been closed.
     */
    override fun onWindowClosed(view: BrowserWindow) {
        super<BrowserWindow.WindowListener>.onWindowClosed(view)

        listener?.onWindowRemoved(this, view)
    }

    /**
     * Callback triggered to indicate that the given tab has been deactivated.
     */
    override fun onWindowDeactivated(view: BrowserWindow) {
        super.onWindowDeactivated(view)

        // The window is hidden before the listener is told.
        view.onHide()
        listener?.onWindowDeactivated(this, view)
    }

    /**
     * Callback triggered to indicate that the given window has been selected.
     */
    override fun onWindowSelected(view: BrowserWindow) {
        super<BrowserWindow.WindowListener>.onWindowSelected(view)

        listener?.onWindowSelected(this, view)
    }

}
