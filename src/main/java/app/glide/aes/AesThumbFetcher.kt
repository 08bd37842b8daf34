/*
 * Glide fetcher for cloud thumbnails. It serves a cached thumbnail file if one exists. Otherwise
 * it needs a usable token and a connection, then downloads, decrypts, caches and decodes the
 * thumbnail.
 */
package app.glide.aes

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import app.core.BaseApplication
import app.log.Logger2
import app.media3.AppFileUtils
import com.blankj.utilcode.util.NetworkUtils
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.data.DataFetcher

class AesThumbFetcher(private val model: AesThumbModel) : DataFetcher<Bitmap> {

    override fun loadData(priority: Priority, callback: DataFetcher.DataCallback<in Bitmap>) {
        try {
            val context = BaseApplication.getInstance()

            // The cache is checked before the token, so cached thumbnails still load without a
            // token or network.
            val cached = model.loadCachedBitmap(context)
            if (cached != null) {
                Logger2.log(TAG, "**** Thumb Cache Exist ****")
                callback.onDataReady(cached)
                return
            }

            val token = context.token
            // An empty token or the "NeedPermission" sentinel fails immediately, with no network
            // call.
            if (token.isEmpty() || token == "NeedPermission") {
                callback.onLoadFailed(Exception("AESCloud token invalid"))
                return
            }

            // When offline, this branch is skipped and the load ends in the failure below.
            if (NetworkUtils.isConnected()) {
                val bytes = model.fetchDecrypted(token)
                if (bytes != null) {
                    // Decrypted bytes are written to the cache before decoding. Later loads will
                    // then read this file through loadCachedBitmap, even if this decode fails.
                    AppFileUtils.writeBytesToFile(bytes, model.getCachePath(context))
                    val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
                    if (bitmap != null) {
                        callback.onDataReady(bitmap)
                        return
                    }
                }
            }
            // Reached when offline, when fetching or decrypting returns null, or when the bytes do
            // not decode.
            callback.onLoadFailed(Exception("AESCloud thumb load failed"))
        } catch (e: Exception) {
            callback.onLoadFailed(e)
        }
    }

    override fun getDataSource() = DataSource.LOCAL
    override fun cancel() {}
    override fun cleanup() {}

    companion object {
        private const val TAG = "AESCloudFetcher"
    }

    override fun getDataClass() = Bitmap::class.java
}
