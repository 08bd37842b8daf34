/*
 * Base frame layout for a page text field: show, clear, reload and the text setter are empty hooks
 * for subclasses, and text changes go out through the listener.
 */
package com.alvato.vault.ui.browser.view

import android.content.Context
import android.util.AttributeSet
import com.alvato.support.core.widget.common.HandlerFrameLayout

abstract class WebTextView(context: Context, attrs: AttributeSet) :
    HandlerFrameLayout(context, attrs) {

    interface Listener {
        fun onWebTextChanged(view: WebTextView, webText: String) {}
    }

    var listener: Listener? = null

    init {
        initialize(context)
    }

    private fun initialize(context: Context) {}

    open fun onShow() {}

    /**
     * Only subclasses can call or override this refresh hook.
     */
    protected open fun onRefresh() {}

    open fun onClear() {}

    open fun onReload() {}

    open fun setWebText(text: String) {}
}
