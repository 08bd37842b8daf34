/*
 * Draws one icon stretched over this drawable's bounds as a background, with a second icon
 * centered on top at its own intrinsic size. Both icons are loaded from their resource ids on
 * first use. setBounds passes the full rectangle only to the background icon, while draw works out
 * the foreground rectangle anew from the current bounds each time. The color filter reaches only
 * the background icon.
 */
package app.drawable

import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import app.util.getDrawableCompat

class CombinedIconDrawable(
    private val context: Context,
    private val primaryIconRes: Int,
    private val secondaryIconRes: Int
) : Drawable() {
    private val primaryIcon by lazy { loadPrimaryIcon() }
    private val secondaryIcon by lazy { loadSecondaryIcon() }

    private fun loadPrimaryIcon(): Drawable? {
        return context.getDrawableCompat(primaryIconRes)
    }

    private fun loadSecondaryIcon(): Drawable? {
        return context.getDrawableCompat(secondaryIconRes)
    }

    override fun draw(canvas: Canvas) {
        secondaryIcon?.draw(canvas)

        // The primary icon is drawn at its intrinsic size, centered over the background
        val icon = primaryIcon ?: return
        val centerX = bounds.centerX().toFloat()
        val centerY = bounds.centerY().toFloat()
        // Example: bounds 0..100 wide and an icon 24 wide give centerX 50, dstLeft 38 and right
        // edge 62. Odd leftovers are truncated by toInt().
        val dstLeft = centerX - 0.5f * icon.intrinsicWidth
        val dstTop = centerY - 0.5f * icon.intrinsicHeight

        icon.setBounds(dstLeft.toInt(), dstTop.toInt(), (dstLeft + icon.intrinsicWidth).toInt(), (dstTop + icon.intrinsicHeight).toInt())
        icon.draw(canvas)
    }

    override fun setAlpha(alpha: Int) {
    }

    /**
     * Reading secondaryIcon here triggers its lazy load, so the background can be resolved before
     * the first draw.
     */
    override fun setBounds(left: Int, top: Int, right: Int, bottom: Int) {
        super.setBounds(left, top, right, bottom)
        secondaryIcon?.setBounds(left, top, right, bottom)
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        secondaryIcon?.colorFilter = colorFilter
    }

    @Suppress("DEPRECATION", "OVERRIDE_DEPRECATION")
    override fun getOpacity(): Int {
        return PixelFormat.OPAQUE
    }
}
