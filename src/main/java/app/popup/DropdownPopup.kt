/*
 * Builds and shows a focusable dropdown PopupWindow under an anchor once BasePopup has inflated
 * its content. The window is as wide as the sheet and as tall as the content's measured height,
 * and it is kept so that dismiss can close it.
 */
package app.popup

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.PopupWindow
import app.media3.DialogSizer
import app.resources.ColorRes
import app.resources.DimenRes
import app.resources.StyleRes
import app.util.getColorCompat
import app.util.getDimensionPixels
import com.blankj.utilcode.util.ScreenUtils

class DropdownPopup(context: Context): BasePopup(context) {
    private var popupWindow: PopupWindow? = null

    override fun onViewInflated(anchor: View, view: View) {
        val offsetY = getContext().getDimensionPixels(DimenRes.popupOffsetY)
        val screenWidth = ScreenUtils.getScreenWidth()
        val sheetWidth = DialogSizer.getSheetWidth()
        // Shift the popup so its right edge lines up with the screen's right edge
        val offsetX = screenWidth - sheetWidth

        // The layout has to be measured here, because measuredHeight is zero until a measure pass
        // has run.
        DialogSizer.measureLayout(view)
        popupWindow = PopupWindow(
            view,
            sheetWidth,
            view.measuredHeight,
        ).also {
            it.setBackgroundDrawable(ColorDrawable(getContext().getColorCompat(ColorRes.popupBackground)))
        }
        popupWindow?.animationStyle = StyleRes.popupAnimation
        popupWindow?.isFocusable = true
        popupWindow?.isOutsideTouchable = true
        popupWindow?.update()
        // Negating offsetY lifts the popup that many pixels above the anchor's bottom edge;
        // dismiss does nothing until this line has run.
        popupWindow?.showAsDropDown(anchor, offsetX, -offsetY)
    }

    fun dismiss() {
        popupWindow?.dismiss()
    }
}
