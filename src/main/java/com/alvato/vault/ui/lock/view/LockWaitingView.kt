/*
 * Shows a lockout countdown after repeated wrong password entries, driven by two self-rescheduling
 * messages on the base view's usHandler. startCountdown reads the wrong-entry count and lock end
 * time from settings, then either finishes at once or shows itself and schedules both messages.
 * Message 16 updates the remaining-seconds text each second and, at zero, clears the stored end
 * time, hides the view and invokes the finished callback. Message 17 refreshes the progress ring
 * every 50 ms. resetLock clears both stored values and finishes at once, and the finished callback
 * must be set before startCountdown because it can fire synchronously inside it.
 */
package com.alvato.vault.ui.lock.view

import android.annotation.SuppressLint
import android.content.Context
import android.os.Message
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.alvato.support.core.widget.common.BaseCustomView
import com.alvato.vault.R
import app.lock.LockDelayCalculator
import app.util.replaceDelayedMessage
import app.resources.ViewIds
import app.prefs.AppSettings as AppLockSettings
import app.media3.DateUtils as TimeFormatter

class LockWaitingView(context: Context, attributeSet: AttributeSet) : BaseCustomView(context, attributeSet) {
    /**
     * Absolute wall-clock end of the lock in milliseconds, as read from settings.
     */
    private var endTime: Long = 0
    /**
     * Full lock length in milliseconds, used as the denominator of the ring percentage.
     */
    private var lockDuration: Long = 0
    private var onFinished: (() -> Unit)? = null

    init {
        initView(context)
    }

    private fun initView(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.view_lock_waiting, this, true)
    }

    // Message 16 ticks the countdown text, message 17 ticks the timer progress
    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)

        when(msg.what) {
            16 -> {
                val timeoutUIDelayMs = 1000L
                // Integer division truncates: 1999 ms left gives 1 and keeps ticking, while 999 ms
                // gives 0 and ends the countdown.
                val remainingSeconds = (endTime - System.currentTimeMillis()) / 1000

                if (remainingSeconds <= 0) {
                    findViewById<TextView>(ViewIds.timeText).text = TimeFormatter.formatDuration(remainingSeconds)
                    AppLockSettings.setLockEndTime(0)
                    visibility = View.GONE
                    onFinished?.invoke()
                    return
                }

                findViewById<TextView>(ViewIds.timeText).text = TimeFormatter.formatDuration(remainingSeconds)

                usHandler.replaceDelayedMessage(16, timeoutUIDelayMs)
            }
            17 -> {
                val remainingMillSeconds = endTime - System.currentTimeMillis()
                // Example: a 30 s lock with 15000 ms left gives 100 * 15000 / 30000 = 50 percent.
                findViewById<LockTimerView>(ViewIds.lockTimerView).setPercent(100 * remainingMillSeconds.toFloat() / lockDuration)

                usHandler.replaceDelayedMessage(17, 50)
            }
        }
    }

    fun startCountdown() {
        // Pending ticks are removed first so that a repeated call does not leave an earlier
        // countdown running alongside the new one.
        usHandler.removeMessages(16)
        usHandler.removeMessages(17)
        val wrongCount = AppLockSettings.getWrongCount()
        endTime = AppLockSettings.getLockEndTime()

        val remainingMillSeconds = endTime - System.currentTimeMillis()
        // Fewer than 3 wrong entries, or an end time already passed, means no lock: the stored end
        // time is cleared and the view finishes immediately.
        if (wrongCount < 3 || remainingMillSeconds<=0) {
            AppLockSettings.setLockEndTime(0)
            visibility = View.GONE
            onFinished?.invoke()
            return
        }

        visibility = View.VISIBLE

        val delaySeconds = LockDelayCalculator.getDelaySeconds(wrongCount)
        // The length comes from the calculator for the current count, not from endTime, so the
        // ring starts below 100 percent if part of the lock has already passed.
        lockDuration = delaySeconds.toLong() * 1000

        findViewById<TextView>(ViewIds.messageText).text = context.getString(R.string.password_too_many_attempts, wrongCount, delaySeconds)
        findViewById<TextView>(ViewIds.timeText).text = TimeFormatter.formatDuration(remainingMillSeconds/1000)

        // The text was just set, so its first tick comes after a second, while the ring starts
        // after 100 ms.
        usHandler.replaceDelayedMessage(16, 1000L)
        usHandler.replaceDelayedMessage(17, 100L)
    }

    fun setOnFinishedListener(block: () -> Unit) {
        this.onFinished = block
    }

    fun resetLock() {
        // Clearing the count as well means a later startCountdown sees fewer than 3 wrong entries
        // and finishes at once.
        AppLockSettings.setWrongCount(0)
        AppLockSettings.setLockEndTime(0L)
        visibility = View.GONE
        onFinished?.invoke()
    }

    /**
     * Consumes every touch that reaches the view, so input does not pass to the views behind it.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return true
    }


    companion object {
    }
}
