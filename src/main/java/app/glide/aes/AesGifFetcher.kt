/*
 * Glide fetcher that decrypts an encrypted GIF file into a ByteBuffer. Glide's registered decoders
 * then turn that buffer into an animation.
 */
package app.glide.aes

import app.core.BaseApplication
import app.crypto2.EncryptedFileCodec
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.data.DataFetcher
import java.nio.ByteBuffer

class AesGifFetcher(private val model: AesGifModel) : DataFetcher<ByteBuffer> {

    override fun loadData(priority: Priority, callback: DataFetcher.DataCallback<in ByteBuffer>) {
        try {
            // As in AesFileModel, the email in the file's header decides between the model's key
            // and the key from app.toBytes(email).
            val email = EncryptedFileCodec.readEmail(model.path)
            val app = BaseApplication.getInstance()
            val bytes = if (app.isCurrentAccount(email)) {
                EncryptedFileCodec.decryptFileToBytes(model.key, model.iv, model.path)
            } else {
                val alternatePassKey = app.toBytes(email)
                EncryptedFileCodec.decryptFileToBytes(alternatePassKey, model.iv, model.path)
            }
            // A null from decryption is turned into an explicit failure, so the callback never
            // receives empty data.
            if (bytes == null) {
                callback.onLoadFailed(Exception("Gif load failed"))
                return
            }
            // wrap shares the decrypted array and does not copy it.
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
