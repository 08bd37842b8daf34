/*
 * Base for one browser window inside a container: subclasses supply canGoBack and captureCover,
 * and may override the many empty hooks. The menu popup and tab navigation view are built lazily
 * on first use. Bookmark and history pickers are launched through the host activity, and a
 * returned URL is passed to onUrlSelected. The class also toggles incognito mode, shared through
 * AppState and AppSettings, and stores new bookmarks.
 */
package com.alvato.vault.ui.browser.view

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.webkit.WebView
import androidx.appcompat.widget.SwitchCompat
import app.base.BaseActivity
import app.browser.ImageDownloadHandler
import app.download.Bookmark
import app.download.BookmarkDao
import app.download.HistoryEntry
import app.ext.getHostOrNull
import app.media3.IdGenerator
import app.popup.DropdownPopup
import app.prefs.AppSettings
import app.resources.StringIds
import app.util.showToastResId
import com.alvato.support.core.widget.common.HandlerFrameLayout
import com.alvato.vault.app.AppState
import com.alvato.vault.ui.browser.controller.BookmarkActivity
import com.alvato.vault.ui.browser.controller.BookmarkEditActivity
import com.alvato.vault.ui.browser.controller.DownloadActivity
import com.alvato.vault.ui.browser.controller.HistoryActivity

/**
 * Base class of a browser window shown inside a BrowserView.
 */
abstract class BrowserWindow(context: Context): HandlerFrameLayout(context) {
    var listener: WindowListener? = null

    /**
     * The popup is created on the first read of menuWindow, not when the window is constructed.
     */
    private val menuWindowLazy = lazy { DropdownPopup(context) }
    protected val menuWindow: DropdownPopup by menuWindowLazy

    protected var webController: ImageDownloadHandler? = null
    /**
     * Default backing value for windowCover; subclasses may override that getter instead.
     */
    protected var coverStore: Bitmap? = null
    open val currentWebsite: HistoryEntry?
        get() = null
    open val windowCover: Bitmap?
        get() = coverStore

    private val navigationViewLazy = lazy { TabGridView(context) }
    /**
     * Declared as TabAdapterView but built as a TabGridView, and only on first access.
     */
    protected val navigationView: TabAdapterView by navigationViewLazy

    private fun initView(context: Context) {

    }

    protected open fun onCreated() {

    }

    abstract fun canGoBack(): Boolean

    abstract fun captureCover(): Bitmap?

    protected open fun hasWebController(): Boolean {
        return webController != null
    }

    protected open fun setupWebView(activity: BaseActivity) {

    }

    protected open fun onTabCountChanged() {

    }

    protected open fun openBookmarkEditor(bookmark: Bookmark) {
        BookmarkEditActivity.start(context, bookmark)
    }

    protected open fun openBookmarks() {
        // If the context yields no host activity, the picker is not opened.
        val activity = context.getHostOrNull() ?: return
        activity.launchIntent(BookmarkActivity.createIntent(activity)) { result ->
            val url = result.data?.getStringExtra("EXTRA_URL") ?: ""
            if (result.resultCode == Activity.RESULT_OK && url.isNotEmpty()) {
                onUrlSelected(url)
            }
        }
    }

    protected open fun openDownloads() {
        DownloadActivity.start(context)
    }

    protected open fun openHistory() {
        val activity = context.getHostOrNull() ?: return
        activity.launchIntent(HistoryActivity.createIntent(activity)) { result ->
            val url = result.data?.getStringExtra("EXTRA_URL") ?: ""
            if (result.resultCode == Activity.RESULT_OK && url.isNotEmpty()) {
                onUrlSelected(url)
            }
        }
    }

    protected open fun onUrlSelected(text: String) {

    }

    protected open fun onPageStarted(view: WebView, url: String) {

    }

    protected open fun onPageFinished(view: WebView, url: String) {

    }

    open fun onHide() {

    }

    open fun onShow() {

    }

    /**
     * Flips the shared AppState flag, not the switch's own state, then forces the switch to match.
     * For example, with isSetup true the switch is unchecked, the flag and saved incognito setting
     * become false, and the "off" toast is shown.
     */
    protected open fun toggleSwitch(switch: SwitchCompat) {
        if (AppState.instance.isSetup) {
            switch.isChecked = false
            AppState.instance.isSetup = false

            AppSettings.setWebIncognitoMode(false)

            context.showToastResId(StringIds.incognitoOffToast)
        } else {
            switch.isChecked = true
            AppState.instance.isSetup = true

            AppSettings.setWebIncognitoMode(true)

            context.showToastResId(StringIds.incognitoOnToast)
        }
    }

    protected open fun addBookmark(webUrl: String, webName: String) {
        // One timestamp feeds the generated uid, lastTime and sortId, the last as its decimal
        // string.
        val now = System.currentTimeMillis()
        val uId = IdGenerator.generateId(now)
        val bookmark = Bookmark().apply {
            uid = uId
            this.webUrl = webUrl
            this.webName = webName
            lastTime = now
            sortId = now.toString()
        }
        BookmarkDao.insertIfAbsent(bookmark)

        // The toast is shown after every call, whatever the insert did.
        context.showToastResId(StringIds.bookmarkAddedToast)
    }

    protected open fun onResume() {

    }

    protected open fun onPause() {

    }

    open fun setTabNumber(number: Int) {

    }

    /**
     * Every method has an empty default body, so implementers override only the events they need.
     */
    interface WindowListener {
        fun onWindowActivated(view: BrowserWindow) {}
        fun onWindowDeactivated(view: BrowserWindow) {}
        fun onWindowSelected(view: BrowserWindow) {}
        fun onWindowClosed(view: BrowserWindow) {}
    }

    init {
        initView(context)
    }

    companion object {
    }
}
