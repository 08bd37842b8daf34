/*
 * Plays a loading animation and reports its end to the host. It listens to its own animation view.
 * The first end event while the pending flag is set clears the flag and calls the host's
 * onLoadingFinished; later ends are ignored. The host can shorten the wait with
 * accelerateAnimation or end it with stopLoading, which clears the flag so that no finish is
 * reported.
 */
package com.alvato.vault.ui.hiboard.controller

import android.animation.Animator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.binding.HiboardLoadingBinding

class HiboardLoadingFragment : HiboardBaseFragment(), Animator.AnimatorListener {
    companion object {
        fun create(): HiboardLoadingFragment {
            val fragment = HiboardLoadingFragment()
            fragment.arguments = Bundle()

            return fragment
        }
    }

    /**
     * Non-null only between onCreateView and onDestroyView. Callers use ?., so calls made while no
     * view exists do nothing.
     */
    private var binding: HiboardLoadingBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val scrollBinding = HiboardLoadingBinding.inflate(inflater, container, false)
        binding = scrollBinding

        return scrollBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.let {
            addAnimationListener(it)
        }
    }

    private fun addAnimationListener(vb: HiboardLoadingBinding) {
        vb.animationView.addAnimatorListener(this)
    }

    override fun accelerateAnimation() {
        super.accelerateAnimation()

        binding?.animationView?.let {
            // 当动画尚未开始或不是有效时长时，直接加速
            if (!it.isAnimating || it.duration <= 0) {
                it.speed = 5f
                return
            }

            // Elapsed and remaining time are derived from progress in 0..1. For example, duration
            // 4000 and progress 0.25 give 1000 elapsed and 3000 remaining.
            val currentTime = it.duration * it.progress
            val remainTime = it.duration - currentTime

            // When at least 1000 remains, speed becomes remaining/1000, so the rest plays in about
            // 1000 units (3000 remaining gives speed 3). With less than 1000 left, the speed is
            // unchanged.
            if (currentTime <= 1000 && remainTime >= 1000) {
                it.speed = remainTime / 1000
            } else if (remainTime >= 1000) {
                it.speed = remainTime / 1000
            }
        }
    }

    override fun stopLoading() {
        super.stopLoading()

        // The flag is cleared before cancelling, so an end callback that arrives after the cancel
        // returns early.
        pendingFlag.set(false)
        binding?.animationView?.cancelAnimation()
    }

    override fun onAnimationStart(animation: Animator) {

    }

    override fun onAnimationEnd(animation: Animator) {
        if (!pendingFlag.get()) {
            return
        }
        pendingFlag.set(false)
        notifyLoadingFinished()
    }

    override fun onAnimationCancel(animation: Animator) {

    }

    override fun onAnimationRepeat(animation: Animator) {

    }


}
