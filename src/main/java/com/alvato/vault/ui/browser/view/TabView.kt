/*
 * Base frame layout for one tab, with a listener for select, close, add and refresh events and
 * empty hooks for the tab number and page text that subclasses override.
 */
package com.alvato.vault.ui.browser.view

import android.content.Context
import android.util.AttributeSet
import com.alvato.support.core.widget.common.HandlerFrameLayout

abstract class TabView(context: Context, attrs: AttributeSet) :
    HandlerFrameLayout(context, attrs) {

    /**
     * Every callback has an empty default body, so a listener implements only the ones it needs.
     */
    interface Listener {
        fun onTabSelected(view: TabView) {}
        fun onTabClosed(view: TabView) {}
        fun onTabAdded(view: TabView) {}
        fun onTabRefreshed(view: TabView) {}
    }

    var listener: Listener? = null

    init {
        initialize(context)
    }

    protected open fun initialize(context: Context) {}

    open fun setTabNumber(number: Int) {}

    open fun setWebText(text: String) {}
}
