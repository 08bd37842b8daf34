package app.util

import android.widget.TextView
import androidx.annotation.DrawableRes

/**
 * TextView helpers used by list rows (selection and expand marks) and step indicators.
 */
object ViewUtils {

    /**
     * Puts the drawable at the end of the text; the start, top and bottom drawables are cleared.
     */
    fun setEndDrawable(view: TextView, @DrawableRes resId: Int) {
        view.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, resId, 0)
    }

    fun clearDrawables(view: TextView) {
        view.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
    }

    /**
     * The current step shows its label in bold.
     */
    fun setActive(view: TextView, active: Boolean) {
        view.setTextBold(active)
    }
}
