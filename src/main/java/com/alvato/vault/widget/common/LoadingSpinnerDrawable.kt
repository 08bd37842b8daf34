/*
 * Drawable that shows a spinner icon centered in its bounds and turns it with a looping
 * ValueAnimator. start builds a fresh animator that writes rotation and invalidates the drawable
 * on every frame. draw reads rotation and rotates the canvas about the center of the bounds. stop
 * cancels and drops the animator, and the end listener then sets rotation back to 0.
 */
package com.alvato.vault.widget.common

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.view.animation.LinearInterpolator
import app.resources.DrawableRes2 as DrawableRes
import app.util.getDrawableCompat

class LoadingSpinnerDrawable(
    private val context: Context
) : Drawable() {
    /**
     * Loaded once, on first draw; if it is null, draw paints nothing.
     */
    private val icon: Drawable? by lazy { createIcon() }

    private val paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG)

    private var rotation: Float = 0f
    private var animator: ValueAnimator? = null

    private fun createIcon(): Drawable? {
        return context.getDrawableCompat(DrawableRes.ic_spinner)
    }

    /**
     * Centering uses bounds.right and bounds.bottom as width and height, so it assumes the bounds
     * start at 0. Example: bounds of 100x100 and a 24px icon give a padding of 50 - 12 = 38, so
     * the icon spans 38..62 and turns around (50, 50).
     */
    override fun draw(canvas: Canvas) {
        val icon = this.icon ?: return
        val width = bounds.right
        val height = bounds.bottom
        val iconSize = icon.intrinsicWidth
        val paddingX = (width / 2) - (icon.intrinsicWidth / 2)
        val paddingY = (height / 2) - (icon.intrinsicHeight / 2)

        icon.setBounds(paddingX, paddingY, iconSize + paddingX, icon.intrinsicHeight + paddingY)

        // save and restore keep the rotation from carrying over into later drawing on the same
        // canvas.
        canvas.save()
        canvas.rotate(rotation, width * 0.5f, height * 0.5f)
        icon.draw(canvas)
        canvas.restore()
    }

    fun start() {
        // Any running animator is cancelled first, so repeated calls never leave two animators
        // driving rotation.
        stop()

        animator = ValueAnimator.ofFloat(0f, 360f)
        animator?.interpolator = LinearInterpolator()
        // One full turn every 800 ms, repeated with no end until cancelled.
        animator?.duration = 800
        animator?.repeatCount = ValueAnimator.INFINITE
        animator?.repeatMode = ValueAnimator.RESTART
        animator?.addUpdateListener {
            rotation = it.animatedValue as Float
            invalidateSelf()
        }
        animator?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {

            }

            // Also reached on cancel, because Animator.cancel reports an end after the cancel;
            // this returns the icon to upright when stop is called.
            override fun onAnimationEnd(animation: Animator) {
                rotation = 0f
                invalidateSelf()
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })
        animator?.start()
    }

    fun stop() {
        animator?.cancel()
        animator = null
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {

    }

    // PixelFormat.TRANSLUCENT
    override fun getOpacity(): Int {
        return -3
    }
}
