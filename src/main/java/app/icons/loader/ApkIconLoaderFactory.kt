package app.icons.loader

import android.graphics.Bitmap
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory

/**
 * Factory for creating ApkIconLoader instances.
 *
 * This factory is registered with Glide's ModelLoaderRegistry to handle
 * ApkModel requests.
 *
 * @see ApkIconLoader
 * @see ApkModel
 */
class ApkIconLoaderFactory : ModelLoaderFactory<ApkModel, Bitmap> {

    /**
     * Builds a new ApkIconLoader.
     *
     * @param multiFactory The Glide model loader factory registry.
     * @return A new ApkIconLoader instance.
     */
    override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<ApkModel, Bitmap> = ApkIconLoader()

    /**
     * Nothing to release: build returns a new ApkIconLoader each time, and neither the factory nor
     * the loader holds any fields.
     */
    override fun teardown() {}
}
