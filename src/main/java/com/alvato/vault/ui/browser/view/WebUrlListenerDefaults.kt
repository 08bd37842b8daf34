package com.alvato.vault.ui.browser.view

/**
 * No-op handlers for WebsiteBrowserView events. Each takes the listener and the source view, so
 * callers can delegate to them.
 */
object WebUrlListenerDefaults {

    fun onWebsiteStoreReady(listener: WebsiteBrowserView.Listener, view: WebsiteBrowserView, webUrl: String) {
    }

    fun onPageFinishedLinked(listener: WebsiteBrowserView.Listener, view: WebsiteBrowserView, webUrl: String) {
    }
}
