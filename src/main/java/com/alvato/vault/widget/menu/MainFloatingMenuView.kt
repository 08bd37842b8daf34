/*
 * Drives a floating menu whose closed and open looks are the start and end states of a
 * MotionLayout. Tapping the main button animates to the open state, tapping either item panel
 * closes the menu and then tells the listener, and a long press reports to the listener without
 * moving the layout. While the menu is open, a press outside the right panel is intercepted and
 * routed to onTouchEvent, which closes it. The constructor inflates the layout through
 * onInitContext, and every other method relies on that binding.
 */
package com.alvato.vault.widget.menu

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import androidx.constraintlayout.widget.ConstraintSet
import app.ui.binding.MotionPanelBinding
import com.alvato.support.core.widget.common.HandlerFrameLayout
import app.resources.DrawableIds
import app.resources.ResourceIds
import app.resources.StringIds

class MainFloatingMenuView: HandlerFrameLayout {
    constructor(context: Context, attributeSet: AttributeSet): super(context, attributeSet) {
        onInitContext(context)
    }

    companion object

    private lateinit var binding: MotionPanelBinding

    /**
     * Reused for each hit test in onInterceptTouchEvent so no Rect is allocated per touch event.
     */
    private val rect: Rect by lazy { createRect() }

    private fun applyBottomInset(insetHeight: Int) {
        // A zero or negative inset is ignored and the button keeps its current margins.
        if (insetHeight <= 0) return

        // The bottom margin goes into both the closed and open constraint sets, which are then
        // passed back with updateState so the layout applies them in either state; an inset of 48
        // therefore lifts the button 48 pixels whether the menu is open or closed.
        binding.motionLayout.getConstraintSet(ResourceIds.start)
            .setMargin(ResourceIds.fab, ConstraintSet.BOTTOM, insetHeight)
        binding.motionLayout.getConstraintSet(ResourceIds.end)
            .setMargin(ResourceIds.fab, ConstraintSet.BOTTOM, insetHeight)
        binding.motionLayout.updateState(ResourceIds.start, binding.motionLayout.getConstraintSet(ResourceIds.start))
        binding.motionLayout.updateState(ResourceIds.end, binding.motionLayout.getConstraintSet(ResourceIds.end))
        binding.fab.requestLayout()
    }

    // Consumes clicks on the panel so they do not reach the views behind it
    private fun onBlankClick(view: View) {

    }

    /**
     * Collapsing starts before the callback, so the listener sees a menu already closing; with no
     * listener set the click still closes the menu.
     */
    private fun onFirstItemClick(view: MainFloatingMenuView, clicked: View) {
        view.collapse()
        view.listener?.onFirstItemSelected(view)
    }

    private fun onSecondItemClick(view: MainFloatingMenuView, clicked: View) {
        view.collapse()
        view.listener?.onSecondItemSelected(view)
    }

    private fun onMainButtonClick(view: MainFloatingMenuView, clicked: View) {
        view.binding.motionLayout.transitionToEnd()
    }

    private fun onMainButtonLongClick(view: MainFloatingMenuView, clicked: View): Boolean {
        view.listener?.onLongPressed(view)
        return true
    }

    private fun isCollapsed(): Boolean {
        // Only an exact match with the start id counts as closed; any other current state makes
        // the touch handlers treat the menu as open.
        return binding.motionLayout.currentState == ResourceIds.start
    }

    private fun isExpanded(): Boolean {
        return binding.motionLayout.currentState == ResourceIds.end
    }

    private fun createRect(): Rect {
        return Rect()
    }

    var listener: Listener? = null

    override fun onInitContext(context: Context) {
        super.onInitContext(context)
        binding = MotionPanelBinding.inflate(LayoutInflater.from(context), this, true)

        binding.rightPanel.setOnClickListener { onBlankClick(it) }
        binding.leftPanel.setOnClickListener { onFirstItemClick(this, it) }
        binding.centerPanel.setOnClickListener { onSecondItemClick(this, it) }
        binding.fab.setOnClickListener { onMainButtonClick(this, it) }
        binding.fab.setOnLongClickListener { onMainButtonLongClick(this, it) }
    }

    /**
     * Types 1 to 4 each set the title, subtitle and end icon; types 2 and 3 build the subtitle by
     * inserting a second string into a shared format, and any other value leaves the views
     * unchanged.
     */
    fun showMenuType(type: Int) {
        when (type) {
            1 -> {
                binding.titleText.setText(StringIds.floatingMenuTitle)
                binding.subtitleText.setText(StringIds.floatingMenuSubtitleType1)
                binding.endIcon.setImageResource(DrawableIds.floatingMenuIconType1)
            }
            2 -> {
                binding.titleText.setText(StringIds.floatingMenuTitle)
                binding.subtitleText.text = context.getString(StringIds.floatingMenuSubtitleFormat, context.getString(StringIds.floatingMenuSubtitleArgType2))
                binding.endIcon.setImageResource(DrawableIds.floatingMenuIconType2)
            }
            3 -> {
                binding.titleText.setText(StringIds.floatingMenuTitle)
                binding.subtitleText.text = context.getString(StringIds.floatingMenuSubtitleFormat, context.getString(StringIds.floatingMenuSubtitleArgType3))
                binding.endIcon.setImageResource(DrawableIds.floatingMenuIconType3)
            }
            4 -> {
                binding.titleText.setText(StringIds.floatingMenuTitleType4)
                binding.subtitleText.setText(StringIds.floatingMenuSubtitleType4)
                binding.endIcon.setImageResource(DrawableIds.floatingMenuIconType4)
            }
        }
    }

    fun collapse(): Boolean {
        // Returns true only when the layout was exactly in its open state and a closing animation
        // was started.
        if (isExpanded()) {
            binding.motionLayout.transitionToStart()
            return true
        }
        return false
    }

    fun setBottomInset(bottom: Int) {
        applyBottomInset(bottom)
    }

    // While the menu is open, a press outside the panel is taken over here and collapses the menu
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (isCollapsed()) {
            return super.onInterceptTouchEvent(ev)
        }

        if (ev.action == MotionEvent.ACTION_DOWN) {
            binding.rightPanel.getHitRect(rect)
            if (rect.contains(ev.x.toInt(), ev.y.toInt())) {
                return super.onInterceptTouchEvent(ev)
            } else {
                return true
            }
        }

        return super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (isCollapsed()) {
            return super.onTouchEvent(event)
        }

        // Every event of an intercepted gesture is consumed here and each calls collapse, which
        // does nothing unless the layout is exactly in its open state.
        collapse()
        return true
    }

    interface Listener {
        fun onFirstItemSelected(view: MainFloatingMenuView)
        fun onSecondItemSelected(view: MainFloatingMenuView)
        fun onLongPressed(view: MainFloatingMenuView)
    }
}
