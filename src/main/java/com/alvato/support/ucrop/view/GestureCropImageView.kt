/*
 * The image matrix is the only record of where the picture sits: drags, pinches and twists each
 * post onto it through postMatrix. cropRect, rebuilt from the padded view size and the target
 * ratio, is the frame that fitting, wrapping and cropping all measure against. setImagePath
 * decodes on the calling thread, so setMaxBitmapSize must come before it to apply.
 * cropAndSaveImage copies the matrix and frame before its worker thread draws, so later gestures
 * don't move a crop in progress.
 */
package com.alvato.support.ucrop.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import androidx.appcompat.widget.AppCompatImageView
import com.alvato.support.ucrop.callback.BitmapCropCallback
import com.alvato.support.ucrop.view.transform.ImageTransformListener
import java.io.File
import java.io.FileOutputStream
import kotlin.math.atan2
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sqrt

/**
 * Shows a picture under a centred crop frame of the target aspect ratio. One finger moves the
 * picture, two fingers scale and rotate it; on release it is moved back so it covers the frame.
 * cropAndSaveImage writes what lies inside the frame to the output path.
 */
open class GestureCropImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private var transformListener: ImageTransformListener? = null
    private var maxBitmapSize = 0
    private var wrapAnimDuration = 0L
    /**
     * Frame width over height; 0 or less makes the frame take the padded view's own ratio and fill
     * it.
     */
    private var targetAspectRatio = 0f
    /**
     * For both result limits, 0 or less leaves that side unlimited.
     */
    private var maxResultImageSizeX = 0
    private var maxResultImageSizeY = 0
    /**
     * Stays empty until setImagePath, and cropAndSaveImage fails while it is empty.
     */
    private var outputPath = ""
    /**
     * Null until a picture has decoded; a failed load leaves any earlier picture here.
     */
    private var bitmap: Bitmap? = null
    private val cropRect = RectF()
    private val tempMatrix = Matrix()
    /**
     * Angle of the line through the first two pointers at the previous event; NaN while fewer than
     * two are down, so the first two-finger event only records an angle.
     */
    private var lastAngle = Float.NaN
    /**
     * Kept so a new touch can cancel a wrap still animating.
     */
    private var wrapAnimator: ValueAnimator? = null

    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            // postScale applies after the current transform, in view coordinates, so the point
            // between the fingers stays put.
            postMatrix { postScale(detector.scaleFactor, detector.scaleFactor, detector.focusX, detector.focusY) }
            transformListener?.onScaleChanged(currentScale)
            return true
        }
    })

    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            // The distances are the previous position minus the new one, so they are negated to
            // make the picture follow the finger.
            postMatrix { postTranslate(-distanceX, -distanceY) }
            return true
        }
    })

    init {
        // With MATRIX, ImageView draws through imageMatrix as set here instead of recomputing it
        // from a scale type.
        scaleType = ScaleType.MATRIX
    }

    /**
     * Scale of the picture as the matrix draws it, whatever its rotation.
     */
    val currentScale: Float
        get() {
            val values = FloatArray(9)
            imageMatrix.getValues(values)
            // Uniform scale s at angle t puts s·cos t in MSCALE_X and s·sin t in MSKEW_Y; scale 2
            // at 90° gives sqrt(0 + 4) = 2.
            return sqrt(values[Matrix.MSCALE_X] * values[Matrix.MSCALE_X] + values[Matrix.MSKEW_Y] * values[Matrix.MSKEW_Y])
        }

    /**
     * Rotation of the picture in degrees, -180 to 180.
     */
    val currentAngle: Float
        get() {
            val values = FloatArray(9)
            imageMatrix.getValues(values)
            // Rotation by t puts -s·sin t in MSKEW_X, so atan2 yields -t and the sign is flipped
            // back: at 30°, atan2(-0.5s, 0.866s) = -30°, returned as 30.
            return -Math.toDegrees(atan2(values[Matrix.MSKEW_X].toDouble(), values[Matrix.MSCALE_X].toDouble())).toFloat()
        }

    fun setTransformImageListener(listener: ImageTransformListener?) {
        transformListener = listener
    }

    /**
     * Largest number of pixels of the decoded picture; 0 keeps the full size.
     */
    fun setMaxBitmapSize(size: Int) {
        maxBitmapSize = size
    }

    fun setImageToWrapCropBoundsAnimDuration(duration: Long) {
        wrapAnimDuration = duration
    }

    fun setTargetAspectRatio(ratio: Float) {
        targetAspectRatio = ratio
        // The frame moves at once if the view has a size, but the picture is not refitted to it.
        updateCropRect()
    }

    fun setMaxResultImageSizeX(size: Int) {
        maxResultImageSizeX = size
    }

    fun setMaxResultImageSizeY(size: Int) {
        maxResultImageSizeY = size
    }

    /**
     * Loads the picture at inputPath; the cropped result will be written to outputPath.
     */
    fun setImagePath(inputPath: String, outputPath: String) {
        this.outputPath = outputPath
        // Decodes on the calling thread, sampled down by maxBitmapSize.
        val decoded = decodeBitmap(inputPath)
        if (decoded == null) {
            transformListener?.onLoadFailure(IllegalArgumentException("Cannot decode $inputPath"))
            return
        }
        bitmap = decoded
        setImageBitmap(decoded)
        // Posted so fitting runs after the current message; fitImageToCropBounds does nothing
        // while the frame is still empty.
        post {
            fitImageToCropBounds()
            transformListener?.onLoadComplete()
            // Called last so a listener can replace the fitted matrix; what it sets is wrapped to
            // the frame only on the next release.
            transformListener?.restoreImageMatrix()
        }
    }

    /**
     * Draws the part of the picture inside the crop frame into a bitmap no larger than the
     * maximum result size and saves it as JPEG to the output path.
     */
    fun cropAndSaveImage(callback: BitmapCropCallback) {
        val source = bitmap
        if (source == null || cropRect.isEmpty || outputPath.isEmpty()) {
            callback.onFailure(IllegalStateException("Nothing to crop"))
            return
        }
        // Copies taken on the main thread; the worker reads only these, source and the sizes
        // below.
        val drawMatrix = Matrix(imageMatrix)
        val frame = RectF(cropRect)
        // ratio never exceeds 1, so a small frame is not enlarged: frame 1000×500 with X limit 800
        // and no Y limit gives ratio 0.8 and an 800×400 result.
        var ratio = 1f
        if (maxResultImageSizeX > 0) ratio = min(ratio, maxResultImageSizeX / frame.width())
        if (maxResultImageSizeY > 0) ratio = min(ratio, maxResultImageSizeY / frame.height())
        // At least 1 pixel each way, since createBitmap rejects a zero size.
        val width = max(1, (frame.width() * ratio).toInt())
        val height = max(1, (frame.height() * ratio).toInt())
        // The frame's corner in picture coordinates gives the offsets the callback reports.
        val inverse = Matrix()
        drawMatrix.invert(inverse)
        val corner = floatArrayOf(frame.left, frame.top)
        // Picture scaled by 2 and moved by (-100, 50), frame corner at (200, 300): the inverse
        // maps it to (150, 125) in picture pixels.
        inverse.mapPoints(corner)
        Thread {
            try {
                val result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(result)
                // Translating first puts the frame's corner at the origin; scaling afterwards
                // shrinks the frame into the result bitmap.
                drawMatrix.postTranslate(-frame.left, -frame.top)
                drawMatrix.postScale(ratio, ratio)
                // Filtering smooths the picture where it is scaled or rotated.
                canvas.drawBitmap(source, drawMatrix, Paint(Paint.FILTER_BITMAP_FLAG))
                File(outputPath).parentFile?.mkdirs()
                FileOutputStream(outputPath).use { result.compress(Bitmap.CompressFormat.JPEG, 90, it) }
                result.recycle()
                post { callback.onSuccess(outputPath, corner[0].toInt(), corner[1].toInt(), width, height) }
            } catch (t: Throwable) {
                // Failures, including running out of memory for the result, also reach the
                // callback on the main thread.
                post { callback.onFailure(t) }
            }
        }.start()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Only a change of size or position rebuilds the frame.
        if (changed) {
            updateCropRect()
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Without a picture, touches get plain ImageView handling.
        if (bitmap == null) {
            return super.onTouchEvent(event)
        }
        if (event.actionMasked == MotionEvent.ACTION_DOWN) {
            // A new touch stops a running wrap, leaving the picture where the animation had got.
            wrapAnimator?.cancel()
        }
        // Both detectors see every event, so one two-finger move can pan, scale and rotate
        // together.
        scaleDetector.onTouchEvent(event)
        gestureDetector.onTouchEvent(event)
        if (event.pointerCount >= 2) {
            // Pointers at (0, 0) and (100, 100) give 45°; the rotation applied is the change since
            // the previous event, and a jump across ±180° gives a difference near 360°, which
            // lands on the same orientation.
            val angle = Math.toDegrees(atan2((event.getY(1) - event.getY(0)).toDouble(), (event.getX(1) - event.getX(0)).toDouble())).toFloat()
            // Pointer-down events only record the angle; rotation happens on moves.
            if (!lastAngle.isNaN() && event.actionMasked == MotionEvent.ACTION_MOVE) {
                val px = (event.getX(0) + event.getX(1)) / 2
                val py = (event.getY(0) + event.getY(1)) / 2
                // Rotates about the midpoint of the two pointers.
                postMatrix { postRotate(angle - lastAngle, px, py) }
                transformListener?.onAngleChanged(currentAngle)
            }
            lastAngle = angle
        } else {
            lastAngle = Float.NaN
        }
        if (event.actionMasked == MotionEvent.ACTION_UP || event.actionMasked == MotionEvent.ACTION_CANCEL) {
            // Release or cancel pulls the picture back over the frame.
            wrapCropBounds()
        }
        // Claiming every event keeps the rest of the gesture coming here.
        return true
    }

    /**
     * Starts from the current matrix, posts the block's change and assigns it back, so each change
     * adds to the existing transform.
     */
    private inline fun postMatrix(block: Matrix.() -> Unit) {
        tempMatrix.set(imageMatrix)
        tempMatrix.block()
        imageMatrix = tempMatrix
    }

    private fun updateCropRect() {
        val w = width - paddingLeft - paddingRight
        val h = height - paddingTop - paddingBottom
        // A view without size leaves the frame as it was, empty before the first layout.
        if (w <= 0 || h <= 0) return
        val ratio = if (targetAspectRatio > 0f) targetAspectRatio else w.toFloat() / h
        var frameWidth = w.toFloat()
        var frameHeight = frameWidth / ratio
        // 1080×1920 view with ratio 0.5: height 2160 exceeds 1920, so the frame becomes 960×1920
        // with left 60.
        if (frameHeight > h) {
            frameHeight = h.toFloat()
            frameWidth = frameHeight * ratio
        }
        val left = paddingLeft + (w - frameWidth) / 2
        val top = paddingTop + (h - frameHeight) / 2
        cropRect.set(left, top, left + frameWidth, top + frameHeight)
    }

    private fun imageBounds(): RectF? {
        val source = bitmap ?: return null
        val bounds = RectF(0f, 0f, source.width.toFloat(), source.height.toFloat())
        // mapRect gives the axis-aligned box around the picture as drawn; with rotation that box
        // is larger than the picture.
        imageMatrix.mapRect(bounds)
        return bounds
    }

    /**
     * Scales the picture to cover the crop frame and centres it there.
     */
    private fun fitImageToCropBounds() {
        val source = bitmap ?: return
        updateCropRect()
        if (cropRect.isEmpty) return
        // The larger ratio makes both sides cover the frame: a 2000×1000 picture in a 1080 square
        // gets 1.08, drawn 2160×1080 and moved -540 in x.
        val scale = max(cropRect.width() / source.width, cropRect.height() / source.height)
        val matrix = Matrix()
        matrix.postScale(scale, scale)
        matrix.postTranslate(cropRect.centerX() - source.width * scale / 2, cropRect.centerY() - source.height * scale / 2)
        // A fresh matrix also clears any rotation, so the reported angle becomes 0.
        imageMatrix = matrix
        transformListener?.onScaleChanged(currentScale)
        transformListener?.onAngleChanged(currentAngle)
    }

    /**
     * Enlarges the picture if it became smaller than the frame, then moves it, over the set
     * duration, until its bounds cover the frame.
     */
    private fun wrapCropBounds() {
        var bounds = imageBounds() ?: return
        if (cropRect.isEmpty) return
        if (bounds.width() < cropRect.width() || bounds.height() < cropRect.height()) {
            // Box 800×600 under a 1080 square frame: max(1.35, 1.8) = 1.8 enlarges it to cover,
            // about its own centre.
            val scale = max(cropRect.width() / bounds.width(), cropRect.height() / bounds.height())
            postMatrix { postScale(scale, scale, bounds.centerX(), bounds.centerY()) }
            transformListener?.onScaleChanged(currentScale)
            bounds = imageBounds() ?: return
        }
        var dx = 0f
        var dy = 0f
        // Once the box covers the frame, at most one side per axis can fall short, so each axis
        // gets a single shift.
        if (bounds.left > cropRect.left) dx = cropRect.left - bounds.left
        if (bounds.right < cropRect.right) dx = cropRect.right - bounds.right
        if (bounds.top > cropRect.top) dy = cropRect.top - bounds.top
        if (bounds.bottom < cropRect.bottom) dy = cropRect.bottom - bounds.bottom
        if (dx == 0f && dy == 0f) return
        // Each animation frame rebuilds from this start matrix, so the partial shifts don't add
        // up.
        val start = Matrix(imageMatrix)
        // A duration of 0 or less applies the shift at once.
        if (wrapAnimDuration <= 0L) {
            postMatrix { postTranslate(dx, dy) }
            return
        }
        wrapAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = wrapAnimDuration
            addUpdateListener {
                val fraction = it.animatedValue as Float
                val matrix = Matrix(start)
                matrix.postTranslate(dx * fraction, dy * fraction)
                imageMatrix = matrix
            }
            start()
        }
    }

    private fun decodeBitmap(path: String): Bitmap? {
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(path, options)
        // Bounds-only decoding reads sizes without pixels; a size of 0 or less means the file
        // can't be decoded.
        if (options.outWidth <= 0 || options.outHeight <= 0) return null
        var sample = 1
        if (maxBitmapSize > 0) {
            // 4000×3000 with a limit of 2,000,000 pixels: sample 2 still gives 3,000,000, sample 4
            // gives 750,000; Long keeps the product from overflowing.
            while ((options.outWidth / sample).toLong() * (options.outHeight / sample) > maxBitmapSize) {
                sample *= 2
            }
        }
        options.inJustDecodeBounds = false
        options.inSampleSize = sample
        // This full decode can still return null.
        return BitmapFactory.decodeFile(path, options)
    }
}
