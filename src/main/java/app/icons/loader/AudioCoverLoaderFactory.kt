package app.icons.loader

import android.graphics.Bitmap
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory

/**
 * Factory for creating AudioCoverLoader instances.
 *
 * This factory is registered with Glide's ModelLoaderRegistry to handle
 * AudioModel requests.
 *
 * @see AudioCoverLoader
 * @see AudioModel
 */
class AudioCoverLoaderFactory : ModelLoaderFactory<AudioModel, Bitmap> {

    /**
     * Builds a new AudioCoverLoader.
     *
     * @param multiFactory The Glide model loader factory registry.
     * @return A new AudioCoverLoader instance.
     */
    override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<AudioModel, Bitmap> = AudioCoverLoader()

    /**
     * Nothing to release: build returns a new AudioCoverLoader each time, and neither the factory
     * nor the loader holds any fields.
     */
    override fun teardown() {}
}
