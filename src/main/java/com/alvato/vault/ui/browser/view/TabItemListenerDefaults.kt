package com.alvato.vault.ui.browser.view

import app.download.WebSite

/**
 * No-op handler for TabAdapterView events. It takes the listener and the source view, so callers
 * can delegate to it.
 */
object TabItemListenerDefaults {

    fun onItemSelected(listener: TabAdapterView.Listener, view: TabAdapterView, item: WebSite) {
    }
}
