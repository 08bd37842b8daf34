/*
 * Glide data fetcher that turns an AesFileModel into a decrypted Bitmap, either handing it to the
 * callback or reporting failure.
 */
package app.glide.aes

import android.graphics.Bitmap
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.data.DataFetcher

class AesFileFetcher(private val model: AesFileModel) : DataFetcher<Bitmap> {

    override fun loadData(priority: Priority, callback: DataFetcher.DataCallback<in Bitmap>) {
        try {
            // This runs synchronously on the thread Glide calls it on. Because cancel does
            // nothing, a decode that has started runs to the end.
            val bitmap = model.loadBitmap()
            // A null result, whether from decryption or from image decoding, is reported as a
            // failure, not as null data.
            if (bitmap != null) callback.onDataReady(bitmap) else callback.onLoadFailed(Exception("AESFile image load failed"))
        } catch (e: Exception) {
            callback.onLoadFailed(e)
        }
    }

    override fun getDataSource() = DataSource.LOCAL
    override fun cancel() {}
    override fun cleanup() {}

    override fun getDataClass() = Bitmap::class.java
}
