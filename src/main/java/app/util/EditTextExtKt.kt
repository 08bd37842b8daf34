/*
 * Small EditText helpers for text selection, cursor placement, null-safe text reading and focus.
 */
package app.util

import android.text.Selection
import android.widget.EditText

fun EditText.selectBeforeLastDot() {
    val s = text.toString()
    // With "photo.jpg" only "photo" is selected; text without a dot is selected entirely.
    val index = s.lastIndexOf(".")
    if (index == -1) selectAll()
    else setSelection(0, index)
}

fun EditText.moveCursorToEnd() = Selection.setSelection(text, text.length)

fun EditText.getTextString(): String =
    text?.toString().orEmpty()

fun EditText.focusAndShowCursor() {
    isCursorVisible = true
    isFocusable = true
    isFocusableInTouchMode = true
    requestFocus()
}
