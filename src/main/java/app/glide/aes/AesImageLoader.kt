package app.glide.aes

import com.bumptech.glide.load.Options
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.signature.ObjectKey
import java.nio.ByteBuffer

/**
 * Glide model loader that pairs each AesImageModel with its fetcher, keyed by the model.
 */
internal class AesImageLoader : ModelLoader<AesImageModel, ByteBuffer> {

    override fun buildLoadData(model: AesImageModel, width: Int, height: Int, options: Options): ModelLoader.LoadData<ByteBuffer> {
        return ModelLoader.LoadData(ObjectKey(model), AesImageFetcher(model))
    }

    override fun handles(model: AesImageModel): Boolean = true
}
