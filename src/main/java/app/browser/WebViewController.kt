/*
 * Browser controller that also acts as the WebView's download listener and adds image long-press
 * actions. It records at most one history row per page load using the recordHistory flag: the flag
 * is set on page start, cleared whenever shouldOverrideUrl runs, and used up when the page
 * finishes. Download requests become a DownloadItem with a unique file name and go to one of two
 * subclass hooks, depending on whether the URL already exists in the web download table.
 * loadUserInput turns typed text into a URL or a search.
 */
package app.browser

import android.webkit.DownloadListener
import android.webkit.WebView
import app.base.BaseActivity
import app.dialog5.ImageDialog
import app.download.DownloadInfo
import app.download.DownloadItem
import app.download.DownloadUtils
import app.download.SearchUrls
import app.download.WebDownloadDao
import app.download.WebHistoryDao
import app.media.MediaHelper
import app.media3.ActivityIntents
import app.media3.IdGenerator
import app.media3.WebViewHelper
import app.resources.StringIds
import app.util.showToastText
import com.blankj.utilcode.util.ClipboardUtils
import com.alvato.vault.app.AppState
import com.alvato.vault.app.GlobalApp
import app.log.Logger2
import webview.BaseWebViewController

abstract class WebViewController(activity: BaseActivity) : BaseWebViewController(activity), DownloadListener {
    private var recordHistory = false

    override fun createWebView(): WebView? {
        return WebViewHelper.createWebView(activity)
    }

    override fun onWebViewCreated(view: WebView) {
        super.onWebViewCreated(view)
        // Registers this controller so the WebView sends downloads to onDownloadStart.
        view.setDownloadListener(this)
        enableLongPressHandling(view)
    }

    override fun onImageLongPressed(imageUrl: String) {
        super.onImageLongPressed(imageUrl)

        Logger2.log("BrowserWebViewController", "onDownloadImage:" + imageUrl)

        // First action goes to the onImageAction hook, second copies the URL and shows a toast,
        // third marks the user active and then shares the URL as text.
        val dialog = ImageDialog.showDialog(activity.supportFragmentManager, imageUrl)
        dialog.setOnFirstAction {
            onImageAction(imageUrl)
        }
        dialog.setOnSecondAction {
            ClipboardUtils.copyText(imageUrl)
            activity.showToastText(activity.getString(StringIds.copySuccess))
        }
        dialog.setOnThirdAction {
            GlobalApp.instance.markUserActive()
            ActivityIntents.shareText(activity, imageUrl)
        }
    }

    override fun onPageFinished2(view: WebView, url: String) {
        super.onPageFinished2(view, url)
        if (!recordHistory) return
        // This check comes before the flag is reset, so while isSetup is true the flag stays set
        // and a later page finish can still record.
        if (AppState.instance.isSetup) return
        recordHistory = false

        // The flag is already cleared, so a missing current entry or an empty URL skips this load
        // entirely.
        val history = view.copyBackForwardList().currentItem ?: return
        if (history.url.isEmpty()) return

        val now = System.currentTimeMillis()
        // Fields are reused to match WebHistoryDao's columns: fileLen holds the creation time in
        // milliseconds (createTime), filename holds the page title (webName), mimetype holds the
        // original URL (originalUrl), and sortId holds the same time as text.
        val info = DownloadInfo().apply {
            uid = IdGenerator.generateId(now)
            fileLen = now
            webUrl = history.url
            filename = history.title ?: ""
            mimetype = history.originalUrl ?: ""
            sortId = now.toString()
        }

        WebHistoryDao.insert(info)
    }

    override fun onPageStarted2(view: WebView, url: String) {
        super.onPageStarted2(view, url)
        recordHistory = true
    }

    override fun shouldOverrideUrl(view: WebView, url: String): Boolean {
        recordHistory = false
        return super.shouldOverrideUrl(view, url)
    }

    override fun onDownloadStart(
        url: String,
        userAgent: String,
        contentDisposition: String,
        mimetype: String,
        contentLength: Long
    ) {
        Logger2.log("BrowserWebViewController", "onDownloadStart URL:" + url)
        Logger2.log("BrowserWebViewController", "onDownloadStart ContentDisposition:" + contentDisposition)

        // The mimetype argument only helps guess the name; the stored mime type comes from the
        // guessed file name's extension.
        val fileName = DownloadUtils.guessFileName(url, contentDisposition, mimetype)
        val uniqueFile = DownloadUtils.getUniqueFile(activity, fileName)
        val download = DownloadUtils.createDownload(url, uniqueFile, MediaHelper.mimeTypeFromPath(fileName), contentLength)

        // A URL already in the download table goes to onDownloadNamed with the guessed name; a new
        // one goes to onDownloadStarted.
        if (WebDownloadDao.existsByUrl(url)) {
            onDownloadNamed(fileName, download)
        } else {
            onDownloadStarted(download)
        }
    }

    open fun loadUserInput(text: String) {
        if (text.startsWith("http://") || text.startsWith("https://") || text.startsWith("ftp://")) {
            loadUrl(text)
        } else {
            // 自动补全 https 或搜索
            val idx = text.lastIndexOf('.')
            if (idx >= 0 && text.substring(idx).length - 1 > 0) {
                loadUrl("https://$text")
            } else {
                val searchUrl = SearchUrls.buildSearchUrl(text)
                loadUrl(searchUrl)
            }
        }
    }

    /** 子类通过这个方法处理开始下载 */
    protected open fun onDownloadStarted(download: DownloadItem) {}

    /** 已下载文件命名回调 */
    protected open fun onDownloadNamed(filename: String, download: DownloadItem) {}

    /** 子类处理用户对图片的操作 */
    protected open fun onImageAction(imageUrl: String) {}
}
