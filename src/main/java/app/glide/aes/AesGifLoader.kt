/*
 * Glide model loader that pairs each AesGifModel with its decrypting fetcher, keyed by the model.
 */
package app.glide.aes

import com.bumptech.glide.load.Options
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.signature.ObjectKey
import java.nio.ByteBuffer

internal class AesGifLoader : ModelLoader<AesGifModel, ByteBuffer> {

    override fun buildLoadData(model: AesGifModel, width: Int, height: Int, options: Options): ModelLoader.LoadData<ByteBuffer> {
        return ModelLoader.LoadData(ObjectKey(model), AesGifFetcher(model))
    }

    override fun handles(model: AesGifModel): Boolean = true
}
