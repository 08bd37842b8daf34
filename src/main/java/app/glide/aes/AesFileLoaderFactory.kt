/*
 * Glide factory that supplies a new, stateless AesFileLoader each time it is built.
 */
package app.glide.aes

import android.graphics.Bitmap
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory

class AesFileLoaderFactory : ModelLoaderFactory<AesFileModel, Bitmap> {
    override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<AesFileModel, Bitmap> {
        return AesFileLoader()
    }

    override fun teardown() {}
}
