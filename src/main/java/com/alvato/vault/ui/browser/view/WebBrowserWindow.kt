/*
 * Shows one browser tab as a view. It inflates the browser layout, makes itself the listener of
 * the toolbar, search, floating and navigation views, and keeps its page engine in webController,
 * whose container sits at index 0 of contentView. onPause puts the navigation view on top of that
 * container, and onTabCountChanged removes it before each load, so isNavigationAttached tells
 * which of the two is on screen. A MotionLayout moves between the normal state and a search
 * overlay: onTabAdded opens it, and submitting text or pressing back closes it. onResume fills the
 * popup menu from the controller's state at that moment, and onCreated tears the controller down
 * so that setupWebView can build a fresh one.
 */
package com.alvato.vault.ui.browser.view

import android.content.Context
import android.graphics.Bitmap
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageButton
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.motion.widget.MotionLayout
import app.base.BaseActivity
import com.blankj.utilcode.util.ClipboardUtils
import com.alvato.vault.R
import com.alvato.vault.app.AppState
import app.download.BookmarkDao
import app.download.HistoryEntry
import app.download.WebSite
import app.ui.binding.BrowserLayoutBinding
import app.ext.getHostOrNull
import app.util.captureBitmap
import app.util.getColorCompat
import app.util.removeFromParent
import app.util.replaceDelayedMessage
import app.util.showToastText
import app.browser.ImageDownloadHandler as WebController

class WebBrowserWindow : BrowserWindow, MotionLayout.TransitionListener, TabView.Listener,
    WebTextView.Listener, WebsiteBrowserView.Listener, TabAdapterView.Listener {

    /**
     * Set in onInitContext. Every other member reaches its views through it, so none of them may
     * run before that call finishes.
     */
    private lateinit var vb: BrowserLayoutBinding

    constructor(context: Context) : super(context) {
        onInitContext(context)
    }

    override fun onInitContext(context: Context) {
        super.onInitContext(context)

        // attachToParent is true, so the inflated layout becomes a child of this window.
        vb = BrowserLayoutBinding.inflate(LayoutInflater.from(context), this, true)

        vb.motionLayout.addTransitionListener(this)
        vb.toolbarView.listener = this
        vb.searchView.listener = this
        vb.floatingView.listener = this
        navigationView.listener = this
        // With no host activity, no controller is created and the window shows only the navigation
        // view.
        context.getHostOrNull()?.let {
            setupWebView(it)
        }
        // Attaches the navigation view after the web container, so a new window starts on
        // navigation and not on a blank page.
        onPause()
    }

    /**
     * onTabAdded queues message 16. onWebTextChanged and canGoBack remove it when they close the
     * overlay, so the reload runs only if the overlay stays open for 250 ms.
     */
    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        // 16: delayed refresh of the search view after it is shown
        if (msg.what == 16) {
            vb.searchView.onReload()
        }
    }

    /**
     * The MotionLayout callbacks do nothing. State changes come only from the explicit
     * transitionToStart and transitionToEnd calls in this class.
     */
    override fun onTransitionStarted(
        motionLayout: MotionLayout,
        startId: Int,
        endId: Int
    ) {
    }

    override fun onTransitionChange(
        motionLayout: MotionLayout,
        startId: Int,
        endId: Int,
        progress: Float
    ) {
    }

    override fun onTransitionCompleted(
        motionLayout: MotionLayout,
        currentId: Int
    ) {
    }

    override fun onTransitionTrigger(
        motionLayout: MotionLayout,
        triggerId: Int,
        positive: Boolean,
        progress: Float
    ) {
    }

    /**
     * Detaches the listeners and stops loading before removing the container, so no callback
     * reaches this window after teardown.
     */
    override fun onCreated() {
        super.onCreated()
        webController?.apply {
            clearListeners()
            stopLoading()
            vb.contentView.removeView(container)

            // Qualified because `this` inside apply is the controller. Nulling the field lets
            // setupWebView pass its hasWebController check and build a new controller.
            this@WebBrowserWindow.webController = null
        }
    }

    /**
     * Opens the search overlay, gives the floating view the current page (null if nothing is
     * loaded) and schedules the delayed search reload.
     */
    override fun onTabAdded(view: TabView) {
        TabViewListenerDefaults.onAddedLinked(this, view)
        vb.searchView.onShow()
        vb.floatingView.bindWebsiteStore(currentWebsite)
        vb.motionLayout.transitionToEnd()
        usHandler.replaceDelayedMessage(16, 250L)
    }

    /**
     * Removing the navigation view uncovers the web container. onUrlSelected calls this before
     * every load.
     */
    override fun onTabCountChanged() {
        super.onTabCountChanged()
        navigationView.removeFromParent()
    }

    /**
     * Loads the text first, then closes the overlay and cancels any pending search reload.
     */
    override fun onWebTextChanged(view: WebTextView, webText: String) {
        WebTextListenerDefaults.onHandleUserInput(this, view, webText)
        onUrlSelected(webText)
        vb.motionLayout.transitionToStart()
        usHandler.removeMessages(16)
    }

    /**
     * Without a controller, the navigation view is still removed but nothing is loaded.
     */
    override fun onUrlSelected(url: String) {
        super.onUrlSelected(url)
        onTabCountChanged()
        webController?.loadUserInput(url)
    }

    override fun canGoBack(): Boolean {
        // Back first closes the search overlay while it is shown.
        if (vb.motionLayout.currentState == R.id.state_search) {
            vb.motionLayout.transitionToStart()
            usHandler.removeMessages(16)
            return true
        }
        // True means back was used here. False, also when there is no controller, leaves back
        // handling to the caller.
        val webController = webController ?: return false

        return webController.handleBack()
    }

    /**
     * Builds a new HistoryEntry on each read. It is null when there is no controller or the URL is
     * empty; for example, before the first load the URL is "" and the result is null.
     */
    override val currentWebsite: HistoryEntry? get() {
        val webController = webController ?: return null
        val link = webController.url
        if (link.isEmpty()) return null

        return HistoryEntry().apply {
            url = link
            title = webController.displayTitle
        }
    }

    /**
     * Returns at once if navigation is already on screen. Otherwise it clears the toolbar text,
     * drops the controller, builds a new one and puts the navigation view back on top, so the tab
     * starts over.
     */
    override fun onTabSelected(view: TabView) {
        TabViewListenerDefaults.onTabSelected(this, view)
        if (isNavigationAttached()) return
        vb.toolbarView.setWebText("")
        onCreated()
        context.getHostOrNull()?.let {
            setupWebView(it)
        }
        onPause()
    }

    override fun onPageStarted(
        view: WebView,
        url: String
    ) {
        // The qualified super picks BrowserWindow's WebView overload. The same body runs on
        // finish, so the toolbar and the listener see the URL at both points.
        super<BrowserWindow>.onPageStarted(view, url)
        vb.toolbarView.setWebText(url)
        listener?.onWindowSelected(this)
    }

    override fun onPageFinished(
        view: WebView,
        url: String
    ) {
        super<BrowserWindow>.onPageFinished(view, url)
        vb.toolbarView.setWebText(url)
        listener?.onWindowSelected(this)
    }

    /**
     * Pauses the page engine while hidden; onShow resumes it.
     */
    override fun onHide() {
        super.onHide()
        webController?.pauseWebView()
    }

    /**
     * Refreshes the popup menu after the tab is closed.
     */
    override fun onTabClosed(view: TabView) {
        TabViewListenerDefaults.onTabClosed(this, view)
        onResume()
    }

    /**
     * RGB_565 stores 2 bytes per pixel and no alpha. A 1080×1920 cover takes 1080 × 1920 × 2 =
     * 4,147,200 bytes. The same bitmap is kept in coverStore and returned.
     */
    override fun captureCover(): Bitmap? {
        coverStore = vb.contentView.captureBitmap(Bitmap.Config.RGB_565)
        listener?.onWindowDeactivated(this)
        return coverStore
    }

    override fun onShow() {
        super.onShow()
        webController?.resumeWebView()
    }

    override fun onTabRefreshed(view: TabView) {
        TabViewListenerDefaults.onDeactivated(this, view)
        listener?.onWindowClosed(this)
    }

    /**
     * Each call fills the menu again from the current state. Every item dismisses the menu before
     * it acts.
     */
    override fun onResume() {
        super.onResume()

        val menuView = menuWindow.createView(vb.toolbarView, R.layout.popup_browser_menu)

        menuView.findViewById<View>(R.id.tv_new_tab)
            .setOnClickListener {
                menuWindow.dismiss()
                listener?.onWindowActivated(this)
            }

        menuView.findViewById<View>(R.id.tv_history)
            .setOnClickListener {
                menuWindow.dismiss()
                openHistory()
            }

        menuView.findViewById<View>(R.id.tv_downloads)
            .setOnClickListener {
                menuWindow.dismiss()
                openDownloads()
            }

        menuView.findViewById<View>(R.id.tv_bookmarks)
            .setOnClickListener {
                menuWindow.dismiss()
                openBookmarks()
            }

        val swBrowserMode = menuView.findViewById<SwitchCompat>(R.id.sw_browser_mode)
        val swCurrent = swBrowserMode.apply {
            // The switch shows AppState.instance.isSetup as it is when the menu is built. Tapping
            // the icon toggles the switch and closes the menu.
            isChecked = AppState.instance.isSetup
        }
        menuView.findViewById<View>(R.id.ic_browser_mode)
            .setOnClickListener {
                toggleSwitch(swCurrent)
                menuWindow.dismiss()
            }

        val forwardButton: ImageButton = menuView.findViewById(R.id.ib_forward)
        val bookmarkButton: ImageButton = menuView.findViewById(R.id.ib_bookmark)
        val bookmarkEditButton: ImageButton = menuView.findViewById(R.id.ib_bookmark_edit)
        val reloadButton: ImageButton = menuView.findViewById(R.id.ib_reload)
        val stopButton: ImageButton = menuView.findViewById(R.id.ib_stop)

        // The local copy allows the smart cast below. The click lambdas keep this controller even
        // if onCreated later sets the field to null.
        val webController = webController

        // With no controller, or with navigation on screen, every page action is disabled and
        // greyed with desc_text_color.
        if (isNavigationAttached() || webController == null) {
            forwardButton.isEnabled = false
            bookmarkButton.isEnabled = false
            bookmarkEditButton.visibility = View.GONE
            reloadButton.isEnabled = false
            stopButton.visibility = View.GONE

            forwardButton.setColorFilter(context.getColorCompat(R.color.desc_text_color))
            reloadButton.setColorFilter(context.getColorCompat(R.color.desc_text_color))
            bookmarkButton.setColorFilter(context.getColorCompat(R.color.desc_text_color))
        } else {
            // The progress listener hides the bar only at 100. At progress 40 the bar is visible,
            // so Stop replaces Reload.
            if (vb.pbLoadProgress.visibility == View.VISIBLE) {
                reloadButton.visibility = View.GONE
                stopButton.visibility = View.VISIBLE
                stopButton.setOnClickListener {
                    menuWindow.dismiss()
                    webController.stopLoading()
                }
            } else {
                reloadButton.visibility = View.VISIBLE
                stopButton.visibility = View.GONE
                reloadButton.setColorFilter(context.getColorCompat(R.color.title_text_color))
                reloadButton.setOnClickListener {
                    menuWindow.dismiss()
                    webController.reloadPage()
                }
            }
            if (webController.canGoForward) {
                forwardButton.isEnabled = true
                forwardButton.setColorFilter(context.getColorCompat(R.color.title_text_color))
                forwardButton.setOnClickListener {
                    menuWindow.dismiss()
                    webController.goForward()
                }
            } else {
                forwardButton.isEnabled = false
                forwardButton.setColorFilter(context.getColorCompat(R.color.desc_text_color))
            }

            // The URL is read when the menu is built, so "add bookmark" saves that URL. The title
            // is read only on click.
            val url = webController.url
            val bookmark = BookmarkDao.findByUrl(url)
            if (bookmark != null) {
                bookmarkButton.visibility = View.GONE
                bookmarkEditButton.visibility = View.VISIBLE
                bookmarkEditButton.setOnClickListener {
                    menuWindow.dismiss()
                    openBookmarkEditor(bookmark)
                }
            } else {
                bookmarkButton.visibility = View.VISIBLE
                bookmarkEditButton.visibility = View.GONE
                bookmarkButton.setOnClickListener {
                    menuWindow.dismiss()
                    addBookmark(url, webController.displayTitle)
                }
            }
        }
    }

    /**
     * Copies the URL to the clipboard and confirms with a toast.
     */
    override fun onPageStarted(
        view: WebsiteBrowserView,
        webUrl: String
    ) {
        WebUrlListenerDefaults.onWebsiteStoreReady(this, view, webUrl)
        ClipboardUtils.copyText(webUrl)
        val s = context.getString(R.string.copied_link)
        context.showToastText(s)
    }

    /**
     * Shows the finished URL in the search view.
     */
    override fun onPageFinished(
        view: WebsiteBrowserView,
        webUrl: String
    ) {
        WebUrlListenerDefaults.onPageFinishedLinked(this, view, webUrl)
        vb.searchView.setWebText(webUrl)
    }

    /**
     * Goes through onUrlSelected, so the navigation view is removed before the load.
     */
    override fun onItemSelected(
        view: TabAdapterView,
        item: WebSite
    ) {
        TabItemListenerDefaults.onItemSelected(this, view, item)
        onUrlSelected(item.link)
    }

    /**
     * removeFromParent must come first: adding a view that still has a parent throws. Added last,
     * the view draws above the web container at index 0.
     */
    override fun onPause() {
        super.onPause()
        navigationView.removeFromParent()
        vb.contentView.addView(navigationView)
    }

    /**
     * The toolbar shows the tab count as well.
     */
    override fun setTabNumber(number: Int) {
        super.setTabNumber(number)
        vb.toolbarView.setTabNumber(number)
    }

    // True while the navigation view is shown in place of a web page
    protected fun isNavigationAttached(): Boolean =
        vb.contentView.indexOfChild(navigationView) != -1

    /**
     * Returns early when a controller exists, so repeated calls keep one controller. If
     * construction throws, the stack trace is printed, the field stays null, the window stays on
     * navigation and the menu shows the disabled state.
     */
    override fun setupWebView(activity: BaseActivity) {
        super.setupWebView(activity)
        if (hasWebController()) return

        val webController = try {
            WebController(activity)
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
            null
        }
        webController?.let {
            // Index 0 keeps the page under the navigation view. -1 is MATCH_PARENT for both width
            // and height.
            vb.contentView.addView(it.container, 0, FrameLayout.LayoutParams(-1, -1))

            // Sends the controller's page events to the WebView overloads, which update the
            // toolbar and notify the listener.
            it.setPageStartedListener { webView, url ->
                this.onPageStarted(webView, url)
            }
            it.setPageFinishedListener { webView, url ->
                this.onPageFinished(webView, url)
            }
            // The bar is hidden only at exactly 100. Any other value shows it with that progress.
            it.setProgressListener { progress ->
                if (progress == 100) {
                    vb.pbLoadProgress.visibility = View.GONE
                } else {
                    vb.pbLoadProgress.visibility = View.VISIBLE
                    vb.pbLoadProgress.progress = progress
                }
            }

            // Assigned last, so hasWebController only sees a controller that is fully wired.
            this.webController = it
        }
    }
}
