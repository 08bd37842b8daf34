package com.alvato.vault.ui.browser.view

/**
 * No-op handlers for WindowContainerView events. Each takes the listener and the source view, so
 * callers can delegate to them.
 */
object ContainerListenerDefaults {

    fun onWindowAdded(listener: WindowContainerView.ContainerListener, view: WindowContainerView) {
    }

    fun onWindowSelected(listener: WindowContainerView.ContainerListener, view: WindowContainerView, window: BrowserWindow) {
    }

    fun onWindowDeactivated(listener: WindowContainerView.ContainerListener, view: WindowContainerView, window: BrowserWindow) {
    }

    fun onShowWindows(listener: WindowContainerView.ContainerListener, view: WindowContainerView, window: BrowserWindow) {
    }

    fun onWindowCountChanged(listener: WindowContainerView.ContainerListener, view: WindowContainerView, action: Int) {
    }
}
