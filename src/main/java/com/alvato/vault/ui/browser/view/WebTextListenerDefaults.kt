package com.alvato.vault.ui.browser.view

/**
 * No-op handler for WebTextView events. It takes the listener and the source view, so callers can
 * delegate to it.
 */
object WebTextListenerDefaults {

    fun onHandleUserInput(listener: WebTextView.Listener, view: WebTextView, webText: String) {
    }
}
