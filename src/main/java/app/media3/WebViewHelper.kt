/*
 * Creates WebViews while tolerating construction errors. On API 28 and later it also gives each
 * secondary process its own WebView data directory.
 */
package app.media3

import android.app.Application
import android.content.Context
import android.content.res.Resources
import android.os.Build
import android.webkit.WebView

object WebViewHelper {

    fun createWebView(context: Context): WebView? {
        return try {
            WebView(context)
        } catch (throwable: Throwable) {
            // Only a missing-resource error is retried with the application context. Any other
            // error, or a failed retry, gives null. The original error is printed either way.
            val webView: WebView? = if (throwable is Resources.NotFoundException) {
                // 用 ApplicationContext 重试
                try {
                    WebView(context.applicationContext)
                } catch (_: Throwable) {
                    null
                }
            } else {
                null
            }
            throwable.printStackTrace()
            webView
        }
    }

    /**
     * 为非主进程的 WebView 设置数据目录后缀
     */
    fun setWebViewDataDirectorySuffix(app: Application) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val processName = Application.getProcessName() ?: ""
            // Runs only when the process name differs from the package name. Example: "pkg:web"
            // becomes suffix "pkg_web", and an empty name uses a fixed suffix. This must run
            // before any WebView exists in the process; the exception thrown otherwise is caught
            // and printed.
            if (processName != (app.packageName ?: "")) {
                try {
                    WebView.setDataDirectorySuffix(
                        if (processName.isEmpty()) "_qm" else processName.replace(":", "_")
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
}
