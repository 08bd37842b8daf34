package com.alvato.vault.ui.browser.view

/**
 * No-op handlers for PreviewView events. Each takes the listener and the source view, so callers
 * can delegate to them.
 */
object PreviewListenerDefaults {

    fun onPreviewStart(listener: PreviewView.PreviewListener, view: PreviewView) {
    }

    fun onPreviewStop(listener: PreviewView.PreviewListener, view: PreviewView) {
    }
}
