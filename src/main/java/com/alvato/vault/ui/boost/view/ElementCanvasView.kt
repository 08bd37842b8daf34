/*
 * Draws a list of shape, bitmap and text elements onto a frame layout in list order, so later
 * elements paint over earlier ones. onPreDraw walks the protected elements list and sends each
 * entry by type to drawCircle, drawImage or drawText, which subclasses may override. All three
 * share lazily created paint, matrix, camera and rect objects. Each call sets the values it uses
 * again, so one element's settings do not carry over to the next. Animators in the protected list
 * are cancelled and dropped when the view leaves the window.
 */
package com.alvato.vault.ui.boost.view

import android.animation.Animator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Camera
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.Rect
import android.text.TextPaint
import android.util.AttributeSet
import androidx.annotation.ColorInt
import com.alvato.support.core.widget.common.HandlerFrameLayout

abstract class ElementCanvasView(context: Context, attrs: AttributeSet): HandlerFrameLayout(context, attrs) {

    /**
     * Settings common to all elements: a null colorFilter clears any filter on the shared paint,
     * and a null clipPath means no clip is applied.
     */
    protected abstract class Element {
        var colorFilter: ColorFilter? = null
            private set
        var clipPath: Path? = null
            private set

    }

    /**
     * Circle drawn at centerX/centerY. Alpha runs from 0 to 1, and scale multiplies the radius
     * around the centre. With the defaults of alpha 0 and scale 0, nothing visible is drawn until
     * both are set.
     */
    protected class CircleElement: Element() {
        var centerX: Float = 0f
            private set
        var centerY: Float = 0f
            private set
        var radius: Float = 0f
            private set
        var filled: Boolean = true
            private set
        var strokeWidth: Float = 0f
            private set
        @ColorInt
        var color: Int = Color.TRANSPARENT
            private set
        var alpha: Float = 0f
            private set
        var scale: Float = 0f
            private set

    }

    /**
     * Bitmap drawn centred on centerX/centerY at its pixel size times widthScale and heightScale,
     * turned by rotation degrees about that centre.
     */
    protected class ImageElement(val bitmap: Bitmap): Element() {
        var centerX: Float = 0f
            private set
        var centerY: Float = 0f
            private set
        var alpha: Float = 0f
            private set

        var widthScale: Float = 0f
            private set
        var heightScale: Float = 0f
            private set
        var rotation: Float = 0f
            private set

        fun getDisplayHeight(): Float {
            return bitmap.height * heightScale
        }

        fun getDisplayWidth(): Float {
            return bitmap.width * widthScale
        }

        fun getBitmapHeight(): Float {
            return bitmap.height.toFloat()
        }

        fun getBitmapWidth(): Float {
            return bitmap.width.toFloat()
        }
    }

    /**
     * Text whose size in pixels is sizeScale times baseSize. Because drawText aligns to centre, x
     * is the horizontal middle of the line.
     */
    protected class TextElement: Element() {
        var x = 0f
            private set
        var y = 0f
            private set
        @ColorInt
        var color: Int = Color.TRANSPARENT
            private set
        var alpha: Float = 0f
            private set
        var sizeScale: Float = 0f
            private set
        var baseSize = 0
            private set
        var bold = false
            private set
        var text: String = ""
            private set

    }

    private val commPaint: Paint by lazy { Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG or Paint.FILTER_BITMAP_FLAG ) }
    private val textPaint: TextPaint by lazy { TextPaint(Paint.ANTI_ALIAS_FLAG) }
    private val imgMatrix: Matrix by lazy { Matrix() }
    private val imgCamera: Camera by lazy { Camera() }
    private val srcRect: Rect by lazy { Rect() }
    private val dstRect: Rect by lazy { Rect() }

    private val srcPath by lazy { Path() }

    protected val centerPoint = PointF()
    protected val resultPoint = PointF()
    /**
     * Drawn in this order on every pre-draw pass; entries of any other Element subclass are
     * skipped.
     */
    protected val elements: MutableList<Element> = mutableListOf()
    /**
     * Cancelled and emptied in onDetachedFromWindow.
     */
    protected val animators: MutableList<Animator> = mutableListOf()

    protected open var blockAnimeFadeOut: (() -> Unit)? = null

    init {
        initialize(context)
    }

    private fun initialize(context: Context) {

    }

    open val releaseLen: Long
        get() = 0L

    override fun onPreDraw(canvas: Canvas) {
        super.onPreDraw(canvas)

        val iterator = elements.iterator()
        while (iterator.hasNext()) {
            when (val element = iterator.next()) {
                is CircleElement -> drawCircle(canvas, element)
                is ImageElement -> drawImage(canvas, element)
                is TextElement -> drawText(canvas, element)
            }
        }

    }

    protected open fun drawCircle(canvas: Canvas, circle: CircleElement) {
        commPaint.color = circle.color
        commPaint.style = if (circle.filled) Paint.Style.FILL else Paint.Style.STROKE
        commPaint.strokeWidth = circle.strokeWidth
        // This is set after color, so it replaces the alpha carried in circle.color; alpha 0.5
        // gives 127.
        commPaint.alpha = (circle.alpha * 255).toInt()
        // Assigned even when null, so a filter left by an earlier element is cleared.
        commPaint.colorFilter = circle.colorFilter

        // Save and restore confine the clip and the scale to this circle.
        canvas.save()
        circle.clipPath?.let {
            canvas.clipPath(it)
        }
        // Scaling about the centre keeps the circle in place; scale 2 with radius 10 draws a
        // radius of 20.
        canvas.scale(circle.scale, circle.scale, circle.centerX, circle.centerY)
        canvas.drawCircle(circle.centerX, circle.centerY, circle.radius, commPaint)
        canvas.restore()
    }

    protected open fun drawImage(canvas: Canvas, image: ImageElement) {
        val width = image.getDisplayWidth()
        val height = image.getDisplayHeight()
        val halfW = width * 0.5f
        val halfH = height * 0.5f

        commPaint.alpha = (image.alpha * 255).toInt()
        commPaint.colorFilter = image.colorFilter

        srcRect.left = 0
        srcRect.top = 0
        srcRect.right = image.getBitmapWidth().toInt()
        srcRect.bottom = image.getBitmapHeight().toInt()
        // The destination is centred on the element. A 100x40 bitmap with widthScale 0.5 and
        // heightScale 1 at centre (200, 100) gives left 175, top 80, right 225, bottom 120. Edges
        // are truncated to whole pixels.
        dstRect.left = (image.centerX - halfW).toInt()
        dstRect.top = (image.centerY - halfH).toInt()
        dstRect.right = (image.centerX + halfW).toInt()
        dstRect.bottom = (image.centerY + halfH).toInt()

        canvas.save()
        // img 提供默认的旋转功能
        imgCamera.save()
        imgCamera.rotate(0f, 0f, image.rotation)
        imgMatrix.reset()
        imgCamera.getMatrix(imgMatrix)
        imgCamera.restore()
        // The pre and post translations move the pivot from the origin to the element's centre, so
        // the bitmap turns in place instead of swinging about the canvas origin.
        imgMatrix.preTranslate(-image.centerX, -image.centerY)
        imgMatrix.postTranslate(image.centerX, image.centerY)
        canvas.concat(imgMatrix)

        canvas.drawBitmap(image.bitmap, srcRect, dstRect, commPaint)
        canvas.restore()
    }

    protected open fun drawText(canvas: Canvas, text: TextElement) {
        textPaint.color = text.color
        // Centre alignment makes x the middle of the text, while y stays the baseline.
        textPaint.textAlign = Paint.Align.CENTER
        textPaint.isFakeBoldText = text.bold
        textPaint.alpha = (text.alpha * 255).toInt()
        // For example, sizeScale 1.5 and baseSize 20 give a 30 px text size.
        textPaint.textSize = text.sizeScale * text.baseSize
        textPaint.colorFilter = text.colorFilter

        canvas.drawText(text.text, text.x, text.y, textPaint)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Each animator is cancelled before the list is cleared, so none keeps running against a
        // detached view.
        animators.forEach { it.cancel() }
        animators.clear()
    }
}
