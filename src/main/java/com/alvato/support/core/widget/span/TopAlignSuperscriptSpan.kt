/*
 * Shrinks superscript text by fontScale and raises it so its top sits near the top of the
 * full-size text, both when measuring and when drawing.
 */
package com.alvato.support.core.widget.span

import android.text.TextPaint
import android.text.style.SuperscriptSpan

class TopAlignSuperscriptSpan(
    private var fontScale: Float = 2f,
    private val shiftPercentage: Float = 0.33f
): SuperscriptSpan() {

    override fun updateDrawState(textPaint: TextPaint) {
        val ascent = textPaint.ascent()
        textPaint.textSize = textPaint.textSize / fontScale
        val newTopOffset = textPaint.fontMetrics.ascent
        // The shift is (1 - shiftPercentage) × (old ascent - new ascent). An ascent of -40 at
        // fontScale 2 becomes about -20, so 0.67 × -20 = -13.4, which truncates to -13 and moves
        // the text up.
        textPaint.baselineShift += ((ascent - ascent * shiftPercentage) - (newTopOffset - newTopOffset * shiftPercentage)).toInt()
    }

    override fun updateMeasureState(textPaint: TextPaint) = updateDrawState(textPaint)
}
