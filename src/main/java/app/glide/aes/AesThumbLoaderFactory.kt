package app.glide.aes

import android.graphics.Bitmap
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory

/**
 * Glide factory that supplies a new AesThumbLoader on each build.
 */
class AesThumbLoaderFactory : ModelLoaderFactory<AesThumbModel, Bitmap> {
    override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<AesThumbModel, Bitmap> {
        return AesThumbLoader()
    }

    override fun teardown() {}
}
