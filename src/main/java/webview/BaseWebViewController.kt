/*
 * Hosts WebViews inside a FrameLayout for an activity and manages their settings, navigation,
 * popup windows, file uploads and fullscreen video. A subclass supplies each WebView through
 * createWebView. The first one is built and configured during construction. Each popup window the
 * page opens is configured the same way and stacked on top in container, and the topmost child is
 * the view that loading, navigation and lifecycle calls act on. Page events flow from the inner
 * WebViewClient and WebChromeClient classes into open hook methods, whose default versions forward
 * to optional listeners. A file upload spans two calls: the chooser client stores the page's
 * callback and launches a picker with request code 2001, and the host must pass the activity
 * result to onActivityResult to deliver or cancel it.
 */
package webview

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.net.Uri
import android.os.Message
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.webkit.JavascriptInterface
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebChromeClient.CustomViewCallback
import android.webkit.WebChromeClient.FileChooserParams
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import app.log.Logger2
import app.base.BaseActivity as BaseMediaActivity
import app.media3.UriPathHelper
import app.util.getColorCompat
import app.util.removeUnsafeJavascriptInterfaces
import java.io.File

abstract class BaseWebViewController(protected val activity: BaseMediaActivity) {
    /**
     * Called once, lazily, for the initial view and again for every popup window in
     * onCreateWindow; returning null leaves the container empty, so most public calls become
     * no-ops.
     */
    abstract fun createWebView(): WebView?

    val container: FrameLayout = FrameLayout(activity)
    /**
     * The lazy wrapper ensures the initial view is created only once, on first access from init,
     * and is reused by every later read of initialWebView.
     */
    private val webViewLazy = lazy { createWebView() }
    private val initialWebView: WebView?
        get() = webViewLazy.value

    private var progressListener: ((progress: Int) -> Unit)? = null
    private var pageStartedListener: ((view: WebView, url: String) -> Unit)? = null
    private var pageFinishedListener: ((view: WebView, url: String) -> Unit)? = null
    /**
     * Holds the page's pending upload callback between onShowFileChooser and onActivityResult; it
     * is nulled after each delivery so one callback is never answered twice.
     */
    private var fileCallback: ValueCallback<Array<Uri>>? = null
    private var resourceLoadedListener: ((view: WebView, url: String) -> Unit)? = null
    private var historyUpdatedListener: ((view: WebView, url: String) -> Unit)? = null
    /**
     * customView, customViewContainer and customViewCallback together describe the fullscreen
     * video state; customView being non-null is what marks fullscreen as active.
     */
    private var customView: View? = null
    private var customViewContainer: FrameLayout? = null
    private var customViewCallback: CustomViewCallback? = null
    /**
     * Accept type recorded by startFileChooser and read later by openFileChooser, because
     * permission granting happens between the two.
     */
    private var mimeType: String = ""

    /**
     * This runs in the base constructor, so subclass overrides called from setupWebView
     * (createWebView, getUserAgent, onWebViewCreated and the others) run before subclass
     * properties are initialized and must not depend on them.
     */
    init {
        setupWebView(initialWebView)
    }

    private fun setupWebView(webView: WebView?) {
        val wv = webView ?: return
        // Children are appended in creation order, and activeWebView relies on this: the last
        // child added is treated as the visible one.
        container.addView(wv, FrameLayout.LayoutParams(-1, -1))

        wv.removeUnsafeJavascriptInterfaces()
        with(wv.settings) {
            javaScriptEnabled = true
            domStorageEnabled = true
            databaseEnabled = true
            cacheMode = WebSettings.LOAD_DEFAULT
            useWideViewPort = true
            allowFileAccess = true
            setSupportZoom(true)
            loadWithOverviewMode = true
            javaScriptCanOpenWindowsAutomatically = true
            layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
            builtInZoomControls = true
            // WebView calls onCreateWindow only when this is true, so with the default false,
            // window.open requests never reach BaseChromeClient.onCreateWindow.
            setSupportMultipleWindows(supportsMultipleWindows())
            setGeolocationEnabled(true)
            displayZoomControls = false
            // A null user agent leaves the WebView's default string in place.
            this@BaseWebViewController.getUserAgent()?.let { setUserAgentString(it) }
        }

        wv.webViewClient = PageWebViewClient()
        // BaseChromeClient handles windows, progress and icons only, while FileChooserChromeClient
        // adds file uploads and fullscreen video on top of it.
        wv.webChromeClient = if (usesVideoChromeClient()) {
            BaseChromeClient()
        } else {
            FileChooserChromeClient()
        }

        onWebViewCreated(wv)
    }

    protected open fun onWebViewCreated(webView: WebView) {}
    protected open fun usesVideoChromeClient(): Boolean = false
    protected open fun supportsMultipleWindows(): Boolean = false
    protected open fun getUserAgent(): String? = null

    /**
     * Returning true claims the URL before the built-in routing in PageWebViewClient runs, and
     * that routing is then skipped.
     */
    protected open fun shouldOverrideUrl(view: WebView, url: String): Boolean = false
    protected open fun onResourceLoaded(view: WebView, url: String) {
        resourceLoadedListener?.invoke(view, url)
    }

    protected open fun onHistoryUpdated(view: WebView, url: String) {
        historyUpdatedListener?.invoke(view, url)
    }

    protected open fun onPageStarted2(view: WebView, url: String) {
        pageStartedListener?.invoke(view, url)
    }

    protected open fun onPageFinished2(view: WebView, url: String) {
        pageFinishedListener?.invoke(view, url)
    }

    protected open fun onProgressChanged2(progress: Int) {
        progressListener?.invoke(progress)
    }

    protected open fun onIconReceived(view: WebView, icon: Bitmap?) {}

    // Reports long presses on images (or linked images) to onImageLongPressed.
    protected open fun handleLongPress(webView: WebView) {
        val hitTestResult = webView.hitTestResult
        val type = hitTestResult.type
        if (type != WebView.HitTestResult.IMAGE_TYPE &&
                type != WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE
        ) {
            return
        }
        // For image hits, extra carries the image URL; a missing value becomes empty and is
        // ignored.
        val extra = hitTestResult.extra ?: ""
        if (extra.isNotEmpty()) {
            onImageLongPressed(extra)
        }
    }

    protected open fun onImageLongPressed(imageUrl: String) {}

    protected open fun enableLongPressHandling(webView: WebView) {
        webView.setOnLongClickListener {
            handleLongPress(webView)
            // Returning false leaves the long press unconsumed, so the WebView's own long-press
            // handling still runs. Nothing in this class calls this method.
            false
        }
    }

    val activeWebView: WebView?
        get() = if (container.childCount > 1) {
            // With popups open, the newest window is active; otherwise the initial view is, which
            // may be null.
            container.getChildAt(container.childCount - 1) as WebView
        } else {
            initialWebView
        }

    fun loadUrl(url: String) {
        try {
            val wv = activeWebView ?: return
            wv.loadUrl(url)
            // The hook is fired here as well as from PageWebViewClient.onPageStarted, so a
            // listener can see more than one start for a single load.
            onPageStarted2(wv, url)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun reloadPage() {
        activeWebView?.reload()
    }

    /**
     * resumeTimers and pauseTimers affect JavaScript timers of all WebViews in the process, while
     * onResume and onPause touch only the active view.
     */
    fun resumeWebView(resumeTimers: Boolean = true) {
        activeWebView?.onResume()
        if (resumeTimers) {
            activeWebView?.resumeTimers()
        }
    }

    fun pauseWebView(pauseTimers: Boolean = true) {
        activeWebView?.onPause()
        if (pauseTimers) {
            activeWebView?.pauseTimers()
        }
    }

    val canGoForward: Boolean
        get() = activeWebView?.canGoForward() == true

    fun goForward() {
        activeWebView?.let {
            if (it.canGoForward()) it.goForward()
        }
    }

    /**
     * Returns true when the back press was consumed. For example, with one popup open whose
     * history is empty, the popup is removed and destroyed and true is returned; a later press
     * then navigates the initial view, and false comes back only once that view has no history
     * either, letting the caller handle the press itself.
     */
    open fun handleBack(): Boolean {
        try {
            if (container.childCount > 1) {
                val current = container.getChildAt(container.childCount - 1) as WebView
                if (current.canGoBack()) {
                    current.goBack()
                } else {
                    container.removeView(current)
                    destroyWebView(current)
                }
                return true
            }
            // If createWebView returned null, there is nothing to go back in.
            val initial = initialWebView ?: return false
            if (initial.canGoBack()) {
                initialWebView?.goBack()
                return true
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    private fun destroyWebView(webView: WebView) {
        try {
            // Loading is stopped before destroy so a view already detached from the container does
            // not keep fetching.
            webView.stopLoading()
            webView.destroy()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun setProgressListener(listener: ((progress: Int) -> Unit)?) {
        progressListener = listener
    }

    fun setPageStartedListener(listener: ((view: WebView, url: String) -> Unit)?) {
        pageStartedListener = listener
    }

    fun setPageFinishedListener(listener: ((view: WebView, url: String) -> Unit)?) {
        pageFinishedListener = listener
    }

    /**
     * Only the listeners are cleared; a pending upload callback in fileCallback is left untouched.
     */
    fun clearListeners() {
        progressListener = null
        pageStartedListener = null
        pageFinishedListener = null
        resourceLoadedListener = null
        historyUpdatedListener = null
    }

    val title: String
        get() = try {
            activeWebView?.title.orEmpty()
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }

    val url: String
        get() = try {
            activeWebView?.url.orEmpty()
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }

    val displayTitle: String
        get() {
            val pageTitle = title
            return pageTitle.ifEmpty { url }
        }

    fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?): Boolean {
        // Only the request code used by openFileChooser is handled; other results return false so
        // the host can process them.
        if (requestCode != 2001) return false

        // Without a pending upload there is nothing to answer, so the result is reported as
        // unhandled.
        val callback = fileCallback ?: return false
        var path: String? = null

        if (intent != null && resultCode == Activity.RESULT_OK) {
            path = intent.data?.let { UriPathHelper.getPath(activity, it) }
        }

        // A cancelled pick, missing data, or a URI that UriPathHelper cannot resolve to a path all
        // answer the page with null, which cancels its upload.
        if (TextUtils.isEmpty(path)) {
            callback.onReceiveValue(null)
            fileCallback = null
            return true
        }

        val uri = Uri.fromFile(File(path!!))
        callback.onReceiveValue(arrayOf(uri))
        fileCallback = null

        return true
    }

    fun stopLoading() {
        activeWebView?.stopLoading()
    }

    private inner class FullscreenContainer(context: Context) : FrameLayout(context) {
        init {
            setBackgroundColor(context.getColorCompat(android.R.color.black))
        }

        /**
         * Consuming every touch keeps taps from reaching the views behind the fullscreen video.
         */
        override fun onTouchEvent(evt: MotionEvent): Boolean = true
    }

    private inner class FileChooserChromeClient : BaseChromeClient() {
        override fun onShowFileChooser(
                webView: WebView,
                callback: ValueCallback<Array<Uri>>,
                params: FileChooserParams?
        ): Boolean {
            val firstType =
                    if (params == null || params.acceptTypes == null || params.acceptTypes.isEmpty()) {
                        null
                    } else {
                        params.acceptTypes[0]
                    }
            startFileChooser(callback, firstType ?: "")
            // Returning true tells WebView the callback has been taken and will be answered later.
            return true
        }

        override fun getVideoLoadingProgressView(): View {
            return FrameLayout(activity).apply {
                layoutParams = FrameLayout.LayoutParams(-1, -1)
            }
        }

        override fun onShowCustomView(view: View, callback: CustomViewCallback) {
            this@BaseWebViewController.showCustomView(view, callback)
        }

        override fun onHideCustomView() {
            this@BaseWebViewController.exitFullscreen()
        }
    }

    private fun setFullscreenFlag(shouldExit: Boolean) {
        // setFlags writes only the bits in the mask: passing 0 clears FLAG_FULLSCREEN and passing
        // the flag sets it.
        activity.window.setFlags(
                if (shouldExit) 0 else WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
    }

    private fun showCustomView(view: View, callback: CustomViewCallback) {
        // A second fullscreen request while one is showing is rejected at once by reporting the
        // new view as hidden.
        if (customView != null) {
            callback.onCustomViewHidden()
            return
        }

        // The video is placed over the whole window through the decor view rather than inside
        // container.
        val decorView = activity.window.decorView as FrameLayout
        FullscreenContainer(activity).also {
                    customViewContainer = it
                    it.addView(view, FrameLayout.LayoutParams(-1, -1))
                }
                .also { decorView.addView(customViewContainer, FrameLayout.LayoutParams(-1, -1)) }

        customView = view
        setFullscreenFlag(false)
        customViewCallback = callback
        // Entering fullscreen forces landscape, and exitFullscreen forces portrait rather than
        // restoring the previous orientation.
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
    }

    private fun exitFullscreen() {
        // Guards against hide requests that arrive when no fullscreen view is showing.
        if (customView == null) return

        setFullscreenFlag(true)

        val decorView = activity.window.decorView as FrameLayout
        decorView.removeView(customViewContainer)
        customViewContainer = null
        customView = null

        // WebView is told the custom view is gone only after it has been removed from the window.
        customViewCallback?.onCustomViewHidden()
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    private fun startFileChooser(callback: ValueCallback<Array<Uri>>, mimeType: String) {
        fileCallback = callback
        this.mimeType = mimeType
        // If permission is denied, the page is answered with null right away so the upload is
        // cancelled instead of staying pending.
        activity.requestStoragePermission(
                onGranted = { openFileChooser() },
                onDenied = {
                    fileCallback?.onReceiveValue(null)
                    fileCallback = null
                }
        )
    }

    private fun openFileChooser() {
        // The callback can already be cleared by the time permission is granted.
        if (fileCallback == null) return
        val intent = Intent(Intent.ACTION_GET_CONTENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            type = if (TextUtils.isEmpty(mimeType)) "*/*" else mimeType
        }

        val chooser = Intent.createChooser(intent, "")
        // Uses the same request code that onActivityResult checks for.
        activity.startActivityForResult(chooser, 2001)
    }

    private fun launchIntentUrl(url: String) {
        try {
            // Component and selector are cleared and the browsable category is added, so the
            // parsed intent can resolve only to activities that accept browsable links.
            val parsed = restrictToBrowsable(Intent.parseUri(url, Intent.URI_INTENT_SCHEME))
            val pkg = parsed.`package`
            // Without a package in the intent URI, nothing is launched. The Google Play services
            // case is handled by tryOpenGoogleLink; for any other package, it is launched if
            // installed, and otherwise its store listing is opened.
            if (pkg != null && !tryOpenGoogleLink(url, pkg)) {
                if (activity.packageManager.getLaunchIntentForPackage(pkg) != null) {
                    activity.startActivity(parsed)
                } else {
                    activity.startActivity(Intent(Intent.ACTION_VIEW).apply {
                        data = Uri.parse("market://details?id=$pkg")
                    })
                }
            }
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }

    private fun launchMarketUrl(url: String) {
        try {
            // The market URL is parsed the same way and given the same restrictions before it is
            // started.
            Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                    ?.let { restrictToBrowsable(it) }
                    ?.let(activity::startActivity)
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }

    private fun restrictToBrowsable(intent: Intent): Intent {
        intent.addCategory(Intent.CATEGORY_BROWSABLE)
        intent.component = null
        intent.selector = null
        return intent
    }

    private fun tryOpenGoogleLink(url: String, pkg: String): Boolean {
        try {
            // For this package the link query parameter is opened as a plain view intent, and true
            // is returned even when there is no such parameter, so launchIntentUrl does nothing
            // more. If starting the activity throws, false is returned and the caller falls back
            // to its normal launch path.
            if ("com.google.android.gms" == pkg) {
                Uri.parse(url).getQueryParameter("link")?.let { target ->
                    activity.startActivity(
                            Intent(Intent.ACTION_VIEW, Uri.parse(target)).apply {
                                flags = Intent.FLAG_ACTIVITY_NEW_TASK
                            }
                    )
                }
                return true
            }
        } catch (t: Throwable) {
            t.printStackTrace()
        }
        return false
    }

    private inner class PageWebViewClient : WebViewClient() {
        /**
         * Every non-null URL is reported as handled, and http and https links are loaded by
         * calling loadUrl on the same view. Other schemes go to intent handling or external apps,
         * and failures are only logged, so the WebView never navigates to them itself.
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {
            Logger2.debug("BaseWebViewController", "shouldOverrideUrlLoading: $url")
            val target = url ?: return false
            if (shouldOverrideUrl(view, target)) return true

            try {
                when {
                    target.startsWith("http://") || target.startsWith("https://") ->
                            view.loadUrl(target)
                    target.startsWith("intent://") -> launchIntentUrl(target)
                    target.startsWith("market://") -> launchMarketUrl(target)
                    else ->
                            activity.startActivity(
                                    Intent(Intent.ACTION_VIEW, Uri.parse(target))
                            )
                }
            } catch (t: Throwable) {
                t.printStackTrace()
            }
            return true
        }

        override fun onLoadResource(view: WebView, url: String) {
            super.onLoadResource(view, url)
            onResourceLoaded(view, url)
        }

        override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            Logger2.info("BaseWebViewController", "onPageStarted:$url")
            onPageStarted2(view, url)
        }

        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            Logger2.info("BaseWebViewController", "onPageFinished:$url")
            onPageFinished2(view, url)
        }

        override fun doUpdateVisitedHistory(view: WebView, url: String, isReload: Boolean) {
            super.doUpdateVisitedHistory(view, url, isReload)
            Logger2.info("BaseWebViewController", "doUpdateVisitedHistory:$url")
            onHistoryUpdated(view, url)
        }
    }

    private open inner class BaseChromeClient : WebChromeClient() {
        override fun onCreateWindow(
                view: WebView,
                isDialog: Boolean,
                isUserGesture: Boolean,
                resultMsg: Message
        ): Boolean {
            Logger2.debug("BaseWebViewController", "onCreateWindow")
            try {
                // The child goes through the same setup as the initial view, which also puts it on
                // top of the container and makes it the active view before it is handed to WebView
                // through the transport message.
                val child = createWebView()
                setupWebView(child)
                (resultMsg.obj as WebView.WebViewTransport).webView = child
                resultMsg.sendToTarget()
            } catch (e: Throwable) {
                e.printStackTrace()
            }
            // True is returned even if creation failed, in which case the transport may carry a
            // null view.
            return true
        }

        override fun onCloseWindow(window: WebView) {
            super.onCloseWindow(window)
            // A closed popup is removed before being destroyed so activeWebView falls back to the
            // window below it.
            container.removeView(window)
            destroyWebView(window)
        }

        override fun onProgressChanged(view: WebView, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
            onProgressChanged2(newProgress)
        }

        override fun onReceivedIcon(view: WebView, icon: Bitmap?) {
            super.onReceivedIcon(view, icon)
            onIconReceived(view, icon)
        }

        override fun onReceivedTitle(view: WebView, title: String?) {
            super.onReceivedTitle(view, title)
        }
    }

    @SuppressLint("SetJavaScriptEnabled", "JavascriptInterface", "AddJavascriptInterface")
    @JavascriptInterface
    open fun addJavascriptInterface(`object`: Any?, name: String?) {
        // Only WebViews already in the container receive the interface; popup windows created
        // later do not.
        if (`object` == null || name == null) return
        for (i in 0 until container.childCount) {
            val view = container.getChildAt(i)
            if (view is WebView) {
                view.addJavascriptInterface(`object`, name)
            }
        }
    }

    companion object
}
