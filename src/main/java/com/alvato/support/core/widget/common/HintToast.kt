/*
 * Keeps a shown flag that show sets and a delayed WHAT_RESET_HINT message clears, so whether show
 * finishes the activity depends on how much time has passed since the hint appeared.
 */
package com.alvato.support.core.widget.common

import android.app.Activity
import android.os.Message
import android.widget.Toast
import app.core.MainHandler
import app.util.replaceDelayedMessage

/**
 * Shows [hint] on the first call; a second call within [duration] finishes the activity.
 */
class HintToast(
    private val activity: Activity,
    private val hint: String = "",
    private val duration: Long = 2000,
): MainHandler() {

    private var toast: Toast? = null
    private var toastShown = false

    fun show() {
        // With the default duration of 2000 ms, a second call 1500 ms after the first lands here,
        // while a call at 2500 ms starts over.
        if (toastShown) {
            activity.finish()
            toast?.cancel()
            return
        }

        toastShown = true
        toast = Toast.makeText(activity, hint, Toast.LENGTH_SHORT)
        toast?.show()
        getHandler().replaceDelayedMessage(WHAT_RESET_HINT, duration)
    }

    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)

        when (msg.what) {
            WHAT_RESET_HINT -> {
                // Only this message resets the flag; other what values are left to
                // super.handleMessage.
                toastShown = false
            }
        }
    }

    companion object {
        private const val WHAT_RESET_HINT = 16
    }
}
