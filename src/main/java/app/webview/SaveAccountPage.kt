/*
 * Builds a BaseWebViewController for the given activity and stores the saveAccount string; its
 * createWebView override returns null instead of a WebView.
 */
package app.webview

import android.webkit.WebView
import app.base.BaseActivity as BaseMediaActivity
import webview.BaseWebViewController

class SaveAccountPage(activity: BaseMediaActivity, private val saveAccount: String) : BaseWebViewController(activity) {
    fun runWhenReady(block: () -> Unit) {
    }

    override fun createWebView(): WebView? {
        return null
    }

    fun onReset() {
    }
}
