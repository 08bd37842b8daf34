/*
 * Glide model loader that pairs each AesFileModel with a fetcher that decrypts it.
 */
package app.glide.aes

import android.graphics.Bitmap
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.signature.ObjectKey

internal class AesFileLoader : ModelLoader<AesFileModel, Bitmap> {

    override fun buildLoadData(model: AesFileModel, width: Int, height: Int, options: Options): ModelLoader.LoadData<Bitmap> {
        // ObjectKey uses the model's equals and hashCode, so the cache key depends only on the
        // file path.
        return ModelLoader.LoadData(ObjectKey(model), AesFileFetcher(model))
    }

    override fun handles(model: AesFileModel): Boolean = true
}
