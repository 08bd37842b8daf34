/*
 * A frame layout base that takes every touch for itself, so its children never get any.
 * setScrollPosition is an empty hook that subclasses can override.
 */
package app.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import com.alvato.support.core.widget.common.HandlerFrameLayout

abstract class TouchBlockingView @JvmOverloads constructor(context: Context, attrs: AttributeSet) : HandlerFrameLayout(context, attrs) {
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // Returning true sends each gesture to this view's onTouchEvent instead of its children.
        return true
    }

    init {
        initView(context)
    }

    private fun initView(context: Context) {

    }

    open fun setScrollPosition(position: Int, positionOffset: Float, positionOffsetPixels: Float) {

    }


    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return true
    }
}
