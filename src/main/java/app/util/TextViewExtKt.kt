package app.util

import android.graphics.Typeface
import android.widget.TextView

/**
 * Keeps the font family and switches between its bold and normal style.
 */
fun TextView.setTextBold(bold: Boolean) {
    setTypeface(Typeface.create(typeface, if (bold) Typeface.BOLD else Typeface.NORMAL))
}
