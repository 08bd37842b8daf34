/*
 * Connection helpers: the content length as a Long, and a disconnect that prints and swallows
 * failures.
 */
package app.util

import android.os.Build
import java.net.HttpURLConnection
import java.net.URLConnection

internal fun URLConnection.getContentLengthCompat(): Long {
        // Below API 24 only the int length exists, so lengths above Int.MAX_VALUE are reported as
        // -1.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) contentLengthLong else contentLength.toLong()
    }

internal fun HttpURLConnection.disconnectSafely() {
    try {
        this.disconnect()
    } catch (e: Throwable) {
        e.printStackTrace()
    }
}
