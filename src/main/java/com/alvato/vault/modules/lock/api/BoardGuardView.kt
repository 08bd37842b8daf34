/*
 * Shows a lock countdown: a whole-second number, an attempts message and a progress bar filled by
 * the ratio of remaining to total seconds.
 */
package com.alvato.vault.modules.lock.api

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import app.ui.binding.ProgressRowBinding
import app.resources.StringIds
import app.view.TouchBlockingView
import kotlin.math.ceil

class BoardGuardView(context: Context, attrs: AttributeSet): TouchBlockingView(context, attrs) {

    private lateinit var vb: ProgressRowBinding

    init {
        onInitContext(context)
    }

    override fun onInitContext(context: Context) {
        super.onInitContext(context)
        vb = ProgressRowBinding.inflate(LayoutInflater.from(context), this, true)
        // Starts with three attempts and 80 of 90 seconds until a caller sets real values.
        setScrollPosition(3, 80f, 90f)
    }

    override fun setScrollPosition(attemptCount: Int, flowSecond: Float, totalSecond: Float) {
        super.setScrollPosition(attemptCount, flowSecond, totalSecond)
        // Rounds up, so 79.2 seconds shows as 80, and the bar gets 80/90 ≈ 0.89; a totalSecond of
        // 0 makes the float ratio infinite or NaN.
        val remainingSecond = ceil(flowSecond).toInt()
        vb.percentText.text = remainingSecond.toString()
        vb.infoText.text = context.getString(StringIds.attemptsLockedMessage, attemptCount, remainingSecond)
        vb.gradientProgressView.updatePercent(flowSecond / totalSecond)
    }

}
