/*
 * Wraps Glide for two kinds of use. Two loaders fetch a bitmap from a Uri or a file path
 * synchronously, skip the disk cache and return null on any failure. Two builders return Glide
 * requests for drawable resources that are center-cropped and then blurred or given rounded
 * corners; the caller still has to finish each request, for example with into.
 */
package app.image

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import java.io.File

object ImageLoader {

    /**
     * get blocks until the decode finishes, and Glide refuses that call on the main thread; that
     * error, like any load failure, is caught and gives null.
     */
    fun loadBitmapFromUri(context: Context, uri: Uri, width: Int, height: Int): Bitmap? {
        return try {
            val target = Glide.with(context)
                .asBitmap()
                .load(uri)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .submit(width, height)
            target.get()
        } catch (t: Throwable) {
            t.printStackTrace()

            null
        }
    }

    fun loadBitmapFromPath(context: Context, path: String, width: Int, height: Int): Bitmap? {
        return try {
            val target = Glide.with(context)
                .asBitmap()
                .load(File(path))
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .submit(width, height)
            target.get()
        } catch (t: Throwable) {
            t.printStackTrace()

            null
        }
    }

    /**
     * The crop runs before the blur, so the blur covers the final cropped area; the 0.1 default
     * shrinks more than BlurTransformation's own 0.35 default.
     */
    fun blurResource(context: Context, resId: Int, scale: Float = 0.1F): RequestBuilder<Drawable> {
        return Glide.with(context)
            .load(resId)
            .transform(MultiTransformation(CenterCrop(), BlurTransformation(scale)))
    }

    /**
     * Rounding after the crop puts the corners on the cropped edges; radius is passed to
     * RoundedCorners unchanged.
     */
    fun roundResource(context: Context, resId: Int, radius: Int): RequestBuilder<Drawable> {
        return Glide.with(context)
            .load(resId)
            .transform(MultiTransformation(CenterCrop(), RoundedCorners(radius)))
    }
}
