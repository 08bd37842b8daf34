/*
 * Replaces pending messages with this what by one delayed empty message.
 */
package app.util

import android.os.Handler

internal fun Handler.replaceDelayedMessage(what: Int, delayMillis: Long) {
    this.removeMessages(what)
    this.sendEmptyMessageDelayed(what, delayMillis)
}
