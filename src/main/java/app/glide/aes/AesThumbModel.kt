/*
 * Identifies a cloud thumbnail by its cloud id and manages it. It maps the id to a local cache
 * file, reads cached bitmaps, and downloads, checks the header and AES-decrypts missing
 * thumbnails. AesThumbFetcher and cacheThumbnail both rely on getCachePath, so every cache read
 * and write goes to the same file per id.
 */
package app.glide.aes

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import app.core.BaseApplication
import app.crypto2.EncryptedFileCodec
import app.drive.DriveApi
import app.media3.AppFileUtils
import app.media3.AppUtils
import app.util.getMd5Upper
import app.util.isNonEmptyFile
import com.blankj.utilcode.util.EncryptUtils

class AesThumbModel(private val cloudId: String, private val key: ByteArray, private val iv: ByteArray) {

    /**
     * The file name comes from getMd5Upper of the cloud id, so the same id always maps to the same
     * cache path.
     */
    fun getCachePath(context: Context): String {
        return AppUtils.getThumbPath(context, cloudId.getMd5Upper())
    }

    /**
     * Returns the cache path when a non-empty file is already there, without a network call.
     * Otherwise it downloads and writes the file, returning null only when fetching or decrypting
     * yields nothing.
     */
    fun cacheThumbnail(context: Context, token: String): String? {
        val cachePath = getCachePath(context)
        if (cachePath.isNonEmptyFile) return cachePath
        val decrypted = fetchDecrypted(token) ?: return null
        AppFileUtils.writeBytesToFile(decrypted, cachePath)
        return cachePath
    }

    fun loadCachedBitmap(context: Context): Bitmap? {
        val cachePath = getCachePath(context)
        // An empty or missing file gives null, so a zero-byte cache file counts as not cached.
        return if (cachePath.isNonEmptyFile) BitmapFactory.decodeFile(cachePath) else null
    }

    /**
     * Returns null when no stream opens, when the header cannot be read, or when anything throws.
     */
    fun fetchDecrypted(token: String): ByteArray? {
        return try {
            val stream = DriveApi.openDownloadStream(token, cloudId) ?: return null
            // The stream is split into the embedded email and the encrypted payload that follows
            // it.
            val (email, encrypted) = EncryptedFileCodec.readHeaderAndPayload(stream) ?: return null
            val app = BaseApplication.getInstance()
            // The header email chooses the key. The model's key is used for the current account;
            // otherwise app.toBytes(email) supplies it. Both use AES/CBC/PKCS7Padding with the
            // same iv.
            if (app.isCurrentAccount(email)) {
                EncryptUtils.decryptAES(encrypted, key, "AES/CBC/PKCS7Padding", iv)
            } else {
                EncryptUtils.decryptAES(encrypted, app.toBytes(email), "AES/CBC/PKCS7Padding", iv)
            }
        } catch (t: Throwable) {
            t.printStackTrace()
            null
        }
    }

    /**
     * Equality uses only the cloud id, matching the cache path and Glide key.
     */
    override fun equals(other: Any?): Boolean {
        if (other == null) return false
        return other is AesThumbModel && other.cloudId == cloudId
    }

    override fun hashCode(): Int {
        return cloudId.hashCode()
    }
}
