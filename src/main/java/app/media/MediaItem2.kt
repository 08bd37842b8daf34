/*
 * Holds one media entry's metadata as mutable fields and routes each operation by its kind. The
 * is* checks pass the mime type and the path's extension to MediaHelper, and deleteFile,
 * loadThumbnail and loadFullImage each pick a backend from the first check that matches.
 * Path-based loading and deletion need a non-empty path, while loadFullImage needs uri; items
 * built from a content URI without a data column carry only uri. Identity rests on path alone, and
 * formatFileSize2 may write fileSize back as a side effect.
 */
package app.media

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.text.format.Formatter
import app.icons.loader.ApkModel
import app.icons.loader.AudioModel
import app.media3.BitmapUtils
import app.media3.DateUtils
import app.util.getFileExtensionOrDefault as getFileExtension
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

class MediaItem2 {

    var mediaType: Int = 0

    /**
     * Compared against VIA_DIRECT by isDirectAccess; MediaScanner sets it only on items
     * synthesized from a content URI.
     */
    var via: Int = 0
    var dbId: String = ""
    var path: String = ""
    var bucketId: String = ""
    var bucketName: String = ""

    var uri: Uri? = null
    var name: String = ""
    var mimeType: String = ""
    var fileSize: Long = 0

    var width: Int = 0
    var height: Int = 0
    var modified: Long = 0
    var orientation: Int = 0
    /**
     * Milliseconds; formatDuration divides by 1000 before formatting.
     */
    var duration: Long = 0

    var artist: String = ""
    var album: String = ""
    var albumTitle: String = ""

    var caption: String = ""

    var ratio: Float = 0f
    var flags = 0
    var tag: Any? = null
    var isSelected: Boolean = false


    /**
     * Yields an empty array rather than null when no thumbnail loads, so callers test for size 0.
     */
    fun loadThumbnailBytes(context: Context): ByteArray {
        val bitmap = loadThumbnail(context) ?: return ByteArray(0)
        return BitmapUtils.compressToBytes(bitmap)
    }

    fun loadImageBytes(context: Context): ByteArray {
        val bitmap = loadFullImage(context) ?: return ByteArray(0)
        return BitmapUtils.compressToBytes(bitmap)
    }

    fun isStillImage(): Boolean {
        return MediaHelper.isApk(mimeType, path.getFileExtension())
    }

    fun isAudio(): Boolean {
        return MediaHelper.isAudio(mimeType, path.getFileExtension())
    }

    fun isGif(): Boolean {
        return MediaHelper.isGif(mimeType, path.getFileExtension())
    }

    fun isImage(): Boolean {
        return MediaHelper.isImage(mimeType, path.getFileExtension())
    }

    fun isDirectAccess(): Boolean {
        return via == VIA_DIRECT
    }

    /**
     * Any one of the four case-insensitive matches is enough, so "photo.HEIC" with an empty mime
     * type counts.
     */
    fun isHeif(): Boolean {
        val ext = path.getFileExtension()
        return mimeType.equals("image/heif", ignoreCase = true) ||
                mimeType.equals("image/heic", ignoreCase = true) ||
                ext.equals("heif", ignoreCase = true) ||
                ext.equals("heic", ignoreCase = true)
    }

    /**
     * Items built from a content URI without a file path fail here even when their mime type is
     * supported.
     */
    fun isSupportedWithPath(): Boolean {
        return MediaHelper.isSupported(mimeType) && path.isNotEmpty()
    }

    fun isVideo(): Boolean {
        return MediaHelper.isVideo(mimeType, path.getFileExtension())
    }

    /**
     * Video is checked before image and audio, so an item matching several goes to the first
     * backend; any thrown error becomes 0, the same value as no row deleted.
     */
    fun deleteFile(context: Context): Int {
        return try {
            when {
                isVideo() -> VideoRepository.deleteByPath(context, path)
                isImage() -> MediaScanner.deleteByPath(context, path)
                isAudio() -> MediaStoreHelper.deleteByPath(context, path)
                else -> MediaStoreFiles.deleteByPath(context, path)
            }
        } catch (_: Throwable) {
            0
        }
    }

    fun formatModified(): String {
        val dateTime = Date(modified)
        return SimpleDateFormat().format(dateTime)
    }

    fun getSummary(context: Context): String {
        val size = formatFileSize2(context)
        val date = formatModified()
        return "$size | $date"
    }

    /**
     * 90500 ms becomes 90 seconds before DateUtils formats it; the remainder is dropped.
     */
    fun formatDuration(): String {
        return DateUtils.formatDuration(duration / 1000)
    }

    fun formatFileSize2(context: Context): String {
        // A zero or negative size is refilled from the file and kept; a missing file reads as 0,
        // so the lookup repeats on the next call.
        if (fileSize <= 0L) {
            fileSize = File(path).length()
        }
        return Formatter.formatFileSize(context, fileSize)
    }

    fun titleOrDefault(albumId: String): String {
        return if (albumTitle.isNotEmpty()) albumTitle else albumId
    }

    fun toFileInfo(): ApkModel {
        return ApkModel(path)
    }

    /**
     * Only path is compared, so two items with the same path, including two with an empty path,
     * are equal whatever their other fields; hashCode matches this.
     */
    override fun equals(other: Any?): Boolean {
        return when (other) {
            is MediaItem2 -> other.path == path
            else -> false
        }
    }

    override fun hashCode(): Int {
        return path.hashCode()
    }

    /**
     * Artist "A" and album "B" give "A · B"; only one gives that one alone; neither gives "".
     */
    fun getArtistLine(): String {
        var line = artist
        if (album.isNotEmpty()) {
            if (line.isNotEmpty()) {
                line += " · "
            }
            line += album
        }
        return line
    }

    fun toFileHandle(): AudioModel {
        return AudioModel(path)
    }

    fun getFileUri(): Uri {
        return Uri.fromFile(File(path))
    }

    override fun toString(): String {
        return "MediaInfo(" +
                "type=$mediaType, " +
                "via=$via, " +
                "bucketId='$bucketId', " +
                "dbId='$dbId', " +
                "path='$path', " +
                "name='$name', " +
                "fileSize=$fileSize, " +
                "width=$width, " +
                "height=$height, " +
                "modified=$modified, " +
                "orientation=$orientation, " +
                "mimeType='$mimeType', " +
                "duration=$duration, " +
                "attrArtist='$artist', " +
                "attrAlbum='$album')"
    }

    /**
     * Branches are tried in order and the first match wins; every branch works from path, and
     * kinds matching no check get null.
     */
    fun loadThumbnail(context: Context): Bitmap? {
        return when {
            isImage() -> MediaScanner.loadThumbnail(context, path)
            isVideo() -> VideoRepository.getCachedThumbnail(context, path)
            isAudio() -> MediaStoreHelper.getArtworkFromPath(path)
            isStillImage() -> MediaStoreFiles.getThumbnail(context, path)
            else -> null
        }
    }

    /**
     * Works from uri, not path, so a null uri returns null even when path is set; the image branch
     * scales to 320 by 320 through MediaScanner's default size.
     */
    fun loadFullImage(context: Context): Bitmap? {
        val uri = this.uri ?: return null
        return when {
            isImage() -> MediaScanner.loadThumbnailFromUri(context, uri)
            isVideo() -> VideoRepository.getThumbnail(context, uri)
            isAudio() -> MediaStoreHelper.getArtworkFromUri(context, uri)
            else -> null
        }
    }

    companion object MediaType {
        /**
         * Set on items that MediaScanner builds from a content URI lacking a data column.
         */
        const val VIA_DIRECT: Int = 2
    }
}
