/*
 * Base frame layout for a list of browser windows: subclasses supply the TabAdapter through
 * buildListAdapter, and the window methods here forward each change to that adapter. A dropdown
 * popup and the screen and status bar sizes are each created on first read and then kept. Touch
 * handling reads one flag, which enableInterception, disableInterception and
 * setInterceptTouchEvent all write; while it is true, this view consumes every touch.
 */
package com.alvato.vault.ui.browser.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import app.browser.TabAdapter
import com.blankj.utilcode.util.ScreenUtils
import com.alvato.support.core.widget.common.HandlerFrameLayout
import app.popup.DropdownPopup
import app.media3.AppUtils

abstract class BrowserWindowListView(context: Context, attrs: AttributeSet) :
    HandlerFrameLayout(context, attrs) {

    /**
     * Calls go to the single listener field; nothing in this class invokes them, so subclasses
     * decide when each one fires.
     */
    interface Listener {
        fun onWindowOpened(view: BrowserWindowListView, window: BrowserWindow)
        fun onMenuDismissed(view: BrowserWindowListView)
        fun onWindowSelected(view: BrowserWindowListView, window: BrowserWindow)
        fun onCloseAll(view: BrowserWindowListView)
    }

    /**
     * The first read calls the subclass's buildListAdapter, so that override must be able to work
     * whenever the adapter is first touched, even from code that runs while the object is still
     * being constructed.
     */
    protected val listAdapter by lazy { adapterFactory(this) }
    protected val menuWindow by lazy { createMenuWindow(this) }
    /**
     * These sizes are read once and cached, so a later rotation or resize does not change them.
     */
    protected val statusBarHeight by lazy { readStatusBarHeight(this) }
    protected val screenWidth by lazy { readScreenWidth() }
    protected val screenHeight by lazy { readScreenHeight() }

    var listener: Listener? = null

    // While set, touch events are consumed here instead of reaching the children
    private var intercepting: Boolean = false

    init {
        initialize(context)
    }

    private fun initialize(context: Context) {

    }

    private fun adapterFactory(view: BrowserWindowListView): TabAdapter {
        return view.buildListAdapter()
    }

    private fun createMenuWindow(view: BrowserWindowListView): DropdownPopup {
        return DropdownPopup(view.context)
    }

    private fun readScreenHeight(): Int {
        return ScreenUtils.getScreenHeight()
    }

    private fun readScreenWidth(): Int {
        return ScreenUtils.getScreenWidth()
    }

    private fun readStatusBarHeight(view: BrowserWindowListView): Int {
        return AppUtils.getStatusBarHeight(view.context)
    }

    open fun addWindow(window: BrowserWindow) {
        listAdapter.selectWindow(window)
    }

    open fun clearWindows() {
        listAdapter.clearSelection()
    }

    open fun enableInterception() {
        intercepting = true
    }

    open fun disableInterception() {
        intercepting = false
    }

    open fun setWindows(windows: List<BrowserWindow>) {
        listAdapter.setWindows(windows.toMutableList())
    }

    open fun removeWindow(window: BrowserWindow) {
        listAdapter.updateWindowState(window)
    }

    open fun updateWindow(window: BrowserWindow) {
        listAdapter.updateWindowIcon(window)
    }

    open fun onWindowSelected(window: BrowserWindow) {}

    open fun onReset() {}

    /**
     * Returning true takes the gesture away from the children and routes it to onTouchEvent below.
     * That method also returns true, so the whole gesture stays with this view until the flag is
     * cleared.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return if (intercepting) {
            true
        } else {
            super.onInterceptTouchEvent(ev)
        }
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return if (intercepting) {
            true
        } else {
            super.onTouchEvent(event)
        }
    }

    protected fun setInterceptTouchEvent(intercept: Boolean) {
        intercepting = intercept
    }

    protected abstract fun buildListAdapter(): TabAdapter
}
