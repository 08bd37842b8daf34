/*
 * Removes three named JavaScript interfaces from a WebView; any exception is printed and
 * swallowed, not thrown.
 */
package app.util

import android.webkit.WebView

fun WebView.removeUnsafeJavascriptInterfaces() {
    runCatching {
        removeJavascriptInterface("searchBoxJavaBridge_")
        removeJavascriptInterface("accessibility")
        removeJavascriptInterface("accessibilityTraversal")
    }.onFailure {
        it.printStackTrace()
    }
}
