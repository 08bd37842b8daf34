package app.media

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import androidx.exifinterface.media.ExifInterface
import app.media3.AppUtils
import app.media3.MediaScanner
import app.media3.PathUtils
import app.util.getExifTimestamp
import app.util.getFileLengthSafely
import app.util.getFileName
import app.util.getLastModifiedMillis
import app.util.getLongAt
import app.util.getLongOrDefault
import app.util.getStringOrDefault
import app.util.isFileSafe
import app.util.isNonEmptyFile
import app.util.urlDecode
import java.io.File

/**
 * Groups reads and writes on the MediaStore Files table of the "external" volume into stateless
 * functions. Every query that builds items through fromCursor passes the shared projection. Most
 * functions catch any Throwable, print it, and return an empty list, null, false or a default
 * object instead of throwing.
 */
object MediaStoreFiles {

    /**
     * Column order is a contract: fromCursor reads positions 0 to 6 in exactly this order, so
     * inserting or reordering a column shifts every field it fills.
     */
    private val projection = arrayOf(
        MediaStore.Files.FileColumns._ID,
        MediaStore.MediaColumns.DATA,
        MediaStore.MediaColumns.DISPLAY_NAME,
        MediaStore.MediaColumns.MIME_TYPE,
        MediaStore.MediaColumns.SIZE,
        MediaStore.MediaColumns.DATE_MODIFIED,
        MediaStore.MediaColumns.TITLE
    )

    //region files
    fun getPdfs(context: Context): List<MediaItem2> {
        return queryByMimeTypes(context, arrayOf("application/pdf"))
    }

    /**
     * Builds a new mutable list on each call with the same ten types as getDocumentMimeTypesArray.
     * The two are separate literals, so editing one does not change the other; isDocumentType
     * checks membership against this list.
     */
    fun getDocumentMimeTypes(): List<String> {
        return mutableListOf(
            "application/vnd.ms-excel",
            "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
            "application/vnd.ms-powerpoint",
            "application/vnd.openxmlformats-officedocument.presentationml.presentation",
            "application/msword",
            "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
            "application/pdf",
            "text/plain",
            "application/zip",
            "application/vnd.android.package-archive"
        )
    }

    fun getDocumentMimeTypesArray(): Array<String> {
        return arrayOf(
            "application/vnd.ms-excel",
            "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
            "application/vnd.ms-powerpoint",
            "application/vnd.openxmlformats-officedocument.presentationml.presentation",
            "application/msword",
            "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
            "application/pdf",
            "text/plain",
            "application/zip",
            "application/vnd.android.package-archive"
        )
    }

    /**
     * Looks up the first row whose _data equals path exactly and calls exactly one callback. It
     * calls exist with the row's id and MIME type, turning null columns into empty strings, or
     * calls without when no row matches. If the query throws, neither callback runs.
     */
    fun queryByPath(context: Context, path: String, exist: (id: String, mime: String) -> Unit, without: () -> Unit) {
        val contentUri = MediaStore.Files.getContentUri("external")
        val projection = arrayOf(MediaStore.MediaColumns._ID, MediaStore.MediaColumns.MIME_TYPE)
        val selectionArgs = arrayOf(path)
        try {
            val cursor = context.contentResolver.query(contentUri, projection, "_data = ?", selectionArgs, null)
            if (cursor != null && cursor.moveToFirst()) {
                val id = cursor.getString(0) ?: ""
                val mime = cursor.getString(1) ?: ""
                // The cursor is closed before exist runs, so the callback can issue its own
                // queries or updates while no cursor from this lookup is still open.
                cursor.close()
                exist(id, mime)
                return
            }
            // Reached when the cursor is null or has no rows; the close is null-safe.
            cursor?.close()
            without()
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }
    }

    /**
     * Gives true only when a row with this exact _data path exists; a null cursor, an empty result
     * or any exception gives false.
     */
    fun existsInMediaStore(context: Context, path: String): Boolean {
        val contentUri = MediaStore.Files.getContentUri("external")
        val projection = arrayOf(MediaStore.MediaColumns.MIME_TYPE)
        val selectionArgs = arrayOf(path)
        try {
            // use closes the cursor even though the block returns from inside it.
            context.contentResolver.query(contentUri, projection, "_data = ?", selectionArgs, null).use { cursor ->
                return cursor != null && cursor.moveToFirst()
            }
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }
        return false
    }

    /**
     * Builds one item from a content or file Uri; any other scheme, an empty content cursor or an
     * exception leaves the result null.
     */
    fun getFileInfo(context: Context, uri: Uri, type: String): MediaItem2? {
        var mediaItem: MediaItem2? = null
        try {
            when {
                "content" == uri.scheme -> {
                    context.contentResolver.query(uri, projection, null, null, null).use { cursor ->
                        if (cursor != null && cursor.moveToFirst()) {
                            // hasDataColumn picks the builder: rows it accepts go through
                            // fromCursor, which reads by position, and the rest go through
                            // fromUri, which fills from the Uri and named columns.
                            mediaItem = if (hasDataColumn(cursor)) {
                                fromCursor(cursor)
                            } else {
                                fromUri(cursor, uri, type)
                            }
                        }
                    }
                }
                "file" == uri.scheme -> {
                    val decodedPath = uri.toString().substring(7).urlDecode()
                    val file = File(decodedPath)
                    mediaItem = MediaItem2().apply {
                        path = decodedPath
                        name = file.name
                        fileSize = file.length()
                        modified = file.lastModified()
                        mimeType = if (type.contains("*")) {
                            MediaHelper.mimeTypeFromPath(decodedPath)
                        } else {
                            type
                        }
                    }
                }
            }
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }
        return mediaItem
    }

    /**
     * Returns files larger than 10485760 bytes (10 MiB), largest first.
     */
    fun getLargeFiles(context: Context): List<MediaItem2> {
        val list = ArrayList<MediaItem2>()
        val contentUri = MediaStore.Files.getContentUri("external")
        var cursor: Cursor? = null
        try {
            cursor = context.contentResolver.query(
                contentUri,
                projection,
                "${MediaStore.Files.FileColumns.SIZE} > 10485760",
                null,
                "${MediaStore.Files.FileColumns.SIZE} DESC"
            )
            while (cursor != null && cursor.moveToNext()) {
                val item = fromCursor(cursor)
                // Rows for which isFileSafe returns true are left out of the result.
                if (item.path.isFileSafe()) continue
                list.add(item)
            }
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        } finally {
            // Closing in finally releases the cursor on both normal exit and exception.
            cursor?.close()
        }
        return list
    }

    fun getApkFiles(context: Context): List<MediaItem2> {
        return queryByMimeTypes(context, arrayOf("application/vnd.android.package-archive"))
    }

    /**
     * Same MIME filter as getApkFiles, but ordered by size descending instead of by title, and
     * each item's tag holds the result of AppUtils.getApkInfo for its path, which adds one call
     * per APK.
     */
    fun getApkFilesBySize(context: Context): List<MediaItem2> {
        val list = ArrayList<MediaItem2>()
        val contentUri = MediaStore.Files.getContentUri("external")
        var cursor: Cursor? = null
        try {
            cursor = context.contentResolver.query(
                contentUri,
                projection,
                "${MediaStore.Files.FileColumns.MIME_TYPE} = ?",
                arrayOf("application/vnd.android.package-archive"),
                "${MediaStore.Files.FileColumns.SIZE} DESC"
            )
            while (cursor != null && cursor.moveToNext()) {
                val item = fromCursor(cursor)
                if (item.path.isFileSafe()) continue
                item.tag = AppUtils.getApkInfo(context, item.path)
                list.add(item)
            }
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        } finally {
            cursor?.close()
        }
        return list
    }

    fun getSpreadsheets(context: Context): List<MediaItem2> {
        return queryByMimeTypes(context, arrayOf("application/vnd.ms-excel", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"))
    }


    fun getPresentations(context: Context): List<MediaItem2> {
        return queryByMimeTypes(context, arrayOf("application/vnd.ms-powerpoint", "application/vnd.openxmlformats-officedocument.presentationml.presentation"))
    }

    fun getTextFiles(context: Context): List<MediaItem2> {
        return queryByMimeTypes(context, arrayOf("text/plain"))
    }

    fun getWordDocuments(context: Context): List<MediaItem2> {
        return queryByMimeTypes(context, arrayOf("application/msword", "application/vnd.openxmlformats-officedocument.wordprocessingml.document"))
    }

    fun getZipFiles(context: Context): List<MediaItem2> {
        return queryByMimeTypes(context, arrayOf("application/zip"))
    }

    /**
     * Runs seven separate queries and emits groups in a fixed order: APK, Excel, Word, PPT, PDF,
     * ZIP, TXT. Any type with no files is omitted. Each group's title is a single MIME string even
     * when the group merges two types; for example, the Excel group holds both .xls and .xlsx
     * items under "application/vnd.ms-excel".
     */
    fun getDocumentGroups(context: Context): List<MediaSelection> {
        val groups = ArrayList<MediaSelection>()
        val apkFiles = getApkFiles(context)
        val spreadsheets = getSpreadsheets(context)
        val wordDocs = getWordDocuments(context)
        val presentations = getPresentations(context)
        val pdfs = getPdfs(context)
        val zipFiles = getZipFiles(context)
        val textFiles = getTextFiles(context)
        
        if (apkFiles.isNotEmpty()) {
            groups.add(MediaSelection().apply {
                title = "application/vnd.android.package-archive"
                items = apkFiles
                subtitle = "APK"
            })
        }
        if (spreadsheets.isNotEmpty()) {
            groups.add(MediaSelection().apply {
                title = "application/vnd.ms-excel"
                items = spreadsheets
                subtitle = "Excel"
            })
        }
        if (wordDocs.isNotEmpty()) {
            groups.add(MediaSelection().apply {
                title = "application/msword"
                items = wordDocs
                subtitle = "Word"
            })
        }
        if (presentations.isNotEmpty()) {
            groups.add(MediaSelection().apply {
                title = "application/vnd.ms-powerpoint"
                items = presentations
                subtitle = "PPT"
            })
        }
        if (pdfs.isNotEmpty()) {
            groups.add(MediaSelection().apply {
                title = "application/pdf"
                items = pdfs
                subtitle = "PDF"
            })
        }
        if (zipFiles.isNotEmpty()) {
            groups.add(MediaSelection().apply {
                title = "application/zip"
                items = zipFiles
                subtitle = "ZIP"
            })
        }
        if (textFiles.isNotEmpty()) {
            groups.add(MediaSelection().apply {
                title = "text/plain"
                items = textFiles
                subtitle = "TXT"
            })
        }
        return groups
    }

    /**
     * Only dateModified is set, with the current time passed to getExifTimestamp as its fallback.
     * If the Uri cannot be opened or parsing fails, the returned MediaInfo keeps its default
     * value.
     */
    fun readExif(context: Context, uri: Uri): MediaInfo {
        val info = MediaInfo()
        try {
            // openFileDescriptor can return null, in which case no EXIF is read; use closes the
            // descriptor after parsing.
            context.contentResolver.openFileDescriptor(uri, "r")?.use { pfd ->
                val exif = ExifInterface(pfd.fileDescriptor)
                val timestamp = exif.getExifTimestamp(System.currentTimeMillis())
                info.dateModified = timestamp
            }
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }
        return info
    }

    /**
     * Works like readExif but reads from a file path and passes the file's last-modified time as
     * the fallback rather than the current time.
     */
    fun readExifFromPath(path: String): MediaInfo {
        val info = MediaInfo()
        try {
            val exif = ExifInterface(path)
            val timestamp = exif.getExifTimestamp(File(path).getLastModifiedMillis())
            info.dateModified = timestamp
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }
        return info
    }

    /**
     * An empty MIME type returns without writing. There is no try block here, so a failing update
     * propagates to the caller, including scanFile's callback.
     */
    fun updateMimeType(context: Context, dbId: String, mimeType: String) {
        if (mimeType.isEmpty()) return
        val contentUri = MediaStore.Files.getContentUri("external")
        val values = ContentValues()
        values.put(MediaStore.Files.FileColumns.MIME_TYPE, mimeType)
        val selectionArgs = arrayOf(dbId)
        context.contentResolver.update(contentUri, values, "${MediaStore.Files.FileColumns._ID} = ?", selectionArgs)
    }

    /**
     * Returns the number of rows removed, which is 0 when no row has this exact path.
     */
    fun deleteByPath(context: Context, path: String): Int {
        val contentUri = MediaStore.Files.getContentUri("external")
        return context.contentResolver.delete(contentUri, "${MediaStore.Files.FileColumns.DATA} = ?", arrayOf(path))
    }

    /**
     * Delegates to the APK icon helper whatever the file's type.
     */
    fun getThumbnail(context: Context, path: String): Bitmap? {
        return AppUtils.getApkIconBitmap(context, path)
    }
    //endregion

    //region document helpers
    fun isDocumentType(type: String): Boolean = getDocumentMimeTypes().contains(type)

    /**
     * Any type not listed, including "text/plain" and unknown strings, falls through to ".txt";
     * "audio/mpeg" maps to ".mp3" even though it is not among the document types.
     */
    fun getExtensionForMime(mimeType: String): String {
        return when (mimeType) {
            "application/vnd.ms-excel" -> ".xls"
            "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet" -> ".xlsx"
            "application/vnd.ms-powerpoint" -> ".ppt"
            "application/vnd.openxmlformats-officedocument.presentationml.presentation" -> ".pptx"
            "application/msword" -> ".doc"
            "application/vnd.openxmlformats-officedocument.wordprocessingml.document" -> ".docx"
            "application/pdf" -> ".pdf"
            "application/vnd.android.package-archive" -> ".apk"
            "application/zip" -> ".zip"
            "audio/mpeg" -> ".mp3"
            else -> ".txt"
        }
    }
    //endregion

    fun queryByMimeTypes(context: Context, mimeTypeList: Array<String>): List<MediaItem2> {
        val list = ArrayList<MediaItem2>()
        val contentUri = MediaStore.Files.getContentUri("external")
        // An empty array returns an empty list without querying.
        if (mimeTypeList.isEmpty()) return list
        
        // Adds one "?" per type, comma-separated, so two types give "mime_type in(?,?)". The
        // values are bound through selectionArgs rather than concatenated into the SQL.
        val placeholders = 0 until mimeTypeList.size
        var selection = "${MediaStore.Files.FileColumns.MIME_TYPE} in("
        for (i in placeholders) {
            selection += "?"
            if (i < mimeTypeList.size - 1) selection += ","
        }
        selection += ")"
        
        var cursor: Cursor? = null
        try {
            // Results come back sorted by title ascending, which is the order every MIME-type
            // getter above inherits.
            cursor = context.contentResolver.query(
                contentUri,
                projection,
                selection,
                mimeTypeList,
                "${MediaStore.Files.FileColumns.TITLE} ASC"
            )
            while (cursor != null && cursor.moveToNext()) {
                val item = fromCursor(cursor)
                // Paths ending with "WeVaultFiles.zip" are excluded by name.
                if (item.path.endsWith("WeVaultFiles.zip")) continue
                if (item.path.isFileSafe()) continue
                // fromCursor has already fallen back to getFileLengthSafely for non-positive
                // sizes, so only items whose size is still zero or negative are dropped.
                if (item.fileSize <= 0) continue
                list.add(item)
            }
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        } finally {
            cursor?.close()
        }
        return list
    }

    /**
     * Registers only a regular, non-empty file whose path-derived MIME type is in mimeTypeList;
     * anything else is ignored without notice. On Android 11 (R) and later,
     * MediaScanner.scanFileWithMime does the work. Earlier versions use scanFile here, which
     * writes the Files table directly.
     */
    fun rescanFile(context: Context, file: File, mimeTypeList:List<String>) {
        val filePath = file.absolutePath
        val mimeType = MediaHelper.mimeTypeFromPath(filePath)
        if (file.isFile && file.isNonEmptyFile() && mimeTypeList.contains(mimeType)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                MediaScanner.scanFileWithMime(context, file.absolutePath, mimeType)
            } else {
                scanFile(context, file, mimeType)
            }
        }
    }

    /**
     * DATE_MODIFIED is stored in seconds (lastModified / 1000) while DATE_TAKEN keeps
     * milliseconds, as those MediaStore columns expect; for example, 5000123 ms becomes 5000 for
     * DATE_MODIFIED.
     */
    fun insertIntoMediaStore(context: Context, file: File, mimeType: String) {
        val filePath = file.absolutePath
        try {
            val title = PathUtils.titleFromFileName(file.name)
            val values = ContentValues()
            values.put(MediaStore.MediaColumns.DATA, filePath)
            values.put(MediaStore.MediaColumns.SIZE, file.length())
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.name)
            values.put(MediaStore.MediaColumns.DATE_MODIFIED, file.lastModified() / 1000)
            values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType)
            values.put(MediaStore.MediaColumns.TITLE, title)
            values.put(MediaStore.MediaColumns.DATE_TAKEN, file.lastModified())
            val contentUri = MediaStore.Files.getContentUri("external")
            // The inserted Uri is not returned, and a failed insert is only printed, so callers
            // cannot tell whether a row was created.
            context.contentResolver.insert(contentUri, values)
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }
    }

    /**
     * Has three outcomes: a row with this path and an empty MIME type gets mimeType written, a row
     * that already has a type is left unchanged, and no row leads to a new insert. A failing
     * lookup is swallowed inside queryByPath, so neither branch runs in that case.
     */
    fun scanFile(context: Context, file: File, mimeType: String) {
        val filePath = file.absolutePath
        if (filePath.isEmpty()) return
        queryByPath(context,
            filePath,
            { id, mediaMimeType ->
                if (mediaMimeType.isEmpty()) {
                    updateMimeType(context, id, mimeType)
                }
            },
            {
                insertIntoMediaStore(context, file, mimeType)
            }
        )
    }

    //region helpers
    private fun fromCursor(cursor: Cursor): MediaItem2 {
        // Reads columns by position, relying on the projection order: id, path, display name, MIME
        // type, size, modified time, title.
        val mediaItem = MediaItem2()
        mediaItem.mediaType = 3
        mediaItem.dbId = cursor.getString(0) ?: ""
        mediaItem.path = cursor.getString(1) ?: ""
        mediaItem.name = cursor.getString(2) ?: ""
        mediaItem.mimeType = cursor.getString(3) ?: ""
        mediaItem.fileSize = cursor.getLong(4)
        mediaItem.modified = cursor.getLongAt(5)
        val title = cursor.getString(6) ?: ""
        // A non-empty TITLE replaces DISPLAY_NAME; if both are empty, the name comes from the path
        // through getFileName.
        if (title.length > 0) mediaItem.name = title
        if (mediaItem.name.length == 0) mediaItem.name = mediaItem.path.getFileName()
        // A reported size of zero or less is replaced by the on-disk length read from the path.
        if (mediaItem.fileSize <= 0L) mediaItem.fileSize = mediaItem.path.getFileLengthSafely()
        return mediaItem
    }

    /**
     * Builds the item without a file path. modified is set to the current time, and the display
     * name and size are read by column name with defaults rather than by position, so a cursor
     * lacking those columns still yields an item.
     */
    private fun fromUri(cursor: Cursor, uri: Uri, mimeType: String): MediaItem2 {
        val mediaItem = MediaItem2()
        mediaItem.mediaType = 3
        mediaItem.via = 2
        mediaItem.uri = uri
        mediaItem.modified = System.currentTimeMillis()
        mediaItem.mimeType = MediaHelper.mimeTypeFromPath(uri.toString(), mimeType)
        val displayName = cursor.getStringOrDefault(MediaStore.Files.FileColumns.DISPLAY_NAME)
        mediaItem.fileSize = cursor.getLongOrDefault(MediaStore.Files.FileColumns.SIZE)
        mediaItem.name = MediaHelper.resolveFileName(displayName, uri, mediaItem.mimeType)
        return mediaItem
    }

    /**
     * getColumnIndex gives -1 for a missing column; only a positive index counts as having the
     * DATA column.
     */
    private fun hasDataColumn(cursor: Cursor): Boolean {
        return cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA) > 0
    }
    //endregion
}
