/*
 * Image button with the fingerprint icon that tints green for state 1 and red for state 2, and
 * clears the tint for any other state.
 */
package com.alvato.vault.modules.lock.api

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import androidx.appcompat.R
import com.alvato.support.core.widget.common.HandlerImageButton
import app.resources.DrawableRes2
import app.util.getThemeDrawable
import app.util.setBackgroundDrawable as setBackgroundCompat

class FingerprintMenuButton(context: Context, attrs: AttributeSet): HandlerImageButton(context, attrs) {

    init {
        initialize(context)
    }

    private fun initialize(context: Context){
        setImageResource(DrawableRes2.fingerprintIcon)
        setBackgroundCompat(context.getThemeDrawable(R.attr.actionBarItemBackground))
    }

    companion object{
        private const val RESET = 16
    }

    fun setFingerprintState(state: Int) {
        when (state) {
            1 -> {
                setColorFilter(Color.GREEN)
            }
            2 -> {
                setColorFilter(Color.RED)
            }
            else -> {
                clearColorFilter()
            }
        }
        // Whatever the state, a block posted with the RESET id and the 2000 delay clears the tint
        // again, so green and red show only briefly.
        postDelayedBlock(RESET, 2000) {
            clearColorFilter()
        }
    }

}
