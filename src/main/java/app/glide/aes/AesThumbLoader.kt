package app.glide.aes

import android.graphics.Bitmap
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.signature.ObjectKey

/**
 * Glide model loader that pairs each AesThumbModel with its fetcher, keyed by cloud id.
 */
internal class AesThumbLoader : ModelLoader<AesThumbModel, Bitmap> {

    override fun buildLoadData(model: AesThumbModel, width: Int, height: Int, options: Options): ModelLoader.LoadData<Bitmap> {
        return ModelLoader.LoadData(ObjectKey(model), AesThumbFetcher(model))
    }

    override fun handles(model: AesThumbModel): Boolean = true
}
