/*
 * Shows an overlay guide that draws a dimmed circle and a pulsing, rippling mark over an icon
 * until the user long-presses that icon. show sets showing and starts an animation round. At the
 * end of each round message 16 is posted, and handleMessage starts another round while showing is
 * true. A touch that goes down on the icon and stays there lets message 17 through after 1000 ms,
 * which ends the guide. The animators only set the radius fields and invalidate, and onPreDraw
 * reads those fields.
 */
package com.alvato.vault.ui.secdoor.view

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.os.Message
import android.os.Vibrator
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.animation.AccelerateInterpolator
import androidx.core.view.updatePadding
import app.resources.DimenRes
import com.alvato.support.core.widget.common.HandlerFrameLayout
import app.ui.binding.IconTextBinding
import app.resources.ColorRes
import app.util.getColorCompat
import app.util.getDimensionPixels
import app.util.replaceDelayedMessage
import app.util.vibrateCompat
import app.util.whenLaidOutAction

class SecdoorGuideView: HandlerFrameLayout {
    private lateinit var binding: IconTextBinding
    private val bgPaint by lazy { createBgPaint() }
    private val markPaint by lazy { createMarkPaint() }
    private val ripplePaint by lazy { createRipplePaint() }
    private val offset by lazy { computeOffset() }
    private val touchSlop by lazy { computeTouchSlop() }
    private val rect by lazy { createRect() }
    private val vibrator by lazy { createVibrator() }

    private var touchDownX = 0
    private var touchDownY = 0

    /**
     * Radii of the solid mark and the fading ripple around the icon center, written by the
     * animators and read by onPreDraw.
     */
    private var pulseRadius = 0f
    private var rippleRadius = 0f
    private var dismissCallback: (() -> Unit)? = null
    private var showing: Boolean = false

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        onInitContext(context)
    }

    private fun createBgPaint(): Paint {
        return Paint().apply {
            isAntiAlias = true
            style = Paint.Style.FILL
            color = context.getColorCompat(ColorRes.secdoorGuideBg)
            alpha = 228
        }
    }

    private fun createMarkPaint(): Paint {
        return Paint().apply {
            isAntiAlias = true
            style = Paint.Style.FILL
            color = Color.WHITE
        }
    }

    private fun createRipplePaint(): Paint {
        return Paint().apply {
            isAntiAlias = true
            style = Paint.Style.FILL
            color = Color.WHITE
            alpha = 120
        }
    }

    private fun computeOffset(): Int {
        return context.getDimensionPixels(DimenRes.guideOffset)
    }

    private fun computeTouchSlop(): Int {
        return ViewConfiguration.get(context).scaledTouchSlop
    }

    private fun createRect(): Rect {
        return Rect()
    }

    private fun createVibrator(): Vibrator? {
        return context.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator
    }

    private fun runStartAnimation() {
        startHintAnimation()
    }

    /**
     * Intercepts every touch so the children never receive it and all input goes through
     * onTouchEvent.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return true
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when(event.action){
            MotionEvent.ACTION_DOWN -> {
                touchDownX = event.x.toInt()
                touchDownY = event.y.toInt()
                // getHitRect gives the icon's bounds in this parent's coordinates, the same space
                // as event.x and event.y; rect keeps them for the MOVE checks.
                binding.icon.getHitRect(rect)
                if (rect.contains(touchDownX, touchDownY)) {
                    // 17: long press on the icon completes the guide
                    usHandler.replaceDelayedMessage(17, 1000L)
                }
            }
            MotionEvent.ACTION_MOVE -> {
                val xPosition = event.x.toInt()
                val yPosition = event.y.toInt()
                // Moving off the icon removes the pending message, so the finger must stay inside
                // the bounds taken on DOWN for the full second.
                if (!rect.contains(xPosition, yPosition)) {
                    usHandler.removeMessages(17)
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                usHandler.removeMessages(17)
            }
        }
        return true
    }

    private fun startHintAnimation() {
        // No round starts once the view is detached, so no onAnimationEnd follows and the message
        // 16 loop ends.
        if (!attached.get()) {
            return
        }
        binding.txvTitle.visibility = View.VISIBLE
        binding.txvDesc.visibility = View.VISIBLE
        val block1TopPx = context.getDimensionPixels(DimenRes.markRadius).toFloat()
        val block2TopPx = context.getDimensionPixels(DimenRes.markRadiusLarge).toFloat()
        // Grows the mark from markRadius to markRadiusLarge in 250 ms after a 200 ms delay, then
        // one reverse pass brings it back, 500 ms of motion in all.
        val scale1a = ValueAnimator.ofFloat(block1TopPx, block2TopPx).also {
            it.duration = 250L
            it.startDelay = 200L
            it.interpolator = AccelerateInterpolator()
            it.repeatMode = ValueAnimator.REVERSE
            it.repeatCount = 1
            it.addUpdateListener { p0 -> updatePulse(p0) }
        }

        val block1TopPx2 = context.getDimensionPixels(DimenRes.markRadius).toFloat()
        // Equals block1TopPx2, so updateRipple grows the ripple from markRadius to twice that.
        val block2TopPx2 = 2f * block1TopPx2 - block1TopPx2
        // A single 0-to-1 pass in the same 500 ms window as the pulse; its updates call
        // invalidate, which also redraws the new pulse radius.
        val alpha2 = ValueAnimator.ofFloat(0F, 1F).also {
            it.duration = 500
            it.startDelay = 200
            it.interpolator = AccelerateInterpolator()
            it.repeatMode = ValueAnimator.RESTART
            it.repeatCount = 0
            it.addUpdateListener { p0 -> updateRipple(block1TopPx2, block2TopPx2, p0) }
        }

        val set = AnimatorSet().apply {
            playTogether(scale1a, alpha2)
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                    // 16: repeat the hint while the guide is showing
                    usHandler.replaceDelayedMessage(16, 10L)
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }

            })
        }
        set.start()
    }

    private fun updatePulse(animation: ValueAnimator) {
        pulseRadius = animation.animatedValue as Float
    }

    private fun updateRipple(block1TopPx2: Float, block2TopPx2: Float, p0: ValueAnimator) {
        val value = p0.animatedValue as Float
        // For example, value 0.5 with markRadius 20 gives radius 30 and alpha 127, so the ripple
        // widens while fading out; this overrides the alpha of 120 set in createRipplePaint.
        rippleRadius = block1TopPx2 + value * block2TopPx2
        ripplePaint.alpha = ((1 - value) * 255).toInt()
        invalidate()
    }

    override fun onInitContext(context: Context) {
        super.onInitContext(context)
        binding = IconTextBinding.inflate(LayoutInflater.from(context), this, true)
        // Both radii start at markRadius, so the mark is drawn at rest size before the first round
        // runs.
        pulseRadius = context.getDimensionPixels(DimenRes.markRadius).toFloat()
        rippleRadius = context.getDimensionPixels(DimenRes.markRadius).toFloat()
    }

    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        when(msg.what) {
            16 -> {
                // When showing is false the loop stops, and invalidate redraws once so the circles
                // drawn by onPreDraw disappear.
                if (showing) {
                    startHintAnimation()
                } else {
                    invalidate()
                }
            }
            17 -> {
                // Reached only after a full second on the icon; clearing showing first makes the
                // next message 16 stop the animation loop.
                showing = false
                vibrator?.vibrateCompat(vibratePattern)
                dismissCallback?.invoke()
                binding.txvTitle.visibility = View.GONE
                binding.txvDesc.visibility = View.GONE
            }
        }
    }

    override fun onPreDraw(canvas: Canvas) {
        super.onPreDraw(canvas)
        if (!showing) {
            return
        }
        // Background circle centered at (offset, offset); with width 1080 and offset 40 its radius
        // is 1000.
        val radius = width - offset * 2f
        canvas.drawCircle(offset * 1f, (offset * 1f), radius, bgPaint)

        val px1 = binding.icon.x + binding.icon.width * 0.5f
        val py1 = binding.icon.y + binding.icon.height * 0.5f
        canvas.drawCircle(px1, py1, pulseRadius, markPaint)
        // The ripple is drawn after the mark, so its translucent fill lies over it.
        canvas.drawCircle(px1, py1, rippleRadius, ripplePaint)
    }

    fun setOnDismissListener(callback: (() -> Unit)?) {
        dismissCallback = callback
    }

    /**
     * showing is set before the deferred start, so the first round's draws and the loop check both
     * see true.
     */
    fun show() {
        showing = true
        whenLaidOutAction {
            runStartAnimation()
        }
    }

    fun setContentTopPadding(top: Int) {
        val rootView = binding.root
        rootView.updatePadding(top = top)
    }
    companion object {
        /**
         * Pattern passed to vibrateCompat when the long press completes.
         */
        private val vibratePattern = longArrayOf(0L, 1L, 26L, 30L)
    }
}
