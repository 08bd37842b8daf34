package app.log

import android.util.Log

/**
 * The app's log. Every call goes to android.util.Log under the caller's tag; it is reached as the
 * object itself or through instance, and the short names (log, d, logDebug, e ...) are the same
 * levels as the long ones.
 */
object Logger2 {
    val instance: Logger2 get() = this

    fun debug(tag: String, msg: String) {
        Log.d(tag, msg)
    }

    fun info(tag: String, msg: String) {
        Log.i(tag, msg)
    }

    fun warn(tag: String, msg: String) {
        Log.w(tag, msg)
    }

    fun loge(tag: String, msg: String) {
        Log.e(tag, msg)
    }

    fun log(tag: String, msg: String) = debug(tag, msg)

    fun d(tag: String, msg: String) = debug(tag, msg)

    fun logDebug(tag: String, msg: String) = debug(tag, msg)

    fun logInfo(tag: String, msg: String) = info(tag, msg)

    fun e(tag: String, msg: String) = loge(tag, msg)
}
