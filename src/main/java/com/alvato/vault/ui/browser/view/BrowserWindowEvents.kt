/*
 * Groups four window-list callbacks, each taking the list listener and the list view, with the
 * chosen window as well for selection and opening. Every body is empty, so a call has no effect.
 */
package com.alvato.vault.ui.browser.view

object BrowserWindowEvents {

    fun onCloseAll(
        listener: BrowserWindowListView.Listener,
        view: BrowserWindowListView
    ) {
    }

    fun onMenuDismissed(
        listener: BrowserWindowListView.Listener,
        view: BrowserWindowListView
    ) {
    }

    fun onWindowSelected(
        listener: BrowserWindowListView.Listener,
        view: BrowserWindowListView,
        window: BrowserWindow
    ) {
    }

    fun onWindowOpened(
        listener: BrowserWindowListView.Listener,
        view: BrowserWindowListView,
        window: BrowserWindow
    ) {
    }
}
