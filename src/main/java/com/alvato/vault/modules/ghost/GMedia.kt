/*
 * Holds one vault media record, and two records are equal when their uid matches. The encrypted
 * local copy and its metadata sidecar both live at paths derived from uid by MediaFileHelper. For
 * display, getGModelOfMedia picks an AES GIF or image model over the local copy, or a file Uri for
 * targetPath once that is set. Sizes and the time token fall back to reading the local file when
 * the stored fields are not positive. Export paths are derived from srcPath.
 */
package com.alvato.vault.modules.ghost

import album.MediaFileHelper
import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.text.format.Formatter
import androidx.annotation.Keep
import app.billing.FileRouter
import app.glide.aes.AesGifModel
import app.glide.aes.AesImageModel
import app.media.MediaHelper
import app.media3.AppUtils
import app.media3.PathUtils
import app.util.deleteFileSafely
import app.util.getFileExtensionOrDefault
import app.util.getFileExtensionWithDot
import app.util.getFileLengthSafely
import app.util.getLastModifiedMillis
import app.util.isNonEmptyFile
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

@Keep
class GMedia {
    companion object {
        /**
         * The empty instance has an empty uid, so isUnavailable is true and getSDMediaPath returns
         * "".
         */
        private val EMPTY = GMedia()

        fun getEmpty(): GMedia {
            return EMPTY
        }
    }

    var uid: String = ""
    var albumId: String = ""

    var mimeType: String = ""
    var name: String = ""
    var attrArtist: String = ""
    var attrAlbum: String = ""
    var srcPath: String = ""
    var srcMd5: String = ""
    var srcSize: Long = 0L
    var orientation: Int = 0

    var sortId: String = ""
    var targetPath: String = ""
    var dateToken: Long = 0L

    var width: Int = 0
    var height: Int = 0
    var fileSize: Long = 0L
    var duration: Long = 0L

    var lastTime: Long = 0L
    var aptState: Int = 0
    var aptLength: Long = 0L
    var aptIndex: Int = 0
    var aptProgress: Float = 0.0f
    /**
     * Cached result of obtainRealFSize; zero means not yet read.
     */
    private var realFSize: Long = 0L

    fun isUnavailable(): Boolean = uid.isEmpty()

    fun isGif(): Boolean = MediaHelper.isGif(mimeType, srcPath.getFileExtensionWithDot())

    /**
     * The Int hash is widened to Long, so it can be negative.
     */
    val uidHashCode get() = uid.hashCode().toLong()

    fun getDisplayName(): String {
        return name
    }

    fun getResolution(): String {
        return "$width * $height"
    }

    fun getAESGif(): AesGifModel {
        return FileRouter.fileItem(getSDMediaPath())
    }

    fun getAESImage(): AesImageModel {
        return FileRouter.fileUri(getSDMediaPath())
    }

    /**
     * GIF detection uses the mime type and srcPath's extension, not the local file.
     */
    val aesModel: Any get() {
        return if (isGif()) getAESGif()
        else getAESImage()
    }

    /**
     * The AES model is used only when targetPath is empty and the local copy has content; in every
     * other case a Uri over targetPath is returned.
     */
    fun getGModelOfMedia(): Any {
        val path = getSDMediaPath()
        // Use the encrypted local copy unless an exported target file is set
        if (targetPath.isEmpty() && path.isNonEmptyFile) {
            return aesModel
        }

        return Uri.fromFile(File(targetPath))
    }

    override fun equals(other: Any?): Boolean {
        if (other == null || other !is GMedia) return false
        return other.uid == uid
    }

    override fun hashCode(): Int {
        return uid.hashCode()
    }

    /**
     * srcPath "x/photo.jpg" yields ".jpg"; a dot is prepended to whatever PathUtils returns.
     * Without a source extension, the mime type decides.
     */
    fun getExtension(): String {
        val tmpExtension = PathUtils.getExtension(srcPath).orEmpty()
        if (tmpExtension.isNotEmpty()) return ".$tmpExtension"

        return MediaHelper.extensionFor(mimeType)
    }

    /**
     * A dateToken of zero or less means unknown, and the local file's last-modified time is used
     * instead.
     */
    fun getTimeToken(): Long {
        return dateToken.takeIf { it > 0 } ?: File(getSDMediaPath()).getLastModifiedMillis()
    }

    /**
     * The locale's default pattern is applied in UTC, so the text does not shift with the device
     * time zone.
     */
    @SuppressLint("SimpleDateFormat")
    fun formatDate(): String {
        val date = Date(getTimeToken())
        val formatter = SimpleDateFormat().apply {
            timeZone = TimeZone.getTimeZone("UTC")
        }
        return formatter.format(date)
    }

    /**
     * This writes srcSize back, so later calls reuse the measured length. If the file is missing,
     * java.io.File.length gives 0, which is re-read on each call.
     */
    fun formatSrcFSize(context: Context): String {
        if (srcSize <= 0) {
            srcSize = File(getSDMediaPath()).length()
        }
        return Formatter.formatFileSize(context, srcSize)
    }

    /**
     * A zero length is not cached, so a missing file is checked again on every call.
     */
    fun obtainRealFSize(): Long {
        if (realFSize <= 0) {
            realFSize = getSDMediaPath().getFileLengthSafely()
        }

        return realFSize
    }

    /**
     * Unlike obtainRealFSize, this reads the file length on every call and ignores the cache.
     */
    fun formatRealFSize(context: Context): String {
        val size = getSDMediaPath().getFileLengthSafely()
        return Formatter.formatFileSize(context, size)
    }

    fun getSDMediaPath(): String {
        if (uid.isEmpty()) return ""
        return MediaFileHelper.mediaFilePath(uid)
    }

    fun getSDMetadataPath(): String {
        return MediaFileHelper.metaFilePath(uid)
    }

    fun isSDLocalExist(): Boolean {
        return getSDMediaPath().isNonEmptyFile
    }

    fun insertMediaStore(context: Context, savePath: String) {
        MediaFileHelper.insertIntoMediaStore(context, this, savePath)
    }

    /**
     * Removes both the encrypted copy and its metadata sidecar.
     */
    fun deleteAllFile() {
        getSDMediaPath().deleteFileSafely()
        getSDMetadataPath().deleteFileSafely()
    }

    /**
     * A path that already has an extension is returned unchanged. Otherwise the mime-type
     * extension is appended, for example ".jpg" for a JPEG with no suffix.
     */
    fun getOutSavePath(): String {
        val realPath = getFromPath()
        val rExt = realPath.getFileExtensionOrDefault()
        if (rExt.isNotEmpty()) return realPath

        // Original path has no extension: derive one from the mime type
        return realPath + MediaHelper.extensionFor(mimeType)
    }

    fun getFromPath(): String {
        return AppUtils.resolveExternalPath(srcPath)
    }
}
