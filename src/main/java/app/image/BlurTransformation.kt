/*
 * Blurs bitmaps for Glide by passing a downscale factor and a blur radius to ImageUtils.fastBlur.
 * Equality, hash and disk cache key all come from the same two values, so differently configured
 * blurs are cached apart while equal ones share entries.
 */
package app.image

import android.graphics.Bitmap
import com.blankj.utilcode.util.ImageUtils
import com.bumptech.glide.util.Util
import java.security.MessageDigest
import java.nio.ByteBuffer
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation

class BlurTransformation(private val scale: Float = 0.35F, private val radius: Float = 16F) : BitmapTransformation() {

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // The fixed ID, scale and radius are hashed into the cache key.
        messageDigest.update(idBytes)
        // Two 4-byte floats fill the 8-byte buffer, so the default 0.35 scale and the 0.1 scale
        // used by blurResource give different keys.
        messageDigest.update(ByteBuffer.allocate(8).putFloat(scale).putFloat(radius).array())
    }

    /**
     * The pool and requested size are not used; the output size is whatever fastBlur returns for
     * the scale.
     */
    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        return ImageUtils.fastBlur(toTransform, scale, radius)
    }

    override fun equals(other: Any?): Boolean {
        return other is BlurTransformation && other.scale == scale && other.radius == radius
    }

    override fun hashCode(): Int {
        // Combines a fixed seed with scale and radius, the same fields equals compares, so equal
        // instances hash alike.
        return Util.hashCode(1771601400, Util.hashCode(scale, Util.hashCode(radius)))
    }

    companion object {
        private const val ID = "com.alvato.support.core.modules.glide.BlurTransform"
        private val idBytes = ID.toByteArray(Charsets.UTF_8)
    }
}
