package app.icons.loader

import android.graphics.Bitmap
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory

/**
 * Factory for creating AppIconLoader instances.
 *
 * This factory is registered with Glide's ModelLoaderRegistry to handle
 * AppModel requests.
 *
 * @see AppIconLoader
 * @see AppModel
 */
class AppIconLoaderFactory : ModelLoaderFactory<AppModel, Bitmap> {

    /**
     * Builds a new AppIconLoader.
     *
     * @param multiFactory The Glide model loader factory registry.
     * @return A new AppIconLoader instance.
     */
    override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<AppModel, Bitmap> = AppIconLoader()

    /**
     * Nothing to release: build returns a new AppIconLoader each time, and neither the factory nor
     * the loader holds any fields.
     */
    override fun teardown() {}
}
