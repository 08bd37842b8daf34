/*
 * Base frame layout that holds an ImageTextAdapter for subclasses to display, with a listener that
 * receives the WebSite the user picks.
 */
package com.alvato.vault.ui.browser.view

import android.content.Context
import app.browser.ImageTextAdapter
import com.alvato.support.core.widget.common.HandlerFrameLayout
import app.download.WebSite

abstract class TabAdapterView(context: Context) : HandlerFrameLayout(context) {

    interface Listener {
        fun onItemSelected(view: TabAdapterView, item: WebSite) {}
    }

    /**
     * Built from this view's context on first read, so each view gets its own adapter.
     */
    protected val listAdapter by lazy { createListAdapter(this) }

    var listener: Listener? = null

    init {
        initialize(context)
    }

    private fun initialize(context: Context) {}

    private fun createListAdapter(view: TabAdapterView): ImageTextAdapter {
        return ImageTextAdapter(view.context)
    }
}
