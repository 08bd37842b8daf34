/*
 * Base frame layout for a page view that reports page start and finish URLs to its listener and
 * keeps an optional HistoryEntry. Subclasses can fill it through bindWebsiteStore, which does
 * nothing here.
 */
package com.alvato.vault.ui.browser.view

import android.content.Context
import android.util.AttributeSet
import com.alvato.support.core.widget.common.HandlerFrameLayout
import app.download.HistoryEntry

abstract class WebsiteBrowserView(context: Context, attrs: AttributeSet) :
    HandlerFrameLayout(context, attrs) {

    interface Listener {
        fun onPageStarted(view: WebsiteBrowserView, webUrl: String) {}
        fun onPageFinished(view: WebsiteBrowserView, webUrl: String) {}
    }

    var listener: Listener? = null

    protected var websiteStore: HistoryEntry? = null

    init {
        initialize(context)
    }

    private fun initialize(context: Context) {}

    open fun bindWebsiteStore(store: HistoryEntry?) {}
}
