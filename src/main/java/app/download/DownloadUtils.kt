/*
 * Builds, names, locates, renames and reloads download items, and groups them by date for display.
 * Each new item is stamped with the current time, which feeds its id, its stored sort key and
 * later its date group. loadDownloads merges database rows with items the manager currently holds
 * and checks unfinished rows against the bytes on disk. renameDownload writes its change back
 * through WebDownloadDao.
 */
package app.download

import android.content.Context
import android.net.Uri
import app.media.MediaHelper
import app.media3.AppFileUtils
import app.media3.DateUtils
import app.media3.IdGenerator
import app.util.getFileLengthSafely
import app.util.getFileName
import java.io.File

object DownloadUtils {

    fun groupByDate(downloads: List<DownloadItem>): List<DownloadGroup> {
        // The LinkedHashMap keeps groups in the order their first item appears, so the output
        // follows the input order.
        val dateMap = LinkedHashMap<String, DownloadGroup>()
        val groups = ArrayList<DownloadGroup>()
        for (item in downloads) {
            val dateKey = DateUtils.formatMillis(item.timestamp)
            val group = dateMap[dateKey] ?: DownloadGroup().apply {
                this.dateKey = dateKey
                this.timestamp = item.timestamp
            }.also { dateMap[dateKey] = it }
            group.downloads.add(item)
        }
        groups.addAll(dateMap.values)
        return groups
    }

    fun createDownload(url: String, saveFile: File, mimetype: String, totalSize: Long): DownloadItem {
        // One now value keeps id, timestamp and extraInfo in step; extraInfo is saved as the
        // sortId column that queryAll orders by.
        val now = System.currentTimeMillis()
        return DownloadItem().apply {
            downloadId = IdGenerator.generateId(now)
            this.url = url
            fileName = saveFile.name
            this.mimeType = mimetype
            sourceType = 0
            this.totalSize = totalSize
            status = 0
            timestamp = now
            extraInfo = now.toString()
        }
    }

    fun createImageDownload(url: String, saveFile: File): DownloadItem {
        val now = System.currentTimeMillis()
        return DownloadItem().apply {
            downloadId = IdGenerator.generateId(now)
            this.url = url
            fileName = saveFile.name
            mimeType = "image/jpeg"
            sourceType = 0
            totalSize = 0L
            status = 0
            timestamp = now
            extraInfo = now.toString()
        }
    }

    fun getUniqueFile(context: Context, filename: String): File {
        val path = getFilePath(context, filename)
        val file = File(path)
        // When the path is taken, AppFileUtils.getNonConflictingFile gets 1 and the path to pick
        // another file; nothing is created on disk here.
        return if (!file.exists()) file else AppFileUtils.getNonConflictingFile(1, path)
    }

    fun getDownloadDir(context: Context): String {
        return context.filesDir.absolutePath + File.separator + "Download"
    }

    fun getFilePath(context: Context, fileName: String): String {
        return getDownloadDir(context) + File.separator + fileName
    }

    fun loadDownloads(context: Context): List<DownloadItem> {
        val list = ArrayList<DownloadItem>()
        val dbItems = WebDownloadDao.queryAll()
        for (item in dbItems) {
            // Items the manager already holds are returned as they are, so their live status and
            // progress replace the stored row.
            val existingItem = WebDownloadManager.instance.findItem(item.downloadId)
            if (existingItem != null) {
                list.add(existingItem)
                continue
            }
            if (item.status == 0 || item.status == 1 || item.status == 2) {
                val downloadedSize = item.getFilePath(context).getFileLengthSafely()
                // A positive totalSize no larger than the bytes on disk sets status 3; otherwise
                // status is 2 with progress from the file. For example, totalSize 1000 with 400
                // bytes gives progress 0.4. totalSize 0 always takes this branch with progress 0,
                // because 1..0 is empty.
                if (item.totalSize in 1..downloadedSize) {
                    item.status = 3
                } else {
                    item.status = 2
                    item.downloadedSize = downloadedSize
                    item.progress = if (item.totalSize > 0) downloadedSize.toFloat() / item.totalSize else 0f
                }
                list.add(item)
                continue
            }
            list.add(item)
        }
        return list
    }

    fun renameDownload(context: Context, item: DownloadItem, fileName: String): Boolean {
        if (item.fileName == fileName) return false
        val file = File(item.getFilePath(context))
        val dir = file.parent ?: return false
        val newFile = File(dir, fileName)
        if (file.renameTo(newFile)) {
            item.fileName = fileName
            // Setting timestamp to now moves the renamed item under the current date's key the
            // next time groupByDate runs.
            item.timestamp = System.currentTimeMillis()
            WebDownloadDao.update(item)
            return true
        }
        return false
    }

    fun guessFileName(url: String, contentDisposition: String, mimetype: String): String {
        var fileName = ""
        try {
            if (contentDisposition.contains("filename")) {
                // Keeps the text after the first ';' and then after the first '='. For example,
                // attachment; filename="a/b.pdf" gives "a/b.pdf"; the quotes are then stripped and
                // only b.pdf is kept. A header with no '=' after the ';' throws here, the
                // exception is caught, and the name stays empty.
                fileName = contentDisposition.substring(contentDisposition.indexOf(";")+1).split("=")[1]
            }
            fileName = fileName.replace("\\", "").replace("\"", "")
            fileName = fileName.substringAfterLast('/')
            if (fileName == "." || fileName == "..") {
                fileName = ""
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (fileName.isNotEmpty()) return fileName
        val urlPath = Uri.parse(url).path
        if (urlPath != null) {
            val name = urlPath.getFileName()
            if (name != null) fileName = name
        }
        // With no name from the header or the URL path, a generated id plus the MIME type's
        // extension is used; a name without a dot gets that extension appended.
        return when {
            fileName.isEmpty() -> IdGenerator.generateId() + MediaHelper.extensionFor(mimetype)
            !fileName.contains(".") -> fileName + MediaHelper.extensionFor(mimetype)
            else -> fileName
        }
    }

    fun imageFileName(url: String): String {
        return IdGenerator.generateId() + ".jpg"
    }

}
