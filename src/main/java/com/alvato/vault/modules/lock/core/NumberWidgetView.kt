/*
 * Combines a password display (binding.input) and a digit board (binding.board) into one widget,
 * with this class as the listener of both. Board presses reach the display through onDigitAdded,
 * and the display reports each change back through onPasswordEntered, which updates the backspace
 * key and forwards the full text to the PinListener. Stealth mode is kept in an AtomicBoolean and
 * pushed to both children together, and completing a password toggles it.
 */
package com.alvato.vault.modules.lock.core

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import app.theme.ThemeResources
import app.ui.binding.NumberLockBinding2
import com.alvato.support.core.widget.common.HandlerFrameLayout
import java.util.concurrent.atomic.AtomicBoolean

class NumberWidgetView: HandlerFrameLayout, VibrationBoardView.VibrationListener, PasswordPadView.PasswordListener {
    private lateinit var binding: NumberLockBinding2
    /**
     * Starts false, and setStealthMode is its only writer, so the flag always matches what was
     * last pushed to the board and the display.
     */
    private val stealthModeState by lazy { createStealthFlag() }
    var listener: PinListener? = null

    constructor(context: Context): super(context) {
        onInitContext(context)
    }

    constructor(context: Context, attrs: AttributeSet): super(context, attrs) {
        onInitContext(context)
    }
    interface PinListener {
        fun onPasswordChanged(text: String)
        fun onCancelRequested()
    }

    override fun onDigitsCleared() {
        // Clearing all digits is reported to the PinListener as a cancel request.
        listener?.onCancelRequested()
    }

    override fun onInitContext(context: Context) {
        super.onInitContext(context)

        binding = NumberLockBinding2.inflate(LayoutInflater.from(context), this, true)
        binding.input.listener = this
        binding.board.listener = this
    }

    fun clearBoard() {
        binding.board.resetTint()
    }

    fun clearPassword() {
        binding.input.onClear()
    }

    fun applyBoardStyle(boardStyle: Int) {
        // A themed style goes to the board, and the display is tinted with that style's background
        // colour. applyTint instead gives one colour to both, white by default.
        binding.board.onKeyDown(boardStyle)
        binding.input.setTintColor(ThemeResources.getBackgroundColor(context, boardStyle))
    }

    fun applyTint(tintColor: Int = Color.WHITE) {
        binding.board.onKeyUp(tintColor)
        binding.input.setTintColor(tintColor)
    }


    override fun onPasswordEntered() {
        // Backspace is enabled only while at least one digit is entered, and the listener receives
        // the whole text after every change.
        binding.board.setBackspaceEnable(binding.input.password.isNotEmpty())
        listener?.onPasswordChanged(binding.input.password)
    }

    override fun onPasswordComplete() {
        // Each completion inverts the current flag, so on becomes off and the next completion
        // turns it on again.
        setStealthMode(!stealthModeState.get())
    }

    override fun onPatternStart() {
        binding.input.onPasswordReset()
    }

    override fun onDigitAdded(number: Int) {
        binding.input.onDigitChanged(number)
    }

    override fun onPatternReset() {
        binding.input.onClear()
    }

    fun setRandomBoard(value: Boolean) {
        // Only stores the flag on the board; LockScreenBase sets it again each time the screen is
        // shown.
        binding.board.randomBoard = value
    }

    fun setStealthMode(value: Boolean) {
        stealthModeState.set(value)
        binding.board.setStealthMode(value)
        binding.input.setStealthMode(value)
    }

    fun getInputPwd(): String {
        return binding.input.password
    }

    fun setTactileFeedback(isFeedback: Boolean) {
        binding.board.tactileFeedback = isFeedback
    }

    companion object {
        private fun createStealthFlag(): AtomicBoolean {
            return AtomicBoolean(false)
        }
    }
}
