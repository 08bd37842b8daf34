/*
 * Minimal concrete controller: creates a plain WebView for the activity, selects BaseChromeClient,
 * and keeps popup windows disabled.
 */
package webview

import android.webkit.WebView
import app.base.BaseActivity as BaseMediaActivity

class DefaultWebViewController(activity: BaseMediaActivity) : BaseWebViewController(activity) {
    override fun usesVideoChromeClient(): Boolean = true

    override fun supportsMultipleWindows(): Boolean = false

    override fun createWebView(): WebView {
        return WebView(activity)
    }
}
