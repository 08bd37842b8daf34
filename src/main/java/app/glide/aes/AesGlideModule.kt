/*
 * Registers the app's custom models with Glide. The generated Glide API can then load encrypted
 * images, GIFs, files and cloud thumbnails, plus APK icons, installed-app icons and audio covers.
 */
package app.glide.aes

import android.content.Context
import android.graphics.Bitmap
import com.bumptech.glide.Glide
import com.bumptech.glide.Registry
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.module.AppGlideModule
import app.icons.loader.ApkIconLoaderFactory
import app.icons.loader.ApkModel
import app.icons.loader.AppIconLoaderFactory
import app.icons.loader.AppModel
import app.icons.loader.AudioCoverLoaderFactory
import app.icons.loader.AudioModel
import java.nio.ByteBuffer

@GlideModule
class AesGlideModule : AppGlideModule() {

    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        // Keeps any registration done by the base module before the app's own loaders are added.
        super.registerComponents(context, glide, registry)

        // append places each loader after those already registered. These app-specific model
        // classes have no built-in loaders, so each one resolves to the factory given here. Image
        // and GIF models yield ByteBuffer, which Glide's decoders turn into images. The rest yield
        // a Bitmap directly.
        registry.append(AesImageModel::class.java, ByteBuffer::class.java, AesImageLoaderFactory())
        registry.append(AesGifModel::class.java, ByteBuffer::class.java, AesGifLoaderFactory())
        registry.append(AesFileModel::class.java, Bitmap::class.java, AesFileLoaderFactory())
        registry.append(AesThumbModel::class.java, Bitmap::class.java, AesThumbLoaderFactory())
        registry.append(ApkModel::class.java, Bitmap::class.java, ApkIconLoaderFactory())
        registry.append(AppModel::class.java, Bitmap::class.java, AppIconLoaderFactory())
        registry.append(AudioModel::class.java, Bitmap::class.java, AudioCoverLoaderFactory())
    }
}
