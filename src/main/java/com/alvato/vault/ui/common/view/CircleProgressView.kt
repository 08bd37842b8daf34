/*
 * Draws nothing itself; it holds the shared state and paints for a circular spinner that
 * subclasses draw. commonPaint, strokeWidth, targetSize and the finish bitmap load lazily from
 * resources on first use. A subclass passes elapsed milliseconds to updateSpin each frame, which
 * changes barExtraLength and sometimes progress, and then draws an arc from those values.
 * onSizeChanged sets viewScale from the view width, and subclasses multiply stroke width and
 * bitmap size by it. Detaching from the window clears spinning, which ends a subclass's redraw
 * loop.
 */
package com.alvato.vault.ui.common.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import com.alvato.support.core.widget.common.HandlerView
import app.resources.DimenRes as AppDimens
import app.resources.ColorRes
import app.resources.DrawableRes2 as DrawableRes
import app.resources.DimenRes
import app.util.getColorCompat
import app.util.getDimensionPixels
import kotlin.math.cos

abstract class CircleProgressView constructor(context: Context, attrs: AttributeSet) : HandlerView(context, attrs) {
    interface ProgressListener

    protected val imagePaint by lazy { Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG) }
    protected val commonPaint by lazy {
        val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG)
        paint.style = Paint.Style.STROKE
        paint.strokeJoin = Paint.Join.ROUND
        paint.strokeCap = Paint.Cap.ROUND
        // Reading strokeWidth here triggers its own lazy load, so either property may be touched
        // first.
        paint.strokeWidth = strokeWidth.toFloat()
        paint.color = context.getColorCompat(ColorRes.progress_color)
        paint
    }

    // Listener is not retained
    var listener: ProgressListener?
        get() = null
        set(value) {}

    protected val circleBounds by lazy { RectF() }

    protected val clipRect by lazy { Rect() }

    protected val strokeWidth by lazy { context.getDimensionPixels(DimenRes.progress_stroke_width) }
    protected val targetSize by lazy { context.getDimensionPixels(AppDimens.target_size) }
    protected val bitmapFinish: Bitmap by lazy { BitmapFactory.decodeResource(resources, DrawableRes.img_finish) }

    protected val srcRect by lazy { Rect() }
    protected val dstRect by lazy { Rect() }
    protected var lastTimeAnimated: Long = 0L
    protected var progress: Float = 0f
    protected var spinning: Boolean = false
    protected var timeStartGrowing: Double = 0.0
    protected var barExtraLength: Float = 0f
    protected var viewScale: Float = 1f
    protected var pausedTimeWithoutGrowing: Long = 0L

    protected var startAngle: Float = 0f
    protected var sweepAngle: Float = 0f

    protected var finishProgress: Float = 0f

    protected val barLength = 16
    protected val barMaxLength = 270
    protected val pauseGrowingTime = 200L
    protected var spinSpeed = 230.0f
    protected var barSpinCycleTime = 460.0
    protected var barGrowingFromFront = true

    init {
        setup(context)
    }

    private fun setup(context: Context) {

    }

    protected fun isSpinning(): Boolean {
        return spinning
    }

    /**
     * Makes the bar's extra length swing between 0 and barMaxLength - barLength (254) over
     * barSpinCycleTime ms, with a pauseGrowingTime ms hold before each swing.
     */
    protected fun updateSpin(deltaTime: Long) {
        if (pausedTimeWithoutGrowing >= pauseGrowingTime) {
            timeStartGrowing += deltaTime

            // Only a pass beyond the cycle length wraps the clock; the leftover time carries into
            // the next cycle.
            if (timeStartGrowing > barSpinCycleTime) {
                //Completed a full cycle change progress direction and reset
                timeStartGrowing -= barSpinCycleTime
                // Resetting the pause here is what creates the 200 ms hold between cycles; while
                // that hold lasts, only the else branch runs.
                pausedTimeWithoutGrowing = 0
                barGrowingFromFront = !barGrowingFromFront
            }

            // Eases from 0 to 1 across a cycle: t=0 gives cos(π)/2+0.5 = 0, t=230 of 460 gives
            // 0.5, t=460 gives 1.
            val distance = cos((timeStartGrowing / barSpinCycleTime + 1) * Math.PI).toFloat() / 2 + 0.5f
            val destLength = (barMaxLength - barLength).toFloat()

            if (barGrowingFromFront) {
                // Growing moves only the head, so with distance 0.5 the extra length is 127
                // degrees.
                barExtraLength = distance * destLength
            } else {
                val newLength = destLength * (1 - distance)
                // Shrinking pushes the tail forward by the amount lost, so the head stays where it
                // was and progress jumps ahead.
                progress += (barExtraLength - newLength)
                barExtraLength = newLength
            }
        } else {
            pausedTimeWithoutGrowing += deltaTime
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The subclass draw loop keeps calling invalidate only while spinning is true, so this
        // stops redraws once the view is detached.
        spinning = false
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // For example, a width twice targetSize gives a scale of 2, which doubles the stroke width
        // and the bitmap size.
        viewScale = w.toFloat() / targetSize
    }
}
