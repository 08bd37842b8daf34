/*
 * Base container that keeps the ordered list of BrowserWindow children and a ContainerListener.
 * Open, close and show operations and the count hook are empty here; subclasses add the views and
 * notify the listener. Listener methods have empty defaults.
 */
package com.alvato.vault.ui.browser.view

import android.content.Context
import android.util.AttributeSet
import com.alvato.support.core.widget.common.HandlerFrameLayout

abstract class WindowContainerView(context: Context, attrs: AttributeSet) : HandlerFrameLayout(context, attrs) {
    interface ContainerListener {
        fun onWindowAdded(view: WindowContainerView) {}
        fun onWindowRemoved(view: WindowContainerView, window: BrowserWindow) {}
        fun onWindowCountChanged(view: WindowContainerView, count: Int) {}
        fun onWindowSelected(view: WindowContainerView, window: BrowserWindow) {}
        fun onWindowDeactivated(view: WindowContainerView, window: BrowserWindow) {}
    }

    var listener: ContainerListener? = null

    private val windowsLazy = lazy { mutableListOf<BrowserWindow>() }
    /**
     * The list is created on its first access.
     */
    protected val windows: MutableList<BrowserWindow> by windowsLazy

    /**
     * Returns the same list typed read-only, not a copy, so later changes show through.
     */
    open val windowsRef: List<BrowserWindow>
        get() = windows

    init {
        initView(context)
    }

    private fun initView(context: Context) {

    }

    open fun openNewWindow() {

    }

    open fun closeAllWindows() {

    }

    open fun closeWindow(window: BrowserWindow) {

    }

    open fun showWindow(window: BrowserWindow) {

    }

    protected open fun onWindowCountChanged() {

    }

    companion object {
    }
}
