/*
 * Displays the entered password either as a row of dots (stealth on) or as plain text (stealth
 * off). The digits list, inherited from PasswordPadView, holds at most 12 entries. onDigitChanged
 * appends a digit and a dot, onPasswordReset drops the last digit and updates the dot row, and
 * onClear empties both. Each change then calls notifyPasswordEntered. The tint is stored in
 * saveTintColor so that dots added later match the current colour.
 */
package com.alvato.vault.modules.lock.core

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import app.resources.DimenRes
import app.ui.binding.EmptyStateBinding
import app.resources.DrawableRes2 as DrawableRes
import app.util.getDimensionPixels
import app.util.setBackgroundTint
import app.util.setColorFilterOrClear

class NumberInputView : PasswordPadView {
    private lateinit var binding: EmptyStateBinding

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        onInitContext(context)
    }

    override fun onInitContext(context: Context) {
        super.onInitContext(context)

        binding = EmptyStateBinding.inflate(LayoutInflater.from(context), this, true)

        notifyPasswordEntered()
    }

    override fun onDigitChanged(digit: Int) {
        super.onDigitChanged(digit)

        // A 13th digit is ignored completely: no dot is added and nothing is notified.
        if (digits.size >= 12) {
            return
        }
        digits.add(digit)

        // A dot is added even while the dots are hidden, so turning stealth on shows the correct
        // count.
        onShakeStart()

        // The text is updated only while it is visible; setStealthMode(false) copies the password
        // in when it is shown.
        if (binding.txvPassword.visibility == View.VISIBLE) {
            binding.txvPassword.text = password
        }

        notifyPasswordEntered()
    }

    override fun onClear() {
        super.onClear()
        digits.clear()
        // The dots are removed together with the digits, so the dot count stays equal to
        // digits.size.
        binding.digitsView.removeAllViews()

        binding.txvPassword.text = ""


        notifyPasswordEntered()
    }

    override fun onShakeStart() {
        super.onShakeStart()

        val imageView = ImageView(context)
        imageView.setImageResource(DrawableRes.DOT_ICON)
        // The saved tint is applied so that a new dot matches the dots already tinted by
        // setTintColor.
        imageView.setColorFilterOrClear(saveTintColor)
        val params = LinearLayout.LayoutParams(dotSize, dotSize)
        params.leftMargin = context.getDimensionPixels(DimenRes.DOT_MARGIN)
        binding.digitsView.addView(imageView, params)
    }

    override fun onPasswordError() {
        super.onPasswordError()

        binding.digitsView.removeViewAt(childCount - 1)
    }

    override fun onPasswordReset() {
        super.onPasswordReset()
        // With nothing entered, backspace does nothing, which avoids calling removeAt(-1).
        if (digits.isEmpty()) return

        digits.removeAt(digits.size - 1)

        // onPasswordError removes a child view from the dot row.
        onPasswordError()

        if (binding.txvPassword.visibility == View.VISIBLE) {
            binding.txvPassword.text = password
        }

        notifyPasswordEntered()
    }

    override fun notifyPasswordEntered() {
        super.notifyPasswordEntered()
    }

    override fun setStealthMode(value: Boolean) {
        super.setStealthMode(value)

        if (value) {
            binding.digitsView.visibility = View.VISIBLE
            binding.txvPassword.visibility = View.GONE
            // The text is cleared so that no digits stay in the hidden text view while in stealth.
            binding.txvPassword.text = ""
        }else {
            binding.digitsView.visibility = View.GONE
            binding.txvPassword.visibility = View.VISIBLE
            binding.txvPassword.text = password
        }
    }

    override fun setTintColor(color: Int) {
        super.setTintColor(color)
        saveTintColor = color
        binding.emptyContainer.setBackgroundTint(color)
        binding.txvPassword.setTextColor(color)
        // Existing dots are recoloured; the safe cast skips any child that is not an ImageView.
        for (i in 0 until binding.digitsView.childCount) {
            (binding.digitsView.getChildAt(i) as? ImageView)?.setColorFilterOrClear(color)
        }
    }
}
