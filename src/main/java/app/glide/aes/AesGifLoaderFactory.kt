/*
 * Glide factory that supplies a new AesGifLoader on each build.
 */
package app.glide.aes

import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import java.nio.ByteBuffer

class AesGifLoaderFactory : ModelLoaderFactory<AesGifModel, ByteBuffer> {
    override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<AesGifModel, ByteBuffer> {
        return AesGifLoader()
    }

    override fun teardown() {}
}
