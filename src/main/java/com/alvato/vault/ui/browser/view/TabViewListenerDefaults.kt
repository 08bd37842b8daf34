package com.alvato.vault.ui.browser.view

/**
 * No-op handlers for TabView events. Each takes the listener and the source view, so callers can
 * delegate to them.
 */
object TabViewListenerDefaults {

    fun onTabSelected(listener: TabView.Listener, view: TabView) {
    }

    fun onTabClosed(listener: TabView.Listener, view: TabView) {
    }

    fun onAddedLinked(listener: TabView.Listener, view: TabView) {
    }

    fun onDeactivated(listener: TabView.Listener, view: TabView) {
    }
}
