/*
 * Computes pixel widths for dialogs and bottom sheets from the current screen size and density. It
 * also pushes a view with a pending layout request through a measure and layout pass at its wanted
 * size, so its dimensions can be read.
 */
package app.media3

import android.view.View
import android.view.ViewGroup
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import kotlin.math.ceil
import kotlin.math.min

object DialogSizer {

    /**
     * 获取弹窗宽度
     */
    fun getDialogWidth(): Int {
        val margin = ConvertUtils.dp2px(16f)

        // The shorter screen side keeps the width the same in both orientations. Example: 1080 px
        // at density 3 is 360 dp, giving 1080 − 2×48 = 984 px. At density 2.625 it is 412 dp,
        // giving a fixed 350 dp. Above 500 dp the width is 70% of the side minus margins.
        val shorterSide = min(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight())
        val density = ScreenUtils.getScreenDensity()

        val maxWidth = shorterSide - 2 * margin
        val screenDP = ceil(shorterSide.toDouble() / density).toInt()

        return when {
            screenDP in 381..500 -> ConvertUtils.dp2px(350f)
            screenDP > 500 -> ceil(maxWidth * 0.7).toInt()
            else -> maxWidth
        }
    }

    /**
     * - 屏幕宽度 * 0.7，限制在最小 160dp 与最大 320dp 之间
     * - 最小值优先：若宽度 <= 最小值，则固定为最小值
     */
    fun getSheetWidth(): Int {
        val screenWidth = ScreenUtils.getScreenWidth()
        val maxWidth = ConvertUtils.dp2px(320f)
        val minWidth = ConvertUtils.dp2px(160f)
        // Uses the current width, so the result changes with rotation. Example: 1080 px at density
        // 3 gives a target of 756 px, which lies between 480 and 960 and is kept.
        val target = (screenWidth * 0.7f).toInt()
        if (target <= minWidth) return minWidth
        return target.coerceAtMost(maxWidth)
    }

    fun measureLayout(layout: View) {
        if (layout.isLayoutRequested) {
            val sW: Int
            val sH: Int
            val lp: ViewGroup.LayoutParams? = layout.layoutParams
            if (lp != null) {
                // Fixed layout params sizes are used as exact pixel sizes; other sizes are measured at the wanted size.
                sW = if (lp.width >= 0) View.MeasureSpec.makeMeasureSpec(lp.width, View.MeasureSpec.EXACTLY)
                else View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                sH = if (lp.height >= 0) View.MeasureSpec.makeMeasureSpec(lp.height, View.MeasureSpec.EXACTLY)
                else View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            } else {
                sW = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                sH = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            }
            layout.measure(sW, sH)
            // Laying out at the origin sets the view's bounds and its children's positions without
            // a parent. Views with no pending layout request are left untouched.
            layout.layout(0, 0, layout.measuredWidth, layout.measuredHeight)
        }
    }
}
