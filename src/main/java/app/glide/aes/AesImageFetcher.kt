/*
 * Glide fetcher that loads encrypted image bytes from an app asset or a local file, chosen by the
 * model's path prefix, and hands Glide a ByteBuffer to decode.
 */
package app.glide.aes

import app.core.BaseApplication
import app.crypto2.EncryptedFileCodec
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.data.DataFetcher
import java.nio.ByteBuffer

class AesImageFetcher(private val model: AesImageModel) : DataFetcher<ByteBuffer> {

    override fun loadData(priority: Priority, callback: DataFetcher.DataCallback<in ByteBuffer>) {
        try {
            val bytes = if (model.path.startsWith("file:///android_asset/")) {
                val assetName = model.path.substring(AesImageModel.OFFSET_PREFIX)
                val stream = BaseApplication.getInstance().assets.open(assetName)
                EncryptedFileCodec.decryptStream(model.key, model.iv, stream)
            } else if (model.path.startsWith("file://")) {
                val filename = model.path.substring(AesImageModel.UPLOAD_PREFIX)
                val email = EncryptedFileCodec.readEmail(filename)
                val app = BaseApplication.getInstance()
                // The header email chooses between the model's key and the one from
                // app.toBytes(email).
                if (app.isCurrentAccount(email)) {
                    EncryptedFileCodec.decryptFileToBytes(model.key, model.iv, filename)
                } else {
                    val alternatePassKey = app.toBytes(email)
                    EncryptedFileCodec.decryptFileToBytes(alternatePassKey, model.iv, filename)
                }
            } else {
                // Any other scheme gives no bytes and ends in onLoadFailed below.
                null
            }
            // A null from either decryption branch becomes an explicit failure.
            if (bytes == null) {
                callback.onLoadFailed(Exception("Image load failed"))
                return
            }
            callback.onDataReady(ByteBuffer.wrap(bytes))
        } catch (e: Exception) {
            callback.onLoadFailed(e)
        }
    }

    override fun getDataSource() = DataSource.LOCAL
    override fun cancel() {}
    override fun cleanup() {}

    override fun getDataClass() = ByteBuffer::class.java
}
