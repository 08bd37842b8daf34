/*
 * Reads image metadata from the Android MediaStore and from files, turning cursor rows and URIs
 * into MediaItem2 objects, and loads EXIF data and downscaled bitmaps for them. readMediaItem
 * reads columns by position, so every cursor it gets must be queried with imageColumns;
 * buildAlbums and resolveMediaItem both do this. buildAlbums groups the rows of queryImages into
 * one queue of all images plus one PlaybackQueue per bucket, and resolveMediaItem turns a single
 * content or file URI into one item. Most methods catch every Throwable, print it and return a
 * default such as null, false or an unfilled MediaInfo.
 */
package app.media

import android.content.Context
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.ThumbnailUtils
import android.net.Uri
import android.provider.MediaStore
import androidx.exifinterface.media.ExifInterface
import app.image.ImageLoader
import app.media3.BitmapUtils
import app.media3.Dimensions
import app.util.getLongAt
import app.util.getLongOrDefault
import app.util.getStringOrDefault
import app.util.getExifTimestamp
import app.util.getLastModifiedMillis
import app.util.openUriStream
import app.util.urlDecode
import com.blankj.utilcode.util.Utils
import java.io.File

object MediaScanner {

    /**
     * Positions matter: readMediaItem reads index 0 as _ID through index 12 as
     * BUCKET_DISPLAY_NAME, so reordering or inserting a column here shifts every read.
     */
    private val imageColumns = arrayOf(
        MediaStore.Images.Media._ID,
        MediaStore.Images.Media.DATA,
        MediaStore.Images.Media.DISPLAY_NAME,
        MediaStore.Images.Media.SIZE,
        MediaStore.Images.Media.DATE_TAKEN,
        MediaStore.Images.Media.DATE_MODIFIED,
        MediaStore.Images.Media.ORIENTATION,
        MediaStore.Images.Media.MIME_TYPE,
        MediaStore.Images.Media.WIDTH,
        MediaStore.Images.Media.HEIGHT,
        MediaStore.Images.Media.TITLE,
        MediaStore.Images.Media.BUCKET_ID,
        MediaStore.Images.Media.BUCKET_DISPLAY_NAME
    )

    /**
     * Sorts descending by item count: a queue with 5 items comes before one with 3.
     */
    private fun compareByPhotoCount(a: PlaybackQueue, b: PlaybackQueue): Int {
        return b.songs.size.compareTo(a.songs.size)
    }

    private fun hasDataColumn(cursor: Cursor): Boolean {
        val dataColumn = cursor.getColumnIndex(MediaStore.MediaColumns.DATA)
        return dataColumn > 0
    }

    /**
     * Bound to the three placeholders in queryImages; adding a type needs another "?" there.
     */
    private val mimeTypes = arrayOf("image/jpeg", "image/png", "image/gif")

    /**
     * Assumes the cursor's current row follows imageColumns; null text columns become "".
     */
    private fun readMediaItem(cursor: Cursor): MediaItem2 {
        val item = MediaItem2()
        item.mediaType = 0
        item.dbId = cursor.getString(0) ?: ""
        item.path = cursor.getString(1) ?: ""
        item.name = cursor.getString(2) ?: ""
        item.fileSize = cursor.getLong(3)
        // DATE_TAKEN precedence over DATE_MODIFIED
        item.modified = cursor.getLongAt(4)
        // When DATE_TAKEN reads as zero or less, DATE_MODIFIED at index 5 is used instead.
        if (item.modified <= 0) {
            item.modified = cursor.getLongAt(5)
        }
        item.orientation = cursor.getInt(6)
        item.mimeType = cursor.getString(7) ?: ""
        item.width = cursor.getInt(8)
        item.height = cursor.getInt(9)
        val title = cursor.getString(10).orEmpty()
        item.bucketId = cursor.getString(11) ?: ""
        item.bucketName = cursor.getString(12) ?: ""

        // A non-empty TITLE replaces the display name read from index 2.
        if (title.isNotEmpty()) {
            item.name = title
        }
        // Rows with no mime type are treated as JPEG.
        if (item.mimeType.isEmpty()) {
            item.mimeType = "image/jpeg"
        }
        return item
    }

    /**
     * Leaves path empty, so MediaItem2's path-based deletion and thumbnail loading have nothing to
     * work on; modified is set to the current time because no date column is read here.
     */
    private fun buildFromContentUri(
        cursor: Cursor,
        uri: Uri,
        type: String
    ): MediaItem2 {
        // Provider doesn't expose _data; synthesize item from cursor + URI.
        val item = MediaItem2()
        item.mediaType = 0
        item.via = MediaItem2.VIA_DIRECT;
        item.uri = uri
        item.modified = System.currentTimeMillis()
        // The mime type comes from MediaHelper using the URI string and the caller's type.
        item.mimeType = MediaHelper.mimeTypeFromPath(uri.toString(), type)

        val displayName = cursor.getStringOrDefault(MediaStore.MediaColumns.DISPLAY_NAME)
        item.fileSize = cursor.getLongOrDefault(MediaStore.MediaColumns.SIZE)
        item.name = MediaHelper.resolveFileName(displayName, uri, item.mimeType)
        return item
    }

    /**
     * Returns only JPEG, PNG and GIF rows, newest DATE_MODIFIED first, so each album keeps that
     * order; the result may be null.
     */
    private fun queryImages(): Cursor? {
        val uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        return Utils.getApp().contentResolver.query(
            uri,
            imageColumns,
            "(${MediaStore.Images.Media.MIME_TYPE} in (?, ?, ?))",
            mimeTypes,
            MediaStore.Images.Media.DATE_MODIFIED + " desc"
        )
    }

    /**
     * Matches the DATA column exactly and returns the number of rows the resolver removed.
     */
    fun deleteByPath(context: Context, path: String): Int {
        val filter = "${MediaStore.Images.Media.DATA}=?"
        return context.contentResolver.delete(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            filter,
            arrayOf(path)
        )
    }

    /**
     * Always returns at least the all-images queue, even when the query fails or yields no rows.
     * That queue holds every item, so no bucket outranks it in the final sort, and the stable sort
     * keeps it ahead on a tie.
     */
    fun buildAlbums(): List<PlaybackQueue> {
        val result = mutableListOf<PlaybackQueue>()
        var cursor: Cursor? = null
        try {
            cursor = queryImages()
            // Collection holding every image, added ahead of the per-bucket albums.
            val root = PlaybackQueue().apply { this.status = 0; this.isShuffled = true }
            result.add(root)
            // Build albums grouped by bucketId
            val rootMap = linkedMapOf<String, PlaybackQueue>()

            while (cursor != null && cursor.moveToNext()) {
                val item = readMediaItem(cursor)
                root.songs.add(item)

                var album = rootMap[item.bucketId]
                if (album == null) {
                    album = PlaybackQueue().apply {
                        this.status = 0
                        this.title = item.bucketId
                        this.path = item.bucketName
                    }
                    rootMap[item.bucketId] = album
                }
                album.songs.add(item)
            }

            // Only reached when the loop finishes; if reading fails midway, the result keeps the
            // partly filled all-images queue but no bucket albums.
            result.addAll(rootMap.values)

        } catch (e: Throwable) {
            e.printStackTrace()
        } finally {
            cursor?.close()
        }

        // Albums with the most images first
        result.sortWith { a, b -> compareByPhotoCount(a, b) }
        return result
    }

    /**
     * Returns an unfilled MediaInfo when the descriptor can't be opened or parsing fails. The EXIF
     * time falls back to now here, while readExifFromPath falls back to the file's modification
     * time.
     */
    fun readExifFromUri(context: Context, uri: Uri): MediaInfo {
        val media = MediaInfo()
        try {
            // Open read-only file descriptor.
            val fd = context.contentResolver.openFileDescriptor(uri, "r") ?: return media
            // ExifInterface parses the descriptor in its constructor, so closing it right after
            // through use leaves the parsed values readable.
            val exif = fd.use { ExifInterface(it.fileDescriptor) }

            // Parse rotation and EXIF timestamp
            media.rotation = BitmapUtils.exifToDegrees(
                exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
            )

            media.dateModified = exif.getExifTimestamp(System.currentTimeMillis())

        } catch (e: Throwable) {
            e.printStackTrace()
        }

        return media;
    }

    /**
     * Any failure, such as a missing file, leaves the returned MediaInfo unfilled rather than
     * throwing.
     */
    fun readExifFromPath(path: String): MediaInfo {
        val media = MediaInfo()
        try {
            val exif = ExifInterface(path)
            val orientation = exif.getAttributeInt(
                ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL
            )
            val fileModified = File(path).getLastModifiedMillis()
            media.rotation = BitmapUtils.exifToDegrees(orientation)
            media.dateModified = exif.getExifTimestamp(fileModified)

        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return media;
    }

    /**
     * Decodes the full image before cropping and scaling it to size, 320 by 320 unless given;
     * returns null if the stream can't be opened or decoding throws.
     */
    fun loadThumbnailFromUri(
        context: Context,
        uri: Uri,
        size: Dimensions = Dimensions(320, 320)
    ): Bitmap? {
        val input = context.openUriStream(uri) ?: return null
        try {
            val tmpBitmap = input.use { BitmapFactory.decodeStream(it) }
            val thumbnail = ThumbnailUtils.extractThumbnail(tmpBitmap, size.width, size.height)
            // extractThumbnail may hand back the source itself, so the source is recycled only
            // when a new bitmap was made.
            if (thumbnail !== tmpBitmap) {
                tmpBitmap.recycle()
            }
            return thumbnail
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return null
    }

    fun loadThumbnailFromPath(path: String, size: Dimensions): Bitmap? {
        try {
            val tmpBitmap = BitmapFactory.decodeFile(path)
            val thumbnail = ThumbnailUtils.extractThumbnail(tmpBitmap, size.width, size.height)
            if (thumbnail !== tmpBitmap) {
                tmpBitmap.recycle()
            }
            return thumbnail
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * True when at least one MediaStore row has exactly this DATA path; a thrown query error gives
     * false.
     */
    fun existsInMediaStore(context: Context, path: String): Boolean {
        val REL_URI = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        val COLUMNS = arrayOf(MediaStore.Images.Media._ID)
        val SELECTION = "${MediaStore.Images.Media.DATA} = ?"
        val ARGS = arrayOf(path)

        var exists = false
        try {
            val cursor = context.contentResolver.query(REL_URI, COLUMNS, SELECTION, ARGS, null)
            exists = cursor?.moveToFirst() ?: false
            cursor?.close()

            return exists
        } catch (e: Throwable) {
            e.printStackTrace()
        }

        return exists
    }

    /**
     * ImageLoader is tried first; decoding the file directly is the fallback only when it gives
     * null.
     */
    fun loadThumbnail(
        context: Context,
        path: String,
        size: Dimensions = Dimensions(320, 320)
    ): Bitmap? {
        var bitmap = ImageLoader.loadBitmapFromPath(context, path, size.width, size.height)
        if (bitmap == null) {
            bitmap = loadThumbnailFromPath(path, size)
        }
        return bitmap;
    }

    /**
     * Returns null for schemes other than content and file, for an empty content cursor, and when
     * an error is thrown before an item exists.
     */
    fun resolveMediaItem(context: Context, uri: Uri, type: String): MediaItem2? {
        var item: MediaItem2? = null
        try {
            when (uri.scheme) {
                "content" -> {
                    val cursor = context.contentResolver.query(uri, imageColumns, null, null, null)
                    try {
                        if (cursor != null && cursor.moveToFirst()) {
                            // With a data column the row is read as a full MediaStore item;
                            // otherwise only name, size and URI are known.
                            if (hasDataColumn(cursor)) {
                                item = readMediaItem(cursor)
                            } else {
                                item = buildFromContentUri(cursor, uri, type)
                            }
                        }
                    } finally {
                        cursor?.close()
                    }
                }

                "file" -> {
                    val localPath = uri.toString().substring(7).urlDecode()
                    val file = File(localPath)
                    // The item is assigned before the size and EXIF reads, so if one of those
                    // throws, the partly filled item is still returned.
                    item = MediaItem2()
                    item.mimeType = type
                    item.path = localPath
                    item.name = file.name
                    item.fileSize = file.length()
                    item.modified = file.lastModified()

                    val size = BitmapUtils.getImageSizeFromPath(item.path)
                    item.width = size.width
                    item.height = size.height
                    item.orientation = BitmapUtils.readExifRotation(item.path)
                }

                else -> {
                    item = null // MediaItem not resolved for URI scheme
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }

        return item
    }
}
