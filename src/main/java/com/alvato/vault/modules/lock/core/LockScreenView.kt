/*
 * Inflates the pattern layout into this view and checks each finished drawing in onPatternVerify,
 * which either unlocks or marks the board as wrong and clears it. adFrameView, pagerView and
 * toolbar read the binding, so they work only after onInitContext has run. The toggled view in the
 * motion layout is hidden in onPrepared and shown in onLockHidden, which a finished drag also
 * calls. setToolbarEnabled moves the motion layout between its start and end states.
 */
package com.alvato.vault.modules.lock.core

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import app.billing.ReviewPrompt
import app.prefs.AppSettings
import app.resources.ResourceIds
import app.ui.binding.PatternLockBinding2

/**
 * The pattern twin of LockScreenBase: a pattern board checked against the saved pattern, and
 * against the decoy pattern, which opens the decoy vault.
 */
abstract class LockScreenView : BaseLockView, PatternLockView.PatternListener {
    /**
     * Set in onInitContext; reading it before that throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: PatternLockBinding2

    constructor(context: Context) : super(context)

    override fun onInitContext(context: Context) {
        super.onInitContext(context)

        binding = PatternLockBinding2.inflate(LayoutInflater.from(context), this, true)
        binding.toolbar.listener = this
        binding.patternBoard.listener = this
        // The drawn path shows only when the visible-pattern setting is on.
        binding.patternBoard.isStealthMode = !AppSettings.isEnableVisiblePattern()
        binding.patternBoard.setTactileFeedback(AppSettings.isVibratePatternLock())
        // A skin with no board style gets the plain board in the skin's colour; any other style is
        // passed to the board.
        if (skinPrefab.isBoardStyleNone) {
            binding.patternBoard.showDefaultBoard(skinPrefab.boardColorInt)
        } else {
            binding.patternBoard.onPatternChanged(skinPrefab.boardStyle)
        }

        attachAd(binding.header)
    }

    override val adFrameView: LinearLayout get() {
        return binding.header
    }

    override val pagerView: FrameLayout get() {
        return binding.contentContainer
    }

    override val toolbar: LockToolbarBase get() {
        return binding.toolbar
    }

    /**
     * Drawing progress needs no handling here; only the finished pattern is checked.
     */
    override fun onPatternStart() {
    }

    override fun onPatternEnd() {
    }

    override fun onCellAdded(pattern: List<PatternCell>) {
    }

    /**
     * The saved pattern unlocks with true and the decoy pattern with false; any other pattern is
     * shown as wrong, captured and counted as a failure.
     */
    override fun onPatternVerify(pattern: List<PatternCell>) {
        // The real pattern is checked first, so a drawing that matches both opens the real vault.
        if (PatternHasher.verify(AppSettings.getPatternLockPwd(), pattern)) {
            onUnlockSuccess(true)
            return
        }

        if (ReviewPrompt.matchesStoredPattern(pattern)) {
            onUnlockSuccess(false)
            return
        }

        // Mode 1 draws the pattern as wrong until clearWithDelay clears it after the board's
        // animation duration and sets the mode back to 0.
        binding.patternBoard.setDisplayMode(1)
        binding.patternBoard.clearWithDelay()
        startBreakinCapture()
        onUnlockFailure()
    }

    override fun onPrepared() {
        super.onPrepared()

        // Hidden in both constraint sets, so the view stays hidden whichever state the motion
        // layout is in.
        binding.motionLayout.getConstraintSet(ResourceIds.startConstraintSet).setVisibility(ResourceIds.toggledView, View.GONE)
        binding.motionLayout.getConstraintSet(ResourceIds.endConstraintSet).setVisibility(ResourceIds.toggledView, View.GONE)
        binding.motionLayout.requestLayout()
    }

    override fun onLockHidden() {
        super.onLockHidden()

        binding.motionLayout.getConstraintSet(ResourceIds.startConstraintSet).setVisibility(ResourceIds.toggledView, View.VISIBLE)
        binding.motionLayout.getConstraintSet(ResourceIds.endConstraintSet).setVisibility(ResourceIds.toggledView, View.VISIBLE)
        binding.motionLayout.requestLayout()
    }

    override fun onDragMove(id: Int, x: Float, y: Float) {
        super.onDragMove(id, x, y)

        binding.guardView.setScrollPosition(id, x, y)
    }

    override fun onDragEnd(id: Int, centerX: Float, centerY: Float) {
        super.onDragEnd(id, centerX, centerY)

        // A finished drag shows the toggled view again before the guard view takes the final
        // centre position.
        onLockHidden()

        binding.guardView.setScrollPosition(id, centerX, centerY)
    }

    override fun setToolbarEnabled(enabled: Boolean) {
        super.setToolbarEnabled(enabled)

        setBackgroundImage(binding.secondIcon, enabled)
        if (enabled) {
            binding.motionLayout.transitionToEnd()
        } else {
            binding.motionLayout.transitionToStart()
        }
    }
}
