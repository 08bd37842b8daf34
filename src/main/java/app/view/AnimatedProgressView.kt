package app.view

import android.animation.Animator
import android.animation.ValueAnimator
import android.view.animation.LinearInterpolator

class AnimatedProgressView : AnimationViewBase() {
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
