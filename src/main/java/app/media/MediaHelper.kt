/*
 * Classifies media by MIME type or file extension, builds MediaItem2 records from disk paths or
 * URIs, fills in their size, dimensions, duration, orientation, tags and timestamps, and derives
 * file names and parsed times. Creation from a URI first resolves a MIME type with
 * mimeTypeFromUri, then dispatches through the image, video and audio checks to a per-kind reader,
 * with the remaining types going to MediaStoreFiles. loadMediaDetails and completeMediaInfo follow
 * the same image, video, audio, other order, so the first matching kind wins. The object keeps no
 * fields of its own and only changes the items passed to it.
 */
package app.media

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.webkit.MimeTypeMap
import app.media3.BitmapUtils
import app.media3.PathUtils
import app.util.openUriStream
import app.util.getFileName
import app.util.getLastModifiedMillis
import java.io.File
import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone
import java.util.regex.Pattern

/**
 * Utilities for creating/inspecting media meta-data.
 */
object MediaHelper {
    // ---- MIME type checks ----
    fun isSupported(type: String): Boolean =
        isImage(type) || isVideo(type) ||
        isAudio(type) || MediaStoreFiles.isDocumentType(type)

    /**
     * The MIME test is a substring match, so any type containing "image" passes; extensions are
     * compared exactly, without a leading dot and case-sensitively, so "JPG" or ".jpg" do not
     * match.
     */
    fun isImage(mimeType: String, fileExt: String = ""): Boolean =
        mimeType.contains("image") || fileExt == "jpg" || fileExt == "png"

    fun isVideo(mimeType: String, fileExt: String = ""): Boolean =
        mimeType.contains("video") || fileExt == "mp4"

    /**
     * "application/ogg" is listed separately because it does not contain the substring "audio".
     */
    fun isAudio(mimeType: String, fileExt: String = ""): Boolean =
        mimeType.contains("audio") || mimeType == "application/ogg" ||
        fileExt == "mp3" || fileExt == "ogg" || fileExt == "wav" || fileExt == "amr"

    fun isPdf(mimeType: String, fileExt: String): Boolean =
        mimeType == "application/pdf" || fileExt == "pdf"

    fun isGif(mimeType: String, fileExt: String = ""): Boolean =
        mimeType.contains("gif") || fileExt == "gif"

    fun isFolder(mimeType: String): Boolean = mimeType == "custom/folder"

    fun isInstallApp(mimeType: String): Boolean = mimeType == "custom/install-app"

    /**
     * The extension test uses contains, so both "doc" and "docx" match, as does any extension
     * holding those letters.
     */
    fun isWordDocument(mimeType: String, fileExt: String): Boolean =
        mimeType == "application/msword" ||
        mimeType == "application/vnd.openxmlformats-officedocument.wordprocessingml.document" ||
        fileExt.contains("doc")

    fun isExcel(mimeType: String, fileExt: String): Boolean =
        mimeType == "application/vnd.ms-excel" ||
        mimeType == "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet" ||
        fileExt.contains("xls")

    fun isZip(mimeType: String, fileExt: String): Boolean =
        mimeType == "application/zip" || fileExt == "zip"

    fun isText(mimeType: String, fileExt: String): Boolean =
        mimeType == "text/plain" || fileExt == "txt"

    fun isApk(mimeType: String, fileExt: String = ""): Boolean =
        mimeType == "application/vnd.android.package-archive" || fileExt == "apk"

    fun isPresentation(mimeType: String, fileExt: String): Boolean =
        mimeType == "application/vnd.ms-powerpoint" ||
        mimeType == "application/vnd.openxmlformats-officedocument.presentationml.presentation" ||
        fileExt.contains("ppt")

    // ---- MediaItem creation (from a file path on disk) ----
    fun createImage(path: String): MediaItem2 {
        // The MIME type is set to "image/jpeg" whatever the file's real format, so a PNG path
        // still gets "image/jpeg".
        val item = MediaItem2().apply {
            mediaType = 0
            via = 1
            this.path = path
            mimeType = "image/jpeg"
        }
        // File.length() and lastModified() return 0 for a missing file, so a bad path gives a
        // zero-size, zero-time item rather than an exception.
        val file = File(path)
        item.name = file.name
        item.fileSize = file.length()
        item.modified = file.lastModified()
        val size = BitmapUtils.getImageSizeFromPath(path)
        item.width = size.width
        item.height = size.height
        item.orientation = BitmapUtils.readExifRotation(path)
        return item
    }

    fun createVideo(path: String): MediaItem2 {
        val item = MediaItem2().apply {
            mediaType = 1
            via = 1
            this.path = path
            mimeType = "video/mp4"
        }
        val file = File(path)
        item.name = file.name
        item.fileSize = file.length()
        item.modified = file.lastModified()

        // Duration and dimensions come from the video reader; mimeType stays "video/mp4"
        // regardless of container.
        val info = VideoRepository.getMetadataFromPath(path)
        item.duration = info.duration
        item.width = info.width
        item.height = info.height
        return item
    }

    // ---- MediaItem creation (from a URI) ----
    fun createFromUri(context: Context, uri: Uri): MediaItem2? {
        // An empty result, meaning the resolver has no type or the extension is unmapped, makes
        // the URI unsupported, and null is returned.
        val mimeType = mimeTypeFromUri(context, uri)
        if (mimeType.isEmpty()) return null
        return when {
            // Order matters: a type matching several checks is handled by the first branch that
            // accepts it.
            isImage(mimeType) -> MediaScanner.resolveMediaItem(context, uri, mimeType)
            isVideo(mimeType) -> VideoRepository.readVideoInfo(context, uri, mimeType)
            isAudio(mimeType) -> MediaStoreHelper.readSong(context, uri, mimeType)
            else -> MediaStoreFiles.getFileInfo(context, uri, mimeType)
        }
    }

    fun createFromUris(context: Context, uris: List<Uri>): List<MediaItem2> {
        val result = mutableListOf<MediaItem2>()
        for (uri in uris) {
            // URIs that cannot be resolved are dropped, so the result may be shorter than the
            // input and indices need not line up.
            val item = createFromUri(context, uri) ?: continue
            result.add(item)
        }
        return result
    }

    fun calculateTotalSize(list: List<MediaItem2>): Long {
        // Items with unknown size (0) add nothing; for sizes 100, 0 and 250 the total is 350.
        var total = 0L
        for (item in list) {
            total += item.fileSize
        }
        return total
    }

    // ---- Additional metadata ----
    fun loadMediaDetails(context: Context, uri: Uri, media: MediaItem2) {
        // Branches on the item's own kind, not on the URI's MIME type; each branch overwrites
        // modified with the reader's value, even if that is 0.
        if (media.isImage()) {
            // If the stream cannot be opened, the method returns with no fields changed, including
            // orientation and date.
            val stream = context.openUriStream(uri) ?: return
            val info = BitmapUtils.getImageSizeFromStream(stream)
            media.width = info.width
            media.height = info.height
            val exif = MediaScanner.readExifFromUri(context, uri)
            media.orientation = exif.rotation
            media.modified = exif.dateModified
        } else if (media.isVideo()) {
            val info = VideoRepository.getMetadataFromUri(context, uri)
            media.duration = info.duration
            media.width = info.width
            media.height = info.height
            media.modified = info.dateModified
        } else if (media.isAudio()) {
            val meta = MediaStoreHelper.readMetadataFromUri(context, uri)
            media.duration = meta.duration
            media.artist = meta.artist
            media.album = meta.album
            media.modified = meta.dateModified
            // The tag title replaces the name only when it is non-empty.
            if (meta.title.isNotEmpty()) media.name = meta.title
        } else {
            val info = MediaStoreFiles.readExif(context, uri)
            media.modified = info.dateModified
        }
    }

    fun completeMediaInfo(media: MediaItem2) {
        // Items without a path are left untouched.
        if (media.path.isEmpty()) return
        if (media.isImage()) {
            val info = MediaScanner.readExifFromPath(media.path)
            media.orientation = info.rotation
            media.modified = info.dateModified
            // The bitmap is measured only when both dimensions are still unset.
            if (media.width == 0 && media.height == 0) {
                val size = BitmapUtils.getImageSizeFromPath(media.path)
                media.width = size.width
                media.height = size.height
            }
        } else if (media.isVideo()) {
            val info = VideoRepository.getMetadataFromPath(media.path)
            media.duration = info.duration
            media.width = info.width
            media.height = info.height
            media.modified = info.dateModified
        } else if (media.isAudio()) {
            val meta = MediaStoreHelper.readMetadataFromPath(media.path)
            media.duration = meta.duration
            media.artist = meta.artist
            media.album = meta.album
            media.modified = meta.dateModified
            if (meta.title.isNotEmpty()) media.name = meta.title
        } else {
            val info = MediaStoreFiles.readExifFromPath(media.path)
            media.modified = info.dateModified
        }
        // File-system values fill only the fields still unset after the readers, so reader values
        // win; a modified of 0 from a reader becomes the file's last-modified time.
        val file = File(media.path)
        if (media.fileSize <= 0) media.fileSize = file.length()
        if (media.name.isEmpty()) media.name = file.name
        if (media.modified <= 0) media.modified = file.getLastModifiedMillis()
    }

    // ---- MIME/file name helpers ----
    fun mimeTypeFromPath(filePath: String, def: String = ""): String {
        // For example, "dir/clip.mp4" gives "mp4" and then "video/mp4"; a name with no extension,
        // or an extension the map does not know, returns def.
        val ext = PathUtils.getExtension(filePath).orEmpty()
        if (ext.isEmpty()) return def
        val type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext) ?: ""
        if (type.isEmpty()) return def
        return type
    }

    fun mimeTypeFromUri(context: Context, uri: Uri, def: String = ""): String {
        return if (ContentResolver.SCHEME_CONTENT == uri.scheme) {
            context.contentResolver.getType(uri) ?: def
        } else {
            val ext = MimeTypeMap.getFileExtensionFromUrl(uri.toString()) ?: ""
            MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext) ?: def
        }
    }

    fun extensionFor(mimeType: String): String {
        // gif is tested before image because "image/gif" also contains "image" and would otherwise
        // get ".jpg".
        if (mimeType.contains("gif")) return ".gif"
        if (mimeType.contains("image")) return ".jpg"
        if (mimeType.contains("video")) return ".mp4"
        if (mimeType.contains("audio")) return ".mp3"
        return MediaStoreFiles.getExtensionForMime(mimeType)
    }

    /**
     * A non-empty name keeps its own extension or gets one from the MIME type, so "photo" with
     * "image/png" becomes "photo.jpg"; an empty name falls through to generateFileName.
     */
    fun resolveFileName(name: String, uri: Uri, mimeType: String): String {
        val ext = extensionFor(mimeType)
        if (name.isNotEmpty()) {
            val extension = PathUtils.getExtension(name)
            return if (extension.isNullOrEmpty()) name + ext else name
        }
        return generateFileName(uri, mimeType)
    }

    fun generateFileName(uri: Uri, mimeType: String): String {
        // When the URI has no path, the current epoch milliseconds serve as the base name, giving
        // names like "<millis>.mp4".
        var fileName = uri.path?.let { it.getFileName() } ?: System.currentTimeMillis().toString()
        val ext = PathUtils.getExtension(fileName)
        if (ext.isNullOrEmpty()) {
            fileName += extensionFor(mimeType)
        }
        return fileName
    }

    /**
     * Tries the compact form "yyyyMMdd'T'HHmmss", then "yyyy MM dd", both in UTC; null, unparsable
     * or non-positive results give defaultTime.
     */
    fun parseTimeOrDefault(timeString: String?, defaultTime: Long = System.currentTimeMillis()): Long {
        if (timeString == null) return defaultTime
        // One ParsePosition serves both attempts; a failed parse returns null and leaves its index
        // at 0, so the second format still reads from the start.
        val pos = ParsePosition(0)
        var date: Date? = null
        try {
            val sdf = SimpleDateFormat("yyyyMMdd'T'HHmmss")
            sdf.timeZone = TimeZone.getTimeZone("UTC")
            date = sdf.parse(timeString, pos)
        } catch (t: Throwable) {
            t.printStackTrace()
        }
        if (date == null) {
            try {
                val sdf = SimpleDateFormat("yyyy MM dd")
                sdf.timeZone = TimeZone.getTimeZone("UTC")
                date = sdf.parse(timeString, pos)
            } catch (t: Throwable) {
                t.printStackTrace()
            }
        }
        // A string that parses to the epoch itself yields 0, which is treated as absent and
        // replaced by defaultTime.
        return date?.time?.takeIf { it > 0 } ?: defaultTime
    }

    /**
     * Parses an EXIF timestamp as UTC and adds the subsecond part in milliseconds; it returns -1
     * for null, unparsable or placeholder input.
     */
    fun parseExifDate(date: String?, subsec: String?): Long {
        // Requires at least one digit from 1 to 9, so an all-zero placeholder timestamp is
        // rejected before parsing.
        val regex = Pattern.compile(".*[1-9].*")
        val sdf = SimpleDateFormat("yyyy:MM:dd HH:mm:ss")
        sdf.timeZone = TimeZone.getTimeZone("UTC")
        if (date == null || !regex.matcher(date).matches()) return -1
        val pos = ParsePosition(0)
        try {
            val parsedDate = sdf.parse(date, pos) ?: return -1
            var msecs: Long = 0
            if (subsec != null) {
                try {
                    msecs = subsec.toLong()
                    // Drops trailing digits until the value is at most 1000: "12345" goes to 1234,
                    // then 123; "5" stays 5 ms; a non-numeric subsec is ignored and adds 0.
                    while (msecs > 1000) {
                        msecs /= 10
                    }
                } catch (_: NumberFormatException) {
                }
            }
            return parsedDate.time + msecs;
        } catch (exception: IllegalArgumentException) {
            // Any IllegalArgumentException from parsing also maps to -1, the same as the other
            // failure cases.
            return -1
        }
    }
}
