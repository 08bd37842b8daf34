/*
 * Animates a cover image between two MotionLayout constraint states and reports each finished
 * transition to the listener. onStart and onStop post the transition to the end or start state.
 * The TransitionListener callbacks set the shared running flag while a transition is in flight. On
 * completion they call onPreviewStart on reaching motion_to and onPreviewStop on returning to
 * motion_from. onVisibleRectChanged rewrites the end state to the target rectangle, so the image
 * ends up wherever the last rect placed it.
 */
package com.alvato.vault.ui.browser.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.constraintlayout.widget.ConstraintSet
import app.ui.binding.CropMotionBinding
import app.resources.ResourceIds

class BrowserAnimateView(
    context: Context,
    attrs: AttributeSet
) : PreviewView(context, attrs), MotionLayout.TransitionListener {
    private lateinit var vb: CropMotionBinding

    init {
        onInitContext(context)
    }

    override fun onInitContext(context: Context) {
        super.onInitContext(context)
        // Attaching the binding to this view makes its root the MotionLayout that every later call
        // drives.
        vb = CropMotionBinding.inflate(LayoutInflater.from(context), this, true)
        // Without this registration none of the transition callbacks below would fire.
        vb.root.addTransitionListener(this)
    }

    override fun onTransitionTrigger(
        motionLayout: MotionLayout,
        triggerId: Int,
        positive: Boolean,
        progress: Float
    ) {
    }

    override fun onTransitionStarted(motionLayout: MotionLayout, startId: Int, endId: Int) {
        // The flag stays true until onTransitionCompleted clears it.
        running.set(true)
    }

    override fun onTransitionChange(
        motionLayout: MotionLayout?,
        startId: Int,
        endId: Int,
        progress: Float
    ) {

    }

    override fun onTransitionCompleted(motionLayout: MotionLayout, currentId: Int) {
        // The flag is cleared before the listener is called, so the listener already sees the
        // transition as finished.
        running.set(false)

        // Any other state id clears the flag but notifies nobody.
        when (currentId) {
            ResourceIds.motion_from -> {
                listener?.onPreviewStop(this)
            }
            ResourceIds.motion_to -> {
                listener?.onPreviewStart(this)
            }
        }
    }

    override fun onStart() {
        super.onStart()

        // Posting defers the transition until queued work has run, such as the layout requested by
        // onVisibleRectChanged.
        post {
            vb.root.transitionToEnd()
        }
    }

    override fun onStop() {
        super.onStop()

        post {
            vb.root.transitionToStart()
        }
    }

    override fun onCoverReady(cover: Bitmap?) {
        super.onCoverReady(cover)

        vb.cropImageView.setImageBitmap(cover)
    }

    override fun onVisibleRectChanged(rect: Rect) {
        super.onVisibleRectChanged(rect)
        
        // Place the image in the end state of the transition at the given rect
        vb.root.getConstraintSet(ResourceIds.motion_to).also { set ->
            set.setMargin(ResourceIds.crop_image_view, ConstraintSet.LEFT, rect.left)
            // For example, rect (40, 200, 360, 440) gives left margin 40, top margin 200, width
            // 320 and height 240.
            set.setMargin(ResourceIds.crop_image_view, ConstraintSet.TOP, rect.top)
            set.constrainWidth(ResourceIds.crop_image_view, rect.width())
            set.constrainHeight(ResourceIds.crop_image_view, rect.height())
        }

        // The new constraints only affect the next transition, so a new layout is requested to
        // pick them up.
        vb.cropImageView.requestLayout()
    }
}
