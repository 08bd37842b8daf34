/*
 * Builds a number-pad lock screen on top of BaseLockView and connects its inflated views to the
 * base class's lifecycle and drag events. onInitContext inflates the layout and registers this
 * view as listener of both the toolbar and the number widget, so typed digits come back through
 * onPasswordChanged. That method compares the input with the saved number password and with
 * ReviewPrompt's stored text, then reports success or failure or starts a break-in capture. The
 * binding is lateinit and is set only in onInitContext, so every getter and override that touches
 * it depends on that call having run. lastInputLength carries state from one input callback to the
 * next.
 */
package com.alvato.vault.modules.lock.core

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import app.billing.ReviewPrompt
import app.prefs.AppSettings
import app.resources.ColorRes
import app.resources.ResourceIds
import app.ui.binding.LockBoardBinding
import app.util.getColorCompat
import com.google.android.material.snackbar.Snackbar

abstract class LockScreenBase: BaseLockView, NumberWidgetView.PinListener {
    private lateinit var binding: LockBoardBinding

    /**
     * Input length from the previous onPasswordChanged call, so a failure is reported only when
     * the input grows to the saved length and not when a backspace shrinks it back to that length.
     */
    private var lastInputLength: Int = 0

    constructor(context: Context): super(context) {
        applyTheme(context)
    }

    private fun applyTheme(context: Context) {

    }

    override fun onInitContext(context: Context) {
        super.onInitContext(context)

        // Inflated with attachToParent true, so the board becomes a child of this view, and the
        // adFrameView, pagerView and toolbar getters read from this binding.
        binding = LockBoardBinding.inflate(LayoutInflater.from(context), this, true)
        binding.toolbarView.listener = this
        binding.numberWidget.listener = this
        // Digits start masked, and the widget flips stealth mode on its own each time a password
        // is completed.
        binding.numberWidget.setStealthMode(true)
        binding.numberWidget.setRandomBoard(AppSettings.isNumberRandomBoard())
        binding.numberWidget.setTactileFeedback(AppSettings.isVibratePatternLock())
        // The board gets either one flat tint colour or a full themed style, never both.
        if (skinPrefab.isBoardStyleNone) {
            binding.numberWidget.applyTint(skinPrefab.boardColorInt)
        } else {
            binding.numberWidget.applyBoardStyle(skinPrefab.boardStyle)
        }

        attachAd(binding.adFrameView)
    }

    override val adFrameView: LinearLayout get() {
        return binding.adFrameView
    }

    override val pagerView: FrameLayout get() {
        return binding.toolbarBeiginLayout
    }

    override val toolbar: LockToolbarBase get() {
        return binding.toolbarView
    }

    /**
     * The base class always receives the hint, but a null hint shows no snackbar, and any
     * throwable from building or showing the snackbar is printed and swallowed.
     */
    override fun setHintText(content: CharSequence?) {
        super.setHintText(content)

        if (content == null) return
        try {
            Snackbar.make(this, content, Snackbar.LENGTH_SHORT)
                .apply {
                    val color = this@LockScreenBase.context.getColorCompat(ColorRes.snackbarBackground)
                    setBackgroundTint(color)
                    anchorView = binding.boardDividerView
                    show()
                }
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }
    }

    override fun onLockHidden() {
        super.onLockHidden()

        // The visibility is set in both the start and the end constraint set, so toggledView stays
        // the same whichever MotionLayout state is current. onPrepared hides it in the same way,
        // and requestLayout applies the change.
        binding.motionLayout.getConstraintSet(ResourceIds.startConstraintSet).setVisibility(ResourceIds.toggledView, View.VISIBLE)
        binding.motionLayout.getConstraintSet(ResourceIds.endConstraintSet).setVisibility(ResourceIds.toggledView, View.VISIBLE)
        binding.motionLayout.requestLayout()
    }

    override fun onDragMove(targetIndex: Int, offset: Float, progress: Float) {
        super.onDragMove(targetIndex, offset, progress)

        binding.boardGuard.setScrollPosition(targetIndex, offset, progress)
    }

    override fun onScreenShown() {
        super.onScreenShown()

        // The random-board preference is re-read each time the screen is shown, so a changed
        // setting applies without inflating again, and any leftover digits are cleared.
        binding.numberWidget.setRandomBoard(AppSettings.isNumberRandomBoard())
        binding.numberWidget.clearPassword()
    }

    override fun onPrepared() {
        super.onPrepared()

        binding.motionLayout.getConstraintSet(ResourceIds.startConstraintSet).setVisibility(ResourceIds.toggledView, View.GONE)
        binding.motionLayout.getConstraintSet(ResourceIds.endConstraintSet).setVisibility(ResourceIds.toggledView, View.GONE)
        binding.motionLayout.requestLayout()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        onScreenShown()
    }

    override fun setAppIcon(drawable: Drawable?) {
        super.setAppIcon(drawable)
        binding.imgThirteen.setImageDrawable(drawable)
    }

    override fun onDragEnd(targetIndex: Int, offset: Float, progress: Float) {
        super.onDragEnd(targetIndex, offset, progress)

        // A finished drag also runs onLockHidden before the guard is moved to its final scroll
        // position.
        onLockHidden()

        binding.boardGuard.setScrollPosition(targetIndex, offset, progress)
    }

    /**
     * For example, with a saved password of "1234", the inputs "1", "12" and "123" are only
     * tracked. "1235" matches neither check, so capture starts, and because 4 equals the saved
     * length and is greater than 3, a failure is reported. "12345" would start a capture but
     * report no failure.
     */
    override fun onPasswordChanged(text: String) {
        // Inputs shorter than four digits are only tracked, not checked
        val currentLength = text.length
        if (currentLength < 4) {
            lastInputLength = currentLength
            return
        }

        val savedPassword = AppSettings.getNumberLockPassword()
        if (savedPassword == text) {
            // The saved password unlocks with true, and a ReviewPrompt match unlocks with false.
            onUnlockSuccess(true)
            return
        }

        if (ReviewPrompt.matchesStoredText(text)) {
            onUnlockSuccess(false)
            return
        }

        // Capture starts for every non-matching input at least as long as the saved password, so
        // it can run again on each later length.
        if (currentLength >= savedPassword.length) {
            startBreakinCapture()
        }
        if (currentLength == savedPassword.length && currentLength > lastInputLength) {
            onUnlockFailure()
        }
        lastInputLength = currentLength
    }

    override fun onCancelRequested() {
        // With no listener set, the cancel request is dropped.
        listener?.onLockCancel(this)
    }

    override fun setToolbarEnabled(isEnabled: Boolean) {
        super.setToolbarEnabled(isEnabled)

        // The background image is updated first, then enabling the toolbar animates the
        // MotionLayout to its end state and disabling it animates back to the start state.
        setBackgroundImage(binding.imgFifteen, isEnabled)
        if (isEnabled) {
            binding.motionLayout.transitionToEnd()
        } else {
            binding.motionLayout.transitionToStart()
        }
    }
}
