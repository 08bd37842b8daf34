/*
 * Reads video entries from the device's MediaStore and turns each cursor row into a MediaItem2,
 * either as one flat list or grouped into per-folder PlaybackQueue objects. Single items can also
 * come from a content or file Uri, with MediaMetadataRetriever filling in duration, size and title
 * for plain files. The same retriever produces thumbnails, preferring embedded artwork and
 * otherwise grabbing a frame from the middle of the video. Most public methods catch every
 * Throwable, print it and return an empty list, null or a default-filled object rather than
 * throwing.
 */
package app.media

import android.content.ContentResolver
import android.content.Context
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import app.image.ImageLoader
import app.media3.BitmapUtils
import app.media3.Dimensions
import app.util.getLastModifiedMillis
import app.util.getLongAt
import app.util.getLongOrDefault
import app.util.getStringOrDefault
import app.util.urlDecode
import com.blankj.utilcode.util.Utils
import java.io.File

object VideoRepository {

    /**
     * The order of this projection is relied on by readVideo, which reads columns by position (0 =
     * _ID through 12 = BUCKET_DISPLAY_NAME), so adding or reordering entries here means updating
     * those indices too.
     */
    private val videoColumns = arrayOf(
        MediaStore.Video.Media._ID,
        MediaStore.Video.Media.DATA,
        MediaStore.Video.Media.DISPLAY_NAME,
        MediaStore.Video.Media.SIZE,
        MediaStore.Video.Media.DATE_TAKEN,
        MediaStore.Video.Media.DATE_MODIFIED,
        MediaStore.Video.Media.MIME_TYPE,
        MediaStore.Video.Media.WIDTH,
        MediaStore.Video.Media.HEIGHT,
        MediaStore.Video.Media.DURATION,
        MediaStore.Video.Media.TITLE,
        MediaStore.Video.Media.BUCKET_ID,
        MediaStore.Video.Media.BUCKET_DISPLAY_NAME
    )

    /**
     * Walks the newest-first cursor once, adding every video to a leading all-videos queue and to
     * one queue per bucket id. A failure mid-cursor keeps whatever was grouped so far.
     */
    fun getFolders(): List<PlaybackQueue> {
        val folders = ArrayList<PlaybackQueue>()
        var cursor: Cursor? = null
        try {
            cursor = queryAllVideos()
            val mainQueue = PlaybackQueue().apply { status = 1; isShuffled = true }
            folders.add(mainQueue)
            // LinkedHashMap keeps folders in first-seen order, i.e. the order of their most
            // recently modified video, before the size sort.
            val folderMap = LinkedHashMap<String?, PlaybackQueue>()
            while (cursor != null && cursor.moveToNext()) {
                val item = readVideo(cursor)
                mainQueue.songs.add(item)
                folderMap[item.bucketId]?.let {
                    it.songs.add(item)
                } ?: run {
                    val folderQueue = PlaybackQueue().apply {
                        status = 1
                        // Folder queues carry the bucket id in title and the bucket display name
                        // in path.
                        title = item.bucketId
                        path = item.bucketName
                    }
                    folderQueue.songs.add(item)
                    folderMap[item.bucketId] = folderQueue
                }
            }
            folders.addAll(folderMap.values)
        } catch (e: Throwable) {
            e.printStackTrace()
        } finally {
            cursor?.close()
        }
        // The main queue holds every item, so its count is never below any folder's; since this
        // sort is stable it stays first even on a tie, e.g. all 5 videos in one folder gives
        // [main(5), folder(5)].
        folders.sortByDescending { it.songs.size }
        return folders
    }

    /**
     * Same row mapping as getFolders, but as one flat list ordered largest file first; errors
     * yield an empty or partial list.
     */
    fun listVideosBySize(): List<MediaItem2> {
        val items = ArrayList<MediaItem2>()
        var cursor: Cursor? = null
        try {
            cursor = queryVideos(MediaStore.Video.Media.SIZE + " DESC")
            while (cursor != null && cursor.moveToNext()) {
                items.add(readVideo(cursor))
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        } finally {
            cursor?.close()
        }
        return items
    }

    /**
     * Builds one item from a content or file Uri and returns null for any other scheme, for an
     * empty cursor or if an exception is thrown before an item is created; type is used as the
     * mime type for files and as the fallback for content Uris.
     */
    fun readVideoInfo(context: Context, uri: Uri, type: String): MediaItem2? {
        var item: MediaItem2? = null
        try {
            if (ContentResolver.SCHEME_CONTENT == uri.scheme) {
                val cursor = context.contentResolver.query(uri, videoColumns, null, null, null)
                try {
                    if (cursor != null && cursor.moveToFirst()) {
                        // Rows that expose the DATA column are read positionally like MediaStore
                        // rows; others, such as provider Uris without a file path, are read by
                        // column name in readVideoFromUri.
                        item = if (hasDataColumn(cursor)) {
                            readVideo(cursor)
                        } else {
                            readVideoFromUri(cursor, uri, type)
                        }
                    }
                } finally {
                    cursor?.close()
                }
            } else if (ContentResolver.SCHEME_FILE == uri.scheme) {
                val path = uri.toString().substring(7).urlDecode()
                val file = File(path)
                item = MediaItem2()
                item.mimeType = type
                item.path = path
                item.name = file.name
                // For a missing file java.io.File reports length and lastModified as 0 rather than
                // throwing.
                item.fileSize = file.length()
                item.modified = file.lastModified()

                val metadata = getMetadataFromPath(path)
                item.duration = metadata.duration
                item.width = metadata.width
                item.height = metadata.height
                // An embedded title wins over the file name, matching what readVideo does with the
                // TITLE column.
                if (metadata.title.isNotEmpty()) {
                    item.name = metadata.title
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return item
    }

    private fun readVideo(cursor: Cursor): MediaItem2 {
        val item = MediaItem2().apply {
            mediaType = 1
            dbId = cursor.getString(0) ?: ""
            path = cursor.getString(1) ?: ""
            name = cursor.getString(2) ?: ""
            fileSize = cursor.getLong(3)
            // DATE_TAKEN is preferred; when it reads as zero or negative the DATE_MODIFIED column
            // is used instead.
            modified = cursor.getLongAt(4)
            if (modified <= 0) {
                modified = cursor.getLongAt(5)
            }
            mimeType = cursor.getString(6) ?: ""
            width = cursor.getInt(7)
            height = cursor.getInt(8)
            duration = cursor.getLong(9)
            var title = cursor.getString(10) ?: ""
            bucketId = cursor.getString(11) ?: ""
            bucketName = cursor.getString(12) ?: ""

            if (title.isNotEmpty()) {
                name = title
            }
            // Rows without a mime type are treated as MP4 so later type checks always see a
            // non-empty value.
            if (mimeType.isEmpty()) {
                mimeType = "video/mp4"
            }
        }
        return item
    }

    /**
     * The modified time is set to the current time because this path reads no date column; the
     * name is resolved from the display name, the Uri and the mime type together.
     */
    private fun readVideoFromUri(cursor: Cursor, uri: Uri, fallbackMimeType: String): MediaItem2 {
        val item = MediaItem2().apply {
            mediaType = 1
            via = 2
            this.uri = uri
            modified = System.currentTimeMillis()
            mimeType = MediaHelper.mimeTypeFromPath(uri.toString(), fallbackMimeType)

            val displayName = cursor.getStringOrDefault(MediaStore.Video.Media.DISPLAY_NAME)
            fileSize = cursor.getLongOrDefault(MediaStore.Video.Media.SIZE)
            name = MediaHelper.resolveFileName(displayName, uri, mimeType)
        }
        return item
    }

    private fun hasDataColumn(cursor: Cursor): Boolean {
        return cursor.getColumnIndex(MediaStore.Video.Media.DATA) > 0
    }

    private fun queryVideos(sortBy: String?): Cursor? {
        val cursor = Utils.getApp().contentResolver.query(
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
            videoColumns,
            null,
            null,
            sortBy
        )
        return cursor
    }

    private fun queryAllVideos(): Cursor? {
        val sortBy = MediaStore.Video.Media.DATE_MODIFIED + " desc"
        return queryVideos(sortBy)
    }

    // Thumbnail extraction
    fun getCachedThumbnail(context: Context, path: String, size: Dimensions = Dimensions(680, 680)): Bitmap? {
        var bitmap = ImageLoader.loadBitmapFromPath(context, path, size.width, size.height)
        if (bitmap == null) {
            bitmap = getThumbnailFromPath(path, size)
        }
        return bitmap
    }

    fun getThumbnailFromPath(path: String, size: Dimensions): Bitmap? {
        return BitmapUtils.createVideoThumbnail(path, size.width, size.height)
    }

    /**
     * API 29 and above use the retriever path with embedded art and scaling; older versions take
     * an unscaled representative frame and ignore size.
     */
    fun getThumbnail(context: Context, uri: Uri, size: Dimensions = Dimensions(680, 680)): Bitmap? {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            getVideoThumbnail(context, uri, size)
        } else {
            getFrameFromUri(context, uri)
        }
    }

    fun getFrameFromUri(context: Context, uri: Uri): Bitmap? {
        val retriever = MediaMetadataRetriever()
        var bitmap: Bitmap? = null
        try {
            retriever.setDataSource(context, uri)
            // A negative time lets the retriever return any frame it considers representative
            // rather than one at a set position.
            bitmap = retriever.getFrameAtTime(-1L)
        } catch (e: Throwable) {
            e.printStackTrace()
        } finally {
            try {
                retriever.release()
            } catch (e: Throwable) {
            }
        }
        return bitmap
    }

    /**
     * @param context The Context
     * @param uri uri of video
     * @param size desired thumbnail size
     * @return A Bitmap instance of thumbnail or null if creation failed.
     */
    fun getVideoThumbnail(context: Context, uri: Uri, size: Dimensions): Bitmap? {
        var bitmap: Bitmap? = null
        val retriever = MediaMetadataRetriever()
        try {
            retriever.setDataSource(context, uri)
            val data = retriever.embeddedPicture
            if (data == null) {
                // Missing metadata falls back to "0"; a non-numeric value makes toLong or toInt
                // throw, which is caught and leaves bitmap null.
                var w = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION) ?: "0"
                // The duration key is in milliseconds while getFrameAtTime expects microseconds,
                // so 10000 ms becomes 10,000,000 µs and the frame is taken at 5,000,000 µs.
                val duration = w.toLong() * 1000
                w = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH) ?: "0"
                val width = w.toInt()
                w = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT) ?: "0"
                val height = w.toInt()
                // With the default 680x680, a 640x360 video is smaller on both sides and is
                // returned at its own size; a 1920x1080 video is scaled down to fit 680x680. A
                // width or height read as 0 also takes the unscaled branch.
                bitmap = if (size.width > width && size.height > height) { // Thumbnail is larger than the video
                    retriever.getFrameAtTime(duration / 2, MediaMetadataRetriever.OPTION_CLOSEST_SYNC) // Pick a better frame than the first
                } else {
                    // getScaledFrameAtTime needs API 27, which holds here because getThumbnail
                    // reaches this method only on API 29 and above.
                    retriever.getScaledFrameAtTime(duration / 2, MediaMetadataRetriever.OPTION_CLOSEST_SYNC, size.width, size.height)
                }
            } else {
                bitmap = BitmapFactory.decodeByteArray(data, 0, data.size)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        } finally {
            try {
                // Release errors are swallowed in their own try so they cannot replace the bitmap
                // already obtained.
                retriever.release()
            } catch (e: Throwable) {
            }
        }
        return bitmap
    }

    fun getMetadataFromUri(context: Context, uri: Uri): MediaInfo {
        val info = MediaInfo()
        val retriever = MediaMetadataRetriever()
        try {
            retriever.setDataSource(context, uri)

            val sDuration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION) ?: "0"
            val sWidth = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH) ?: "0"
            val sHeight = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT) ?: "0"
            val sDate = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DATE)
            val sTitle = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE)
            // Fields are set in order, so an unparsable duration leaves the title filled and
            // width, height and date at MediaInfo defaults.
            info.title = sTitle ?: ""
            info.duration = sDuration.toLong()
            info.width = sWidth.toInt()
            info.height = sHeight.toInt()
            // Unlike getMetadataFromPath, no fallback time is given here, so the date falls back
            // to whatever parseTimeOrDefault uses by default.
            info.dateModified = MediaHelper.parseTimeOrDefault(sDate)
        } catch (e: Throwable) {
            e.printStackTrace()
        } finally {
            try {
                retriever.release()
            } catch (e: Throwable) {
            }
        }
        return info
    }

    fun getMetadataFromPath(path: String): MediaInfo {
        val info = MediaInfo()
        val retriever = MediaMetadataRetriever()
        try {
            retriever.setDataSource(path)

            val sDuration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION) ?: "0"
            val sWidth = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH) ?: "0"
            val sHeight = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT) ?: "0"
            val sDate = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DATE)
            val sTitle = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE)
            info.title = sTitle ?: ""
            info.duration = sDuration.toLong()
            info.width = sWidth.toInt()
            info.height = sHeight.toInt()

            // The file's last-modified time is the fallback when the container carries no parsable
            // date.
            val lastModified = File(path).getLastModifiedMillis()
            info.dateModified = MediaHelper.parseTimeOrDefault(sDate, lastModified)
        } catch (e: Throwable) {
            e.printStackTrace()
        } finally {
            try {
                retriever.release()
            } catch (e: Throwable) {
            }
        }
        return info
    }

    /**
     * Returns the number of MediaStore rows removed; there is no try here, so resolver exceptions
     * reach the caller.
     */
    fun deleteByPath(context: Context, path: String): Int {
        return context.contentResolver.delete(
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media.DATA + "=?",
            arrayOf(path)
        )
    }

    fun existsByPath(context: Context, path: String): Boolean {
        val uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        val projection = arrayOf(MediaStore.Video.Media._ID)
        val where = MediaStore.Video.Media.DATA + " = ?"
        val args = arrayOf(path)
        var exists = false
        try {
            val cursor = context.contentResolver.query(uri, projection, where, args, null)
            // A null cursor or a query that throws both count as not present; use closes the
            // cursor after the single moveToFirst check.
            exists = cursor?.use { it.moveToFirst() } ?: false
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return exists
    }
}
