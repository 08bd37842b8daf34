package app.view

import android.animation.Animator
import android.animation.ValueAnimator
import android.view.animation.LinearInterpolator

class AnimatedProgressView : AnimationViewBase() {
    // AppState's lock helper: counts wrong entries on the lock view that is showing and, from the
    // third one on, makes it wait out a countdown (30 s, then 30 s more for each further miss).
    private var lockView: ProgressListener? = null
    private var failureCount = 0
    private val countdownListener = object : ProgressListener {
        override fun onProgress(current: Float, start: Float, end: Float) {
            lockView?.onDragMove(failureCount, current, start)
        }

        override fun onReady() {
            lockView?.onDragEnd(failureCount, 0f, startValue)
        }

        override fun onDragMove(id: Int, x: Float, y: Float) {}

        override fun onDragEnd(id: Int, centerX: Float, centerY: Float) {}
    }

    fun setLockView(view: ProgressListener?) {
        lockView = view
    }

    fun recordSuccess() {
        failureCount = 0
    }

    fun recordFailure() {
        failureCount++
        if (failureCount < 3 || animator?.isRunning == true) return
        startValue = (failureCount - 2) * 30f
        endValue = 0f
        animator = null
        progressListener = countdownListener
        lockView?.onReady()
        startAnimation()
    }

    /**
     * A lock view attached while the countdown runs is put into the waiting state at once.
     */
    fun refresh() {
        if (animator?.isRunning != true) return
        lockView?.onReady()
        lockView?.onDragMove(failureCount, currentProgress, startValue)
    }

    private fun applyFadeValue(view: AnimatedProgressView, animation: ValueAnimator) {
        val value = animation.animatedValue as Float
        view.updateProgress(value)
    }

    private fun applySlideValue(view: AnimatedProgressView, animation: ValueAnimator) {
        val value = animation.animatedValue as Float
        view.updateProgress(value)
    }

    override fun startAnimation() {
        super.startAnimation()

        // Listeners hear the current progress before any animator runs.
        progressListener?.onProgress(currentProgress, startValue, endValue)

        // An existing animator only gets its listeners rebound; it is not restarted here
        animator?.apply {
            removeAllListeners()
            addUpdateListener { animation ->
                applyFadeValue(this@AnimatedProgressView, animation)
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                    onAnimationFinished()
                }

                override fun onAnimationRepeat(animation: Animator) {
                }


                override fun onAnimationStart(animation: Animator) {
                }
            })
            // Leaving here keeps the running animator and skips building a new one.
            return
        }

        // Always true here, since a non-null animator returned above.
        if (animator == null) {
            // Counts down from startValue to zero.
            animator = ValueAnimator.ofFloat(startValue, 0.0f)
        }

        animator?.apply {
            interpolator = LinearInterpolator()
            // startValue is read as seconds: 2.5 gives 2500 ms, falling linearly to zero.
            duration = (startValue * 1000.0f).toLong()
            addUpdateListener {
                applySlideValue(this@AnimatedProgressView, it)
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                    onAnimationFinished()
                }

                override fun onAnimationRepeat(animation: Animator) {
                }


                override fun onAnimationStart(animation: Animator) {
                }
            })
        }

        // Starts only the freshly built animator.
        animator?.start()
    }


}
