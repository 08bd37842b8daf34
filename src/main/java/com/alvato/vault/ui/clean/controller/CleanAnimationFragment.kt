/*
 * Plays a countdown of the total size to clean and then hands off to the clean itself.
 * onViewCreated loads files, attaches listeners to the two animation views, shows totalSize and
 * starts lottieView. While lottieView runs, each update redraws a shrinking size, throttled
 * through selectedSize. When lottieView ends with cleaning still set, the fragment shows zero,
 * hides the counter, plays animationStart and records and broadcasts the clean. The end of
 * animationStart then clears cleaning and calls notifyStartClean. The inherited state cleaning,
 * totalSize, selectedSize, files and fileHelper is shared by these steps.
 */
package com.alvato.vault.ui.clean.controller

import android.animation.Animator
import android.animation.ValueAnimator
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.format.Formatter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.prefs.AppBroadcasts
import app.prefs.ConfigPrefs
import app.ui.binding.AnimationCardBinding
import app.util.getSafeContext
import app.util.isFragmentGone
import com.alvato.support.core.widget.span.TopAlignSuperscriptSpan

class CleanAnimationFragment : BaseCleanFragment(), Animator.AnimatorListener, ValueAnimator.AnimatorUpdateListener {

    companion object {
        fun newInstance(): CleanAnimationFragment = CleanAnimationFragment()
    }


    private var binding: AnimationCardBinding? = null
    /**
     * Attached only to animationStart. Its end clears cleaning and calls notifyStartClean, unlike
     * the fragment's own listener on lottieView.
     */
    private val animatorListener = object : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {}
        override fun onAnimationEnd(animation: Animator) {
            cleaning.set(false)
            notifyStartClean()
        }
        override fun onAnimationCancel(animation: Animator) {}
        override fun onAnimationRepeat(animation: Animator) {}
    }


    /**
     * The binding exists only between this call and onDestroyView, so later callbacks reach views
     * through binding?.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = AnimationCardBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // loadFiles runs before the count starts, and the listeners are attached before
        // playAnimation so that no update or end event is missed.
        binding?.let { b ->
            loadFiles()
            bindAnimationListeners(b)
            startCountAnimation(b)
        }
    }

    private fun bindAnimationListeners(b: AnimationCardBinding) {
        b.lottieView.apply {
            addAnimatorListener(this@CleanAnimationFragment)
            addAnimatorUpdateListener(this@CleanAnimationFragment)
        }
        b.animationStart.apply {
            addAnimatorListener(animatorListener)
        }
    }

    private fun startCountAnimation(b: AnimationCardBinding) {
        showSize(totalSize)
        b.lottieView.playAnimation()
    }

    /**
     * Returns without drawing once isFragmentGone reports the fragment detached, since
     * getSafeContext and the views may no longer be usable.
     */
    private fun showSize(size: Long) {
        if (isFragmentGone()) {
            return
        }
        Formatter.formatFileSize(getSafeContext(), size).let { str ->
            val index = str.lastIndexOf(" ")
            if (index == -1) {
                binding?.txvFormatSize?.text = str
                return@let
            }
            val span = SpannableString(str)
            span.setSpan(TopAlignSuperscriptSpan(2.5f), index, str.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            binding?.txvFormatSize?.text = span
        }
    }

    override fun onAnimationStart(animation: Animator) {}
    override fun onAnimationRepeat(animation: Animator) {}
    override fun onAnimationCancel(animation: Animator) {}

    override fun onAnimationUpdate(animation: ValueAnimator) {
        // A value that is not a Float counts as 0, which shows the full totalSize.
        val value = (animation.animatedValue as? Float) ?: 0f

        val now = System.currentTimeMillis()
        // selectedSize holds the time of the last redraw here, so the text changes at most once
        // every 200 ms however often frames arrive.
        if (now - selectedSize <= 200) {
            return
        }

        selectedSize = now
        val size = totalSize
        // The value runs from 0 to 1, so the size counts down; with totalSize 1000 and value 0.25
        // the text shows 750.
        showSize(((1 - value) * size).toLong())
    }

    override fun onAnimationEnd(animation: Animator) {
        // The clean runs only while cleaning is set. After stopCleaning clears it, the end of
        // lottieView does nothing.
        if (!cleaning.get()) {
            return
        }

        // Forces the final zero, because the throttle may have skipped the last frames.
        showSize(0L)

        binding?.apply {
            lottieView.visibility = View.INVISIBLE
            subtitleText.visibility = View.INVISIBLE
            txvFormatSize.visibility = View.INVISIBLE
            animationStart.playAnimation()
        }

        // These steps follow the start of animationStart, whose end listener clears cleaning and
        // calls notifyStartClean.
        fileHelper.computeTotalSize(files)
        ConfigPrefs.setLastCleanTime()
        AppBroadcasts.sendCleanFinish()
    }

    override fun stopCleaning() {
        super.stopCleaning()
        cleaning.set(false)
        // Clearing cleaning before stopping fileHelper keeps a later lottieView end from starting a
        // clean.
        fileHelper.cancel()
    }
}
