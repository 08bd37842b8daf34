package app.billing

import app.core.BaseApplication
import app.crypto.EncryptedDataSource
import app.crypto2.EncryptedFileCodec
import app.glide.aes.AesFileModel
import app.glide.aes.AesGifModel
import app.glide.aes.AesImageModel
import app.glide.aes.AesThumbModel
import com.google.android.exoplayer2.upstream.DataSource

/**
 * Routes data through the app's AES keys: short texts (settings secrets, backup and metadata JSON)
 * as Base64, vault files copied out as plain files, ExoPlayer sources and Glide models of vault
 * files.
 */
object FileRouter {

    private val app get() = BaseApplication.getInstance()

    /**
     * Local texts use the app-bound key pair, so they read back without a signed-in account. A
     * failure gives "".
     */
    fun encryptLocal(text: String): String =
        EncryptedFileCodec.encryptToBase64Text(app.salt, app.publicKey, text) ?: ""

    fun decryptLocal(text: String): String =
        EncryptedFileCodec.decryptBase64Text(app.salt, app.publicKey, text) ?: ""

    /**
     * Secure texts (the account email) use the key the native library derives for the package.
     */
    fun encryptSecure(text: String): String =
        EncryptedFileCodec.encryptToBase64Text(app.toBytes(app.packageName), app.publicKey, text) ?: ""

    fun decryptSecure(text: String): String =
        EncryptedFileCodec.decryptBase64Text(app.toBytes(app.packageName), app.publicKey, text) ?: ""

    /**
     * Writes the plain content of the vault file [srcPath] to [dstPath]; files of another account
     * use that account's key. True only when the whole file was written before [isCancelled] held.
     */
    fun copyFile(srcPath: String, dstPath: String, isCancelled: (() -> Boolean)?): Boolean {
        val email = EncryptedFileCodec.readEmail(srcPath)
        val key = if (app.isCurrentAccount(email)) app.privateKey else app.toBytes(email)
        var done = false
        EncryptedFileCodec.decryptFileTo(key, app.publicKey, srcPath, dstPath,
            onComplete = { done = true }, isCancelled = isCancelled)
        return done
    }

    /**
     * ExoPlayer reads vault files through a decrypting source.
     */
    fun createDataSourceFactory(): DataSource.Factory =
        DataSource.Factory { EncryptedDataSource(app.privateKey, app.publicKey) }

    fun cloudFile(cloudId: String): AesThumbModel = AesThumbModel(cloudId, app.privateKey, app.publicKey)

    fun localFile(path: String): AesFileModel = AesFileModel(path, app.privateKey, app.publicKey)

    fun fileItem(path: String): AesGifModel = AesGifModel(path, app.privateKey, app.publicKey)

    fun fileUri(path: String): AesImageModel = AesImageModel("file://$path", app.privateKey, app.publicKey)
}
