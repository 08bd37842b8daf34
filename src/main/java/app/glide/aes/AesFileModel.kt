/*
 * Decrypts a locally stored encrypted image file and decodes it into a Bitmap; its path also
 * serves as its Glide cache identity.
 */
package app.glide.aes

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import app.core.BaseApplication
import app.crypto2.EncryptedFileCodec

class AesFileModel(private val path: String, private val key: ByteArray, private val iv: ByteArray) {

    fun loadBitmap(): Bitmap? {
        // Returns null when decryption yields nothing. BitmapFactory also returns null when the
        // bytes are not a decodable image.
        val decrypted = decryptBytes(path) ?: return null
        return BitmapFactory.decodeByteArray(decrypted, 0, decrypted.size)
    }

    /**
     * The email read from the file's header picks the key. The model's own key is used for the
     * current account; otherwise the bytes from app.toBytes(email) are used. The iv is the same
     * either way. The parameter shadows the property, and loadBitmap passes the property.
     */
    fun decryptBytes(path: String): ByteArray? {
        val email = EncryptedFileCodec.readEmail(path)
        val app = BaseApplication.getInstance()
        return if (app.isCurrentAccount(email)) {
            EncryptedFileCodec.readDecryptedPayload(key, iv, path)
        } else {
            val alternatePassKey = app.toBytes(email)
            EncryptedFileCodec.readDecryptedPayload(alternatePassKey, iv, path)
        }
    }

    /**
     * Equality ignores key and iv, so two models for the same path share one cache entry.
     */
    override fun equals(other: Any?): Boolean {
        if (other == null) return false
        return other is AesFileModel && other.path == this.path
    }

    override fun hashCode(): Int {
        return path.hashCode()
    }
}
