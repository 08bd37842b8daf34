/*
 * Holds the state of one download, from its URL and file name to its sizes, progress and status.
 * From that state it derives display text and an open target. The file path comes from
 * DownloadUtils and fileName, and the Uri, the ApkModel and the open target are all built on that
 * path. Each type check passes mimeType and the file name's extension to a MediaHelper method.
 * Equality and hashing use downloadId only.
 */
package app.download

import android.content.Context
import android.net.Uri
import android.text.format.Formatter
import app.icons.loader.ApkModel
import app.media.MediaHelper
import app.resources.StringIds
import app.util.getFileExtensionOrDefault
import java.io.File

class DownloadItem {
    var downloadId = ""
    var url = ""
    var fileName = ""
    var fileType = 0
    var mimeType = ""
    var sourceType = 0
    var status = 0
    var totalSize = 0L
    var downloadedSize = 0L
    var progress = 0f
    var timestamp = 0L
    var extraInfo = ""

    fun getProgressText(context: Context): String {
        return context.getString(StringIds.totalSizeFormat, Formatter.formatFileSize(context, totalSize))
    }

    fun getSizeText(context: Context): String {
        // With no known total, such as totalSize 0, only the downloaded size is shown. Otherwise
        // the text shows the downloaded size first and then the total.
        return if (totalSize <= 0L) context.getString(StringIds.downloadedSizeFormat, Formatter.formatFileSize(context, downloadedSize)) else context.getString(StringIds.progressSizeFormat, Formatter.formatFileSize(context, downloadedSize), Formatter.formatFileSize(context, totalSize))
    }

    fun getMediaInfo(context: Context): ApkModel {
        return ApkModel(getFilePath(context))
    }

    fun getFileUri(context: Context): Uri {
        val file = File(getFilePath(context))
        return Uri.fromFile(file)
    }

    fun getFilePath(context: Context): String {
        return DownloadUtils.getFilePath(context, fileName)
    }

    /**
     * Returns a file Uri when isApkFile or isImageFile holds, an ApkModel when only isMediaFile
     * holds, and null otherwise. Callers must therefore check the runtime type of the result.
     */
    fun getOpenTarget(context: Context): Any? {
        if (isApkFile() || isImageFile()) {
            return getFileUri(context)
        } else if (isMediaFile()) {
            return getMediaInfo(context)
        }
        return null
    }

    fun isMediaFile(): Boolean {
        return MediaHelper.isApk(mimeType, fileName.getFileExtensionOrDefault())
    }

    fun isArchiveFile(): Boolean {
        return MediaHelper.isAudio(mimeType, fileName.getFileExtensionOrDefault())
    }

    fun isApkFile(): Boolean {
        return MediaHelper.isImage(mimeType, fileName.getFileExtensionOrDefault())
    }

    fun isDocumentFile(): Boolean {
        return MediaHelper.isText(mimeType, fileName.getFileExtensionOrDefault())
    }

    fun isImageFile(): Boolean {
        return MediaHelper.isVideo(mimeType, fileName.getFileExtensionOrDefault())
    }

    override fun equals(other: Any?): Boolean {
        if (other is DownloadItem) {
            return other.downloadId == downloadId
        }

        return super.equals(other)
    }

    override fun hashCode(): Int {
        return downloadId.hashCode()
    }
}
