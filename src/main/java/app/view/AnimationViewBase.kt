package app.view

import android.animation.ValueAnimator

/**
 * Holds a progress value that an animator moves from startValue towards endValue, and reports it
 * to progressListener.
 */
abstract class AnimationViewBase {
    var progressListener: ProgressListener? = null
    var startValue: Float = 0f
    var endValue: Float = 0f
    var currentProgress: Float = 0f
        protected set
    protected var animator: ValueAnimator? = null

    /**
     * Subclasses build and start the animator after this resets the progress to startValue.
     */
    open fun startAnimation() {
        currentProgress = startValue
    }

    fun updateProgress(value: Float) {
        currentProgress = value
        progressListener?.onProgress(currentProgress, startValue, endValue)
    }

    /**
     * Called when the animator ends; the listener hears that the progress is ready.
     */
    protected fun onAnimationFinished() {
        progressListener?.onReady()
    }

    interface ProgressListener {
        fun onProgress(current: Float, start: Float, end: Float) {}
        fun onReady()
        fun onDragMove(id: Int, x: Float, y: Float)
        fun onDragEnd(id: Int, centerX: Float, centerY: Float)
    }
}
