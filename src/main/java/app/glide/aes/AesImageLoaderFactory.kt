package app.glide.aes

import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import java.nio.ByteBuffer

/**
 * Glide factory that supplies a new AesImageLoader on each build.
 */
class AesImageLoaderFactory : ModelLoaderFactory<AesImageModel, ByteBuffer> {
    override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<AesImageModel, ByteBuffer> {
        return AesImageLoader()
    }

    override fun teardown() {}
}
