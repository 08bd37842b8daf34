/*
 * Keeps a lock-out countdown for the lock view that is showing. recordFailure saves the raised
 * wrong count, asks LockDelayCalculator for a delay and, if there is one, stores the end time and
 * calls startCountdown. startCountdown points the base class's progressListener at
 * countdownListener and starts a linear ValueAnimator that runs from the delay in seconds down to
 * 0. countdownListener turns progress callbacks into lockView calls that carry the wrong count.
 * refresh brings a newly set view up to date, or resumes from the stored end time.
 */
package app.view

import android.animation.Animator
import android.animation.ValueAnimator
import android.view.animation.LinearInterpolator
import app.lock.LockDelayCalculator
import app.prefs.AppSettings

class AnimatedProgressView : AnimationViewBase() {
    // AppState's lock helper: counts wrong entries on the lock view that is showing (kept in
    // AppSettings, so a restart does not clear them) and, from the third in a row, makes the view
    // wait out the LockDelayCalculator countdown.
    private var lockView: ProgressListener? = null
    /**
     * Passes the stored wrong count as the id on each call to the lock view; its own drag
     * callbacks do nothing.
     */
    private val countdownListener = object : ProgressListener {
        override fun onProgress(current: Float, start: Float, end: Float) {
            lockView?.onDragMove(AppSettings.getWrongCount(), current, start)
        }

        override fun onReady() {
            // Clears the stored end time so that refresh does not start a countdown that has
            // already run out.
            AppSettings.setLockEndTime(0L)
            lockView?.onDragEnd(AppSettings.getWrongCount(), 0f, startValue)
        }

        override fun onDragMove(id: Int, x: Float, y: Float) {}

        override fun onDragEnd(id: Int, centerX: Float, centerY: Float) {}
    }

    fun setLockView(view: ProgressListener?) {
        lockView = view
    }

    fun recordSuccess() {
        AppSettings.setWrongCount(0)
        AppSettings.setLockEndTime(0L)
    }

    /**
     * The wrong count is saved even when no countdown starts, so later delays go on rising.
     */
    fun recordFailure() {
        val wrongCount = AppSettings.getWrongCount() + 1
        AppSettings.setWrongCount(wrongCount)
        val delaySeconds = LockDelayCalculator.getDelaySeconds(wrongCount)
        // A countdown that is already running is not restarted or made longer by more failures.
        if (delaySeconds <= 0 || animator?.isRunning == true) return
        // For example, a delay of 30 s stores now + 30000 ms.
        AppSettings.setLockEndTime(System.currentTimeMillis() + delaySeconds * 1000L)
        startCountdown(delaySeconds.toFloat())
    }

    /**
     * A lock view attached during a lock-out is put into the waiting state at once; a lock-out
     * left over from an earlier run goes on for the time it has left.
     */
    fun refresh() {
        // A countdown is already running, so the new view only needs the waiting state and the
        // current value.
        if (animator?.isRunning == true) {
            lockView?.onReady()
            lockView?.onDragMove(AppSettings.getWrongCount(), currentProgress, startValue)
            return
        }
        // For example, 12500 ms left starts a 12.5 s countdown; a cleared end time of 0 gives a
        // negative value, so nothing starts.
        val remaining = AppSettings.getLockEndTime() - System.currentTimeMillis()
        if (remaining > 0) {
            startCountdown(remaining / 1000f)
        }
    }

    private fun startCountdown(seconds: Float) {
        startValue = seconds
        endValue = 0f
        // Clearing the animator makes startAnimation build a new one; an existing animator would
        // only get new listeners and would not restart.
        animator = null
        progressListener = countdownListener
        lockView?.onReady()
        startAnimation()
    }

    /**
     * Both helpers read the Float that ofFloat produces and pass it to updateProgress.
     */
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

        progressListener?.onProgress(currentProgress, startValue, endValue)

        // An existing animator only gets its listeners rebound; it is not restarted here
        animator?.apply {
            // Removes the earlier AnimatorListeners so that only one end listener is left.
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
            return
        }

        if (animator == null) {
            // Runs from the start value down to 0, so the animated value is the number of seconds
            // left.
            animator = ValueAnimator.ofFloat(startValue, 0.0f)
        }

        animator?.apply {
            interpolator = LinearInterpolator()
            // Because the animator is linear, 12.5 s gives 12500 ms, and the value falls by one
            // each second.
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

        animator?.start()
    }


}
