/*
 * Shows a spinning arc that draws itself every frame, then closes into a full ring and reveals a
 * finish image. startAnime resets the frame clock and starts the loop. Each onPostDraw advances
 * progress by spinSpeed degrees per second, lets the base class change the bar length, draws the
 * arc and calls invalidate again. stopAnime freezes the arc's current start and length and runs a
 * 500 ms animation. That animation widens the sweep to 360 degrees and widens a left-anchored clip
 * over the centered bitmap.
 */
package com.alvato.vault.ui.common.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.os.SystemClock
import android.util.AttributeSet

class CompleteAnimeView constructor(context: Context, attrs: AttributeSet) : CircleProgressView(context, attrs) {
    init {
        setup(context)
    }

    private fun setup(context: Context) {

    }

    /**
     * Starts the spinner; it turns until stopAnime.
     */
    fun startAnime() {
        spinning = true
        // Without this, the first frame would measure time from 0 or from an old run and jump the
        // arc forward.
        lastTimeAnimated = SystemClock.uptimeMillis()
        invalidate()
    }

    /**
     * Ends the spinner: the arc closes into a full ring from where it stands while the finish
     * image is revealed from left to right.
     */
    fun stopAnime() {
        // A second call, or a call before startAnime, does nothing and starts no second animation.
        if (!spinning) return
        spinning = false
        // The minus 90 turns progress, which counts from 12 o'clock, into canvas angles, which
        // count from 3 o'clock.
        startAngle = progress - 90
        val fromSweep = barLength + barExtraLength
        ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 500L
            addUpdateListener {
                val value = it.animatedValue as Float
                // With a length of 16 + 127 = 143, a value of 0.5 gives 143 + 108.5 = 251.5
                // degrees.
                sweepAngle = fromSweep + (360f - fromSweep) * value
                finishProgress = value
                invalidate()
            }
            start()
        }
    }

    override fun onPostDraw(canvas: Canvas) {
        super.onPostDraw(canvas)

        val width = this.width
        val height = this.height

        val centerX = width * 0.5f
        val centerY = height * 0.5f

        // Insetting by the whole scaled stroke width keeps the stroke, which is centered on the
        // oval, inside the view.
        val padding = strokeWidth * viewScale

        circleBounds.left = padding
        circleBounds.top = padding
        circleBounds.right = width - padding
        circleBounds.bottom = height - padding

        commonPaint.strokeWidth = strokeWidth * viewScale

        if (isSpinning()) {
            val deltaTime = SystemClock.uptimeMillis() - lastTimeAnimated
            // A 16 ms frame at 230 degrees per second gives 3.68 degrees.
            val deltaTimeInSquaring = deltaTime * spinSpeed / 1000
            updateSpin(deltaTime);
            progress += deltaTimeInSquaring
            // Keeps progress within one turn; a single subtraction is enough only when progress
            // grew by under 360 since the last frame.
            if (progress > 360)  {
                progress -= 360f
            }
            lastTimeAnimated = SystemClock.uptimeMillis()

            var from = progress - 90
            var length = barLength + barExtraLength

            // Layout previews draw a fixed 135 degree arc instead of the animated one.
            if (isInEditMode) {
                from = 0f
                length = 135f
            }

            canvas.drawArc(circleBounds, from, length, false, commonPaint)
            invalidate()
        } else {
            // Until stopAnime runs, finishProgress is 0, so the clip below is empty and the bitmap
            // stays hidden.
            canvas.drawArc(circleBounds, startAngle, sweepAngle, false, commonPaint)

            clipRect.left = 0
            clipRect.top = 0
            // A width of 300 and a value of 0.5 show the left 150 pixels.
            clipRect.right = (width * finishProgress).toInt()
            clipRect.bottom = height

            srcRect.left = 0
            srcRect.top = 0
            srcRect.right = bitmapFinish.width
            srcRect.bottom = bitmapFinish.height

            val bitmapWidth = bitmapFinish.width * viewScale
            val bitmapHeight = bitmapFinish.height * viewScale
            dstRect.left = (centerX - bitmapWidth * 0.5f).toInt()
            dstRect.top = (centerY - bitmapHeight * 0.5f).toInt()
            dstRect.right = (centerX + bitmapWidth * 0.5f).toInt()
            dstRect.bottom = (centerY + bitmapHeight * 0.5f).toInt()

            // Save and restore keep the clip from reaching anything drawn after this view's
            // content.
            canvas.save()
            canvas.clipRect(clipRect)
            canvas.drawBitmap(bitmapFinish, srcRect, dstRect, imagePaint)
            canvas.restore()
        }
    }
}
