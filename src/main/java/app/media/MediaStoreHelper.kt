package app.media

import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Build
import android.provider.BaseColumns
import android.provider.MediaStore
import android.provider.OpenableColumns
import app.media3.MediaScanner
import app.util.getFileName
import app.util.getLastModifiedMillis
import app.util.getLongAt
import app.util.getLongOrDefault
import app.util.getStringOrDefault
import app.util.isNonEmptyFile
import app.util.urlDecode
import com.blankj.utilcode.util.Utils
import java.io.File

/**
 * 封装对 MediaStore 表的访问
 */
object MediaStoreHelper {
    /**
     * Order matters: readSongFromCursor reads index 0 as _ID through 9 as ALBUM, and hasDataColumn
     * expects _data at index 1, so inserting or reordering entries shifts every field read.
     */
    private val AUDIO_PROJECTION = arrayOf(
        BaseColumns._ID, "_data",
        OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE,
        "date_modified", MediaStore.MediaColumns.MIME_TYPE,
        MediaStore.Audio.Media.DURATION,
        MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST,
        MediaStore.Audio.Media.ALBUM
    )

    private val MP3_MIME_TYPES = arrayOf("audio/mp3")


    /**
     * 当 MIME 类型为空的时候修复 MediaStore 数据库中媒体文件的类型
     */
    private fun updateMimeIfEmpty(context: Context, mimeType: String, dbId: String, type: String) {
        // type is the MIME type stored in the row; e.g. stored "" with mimeType "audio/flac"
        // updates the row, while stored "audio/mpeg" is left untouched.
        if (type.isEmpty()) {
            updateMimeType(context, dbId, mimeType)
        }
    }

    /**
     * 在 MediaStore 数据库添加一条记录
     */
    private fun insertFileRecord(context: Context, file: File, mimeType: String) {
        insertFile(context, file, mimeType)
    }

    private fun hasDataColumn(cursor: Cursor): Boolean {
        val idx = cursor.getColumnIndex(MediaStore.MediaColumns.DATA)
        // getColumnIndex returns -1 for an absent column; with AUDIO_PROJECTION a provider that
        // returns _data places it at index 1, which passes this check.
        return idx > 0
    }

    /**
     * 从游标读取当前歌曲数据
     * 不会忽略任何属性, 如有空使用默认值
     * @param cursor 游标必须已正确定位, 由调用者统一控制
     */
    private fun readSongFromCursor(cursor: Cursor): MediaItem2 {
        // Fields are read by position, so the cursor must come from a query using AUDIO_PROJECTION
        // in its declared order.
        val song = MediaItem2()
        song.mediaType = 2
        song.dbId = cursor.getString(0) ?: ""
        song.path = cursor.getString(1) ?: ""
        //==> 名称可能为空
        song.name = cursor.getString(2) ?: ""
        song.fileSize = cursor.getLong(3)
        song.modified = cursor.getLongAt(4)
        song.mimeType = cursor.getString(5) ?: ""
        song.duration = cursor.getLong(6)
        val title = cursor.getString(7) ?: ""
        song.artist = cursor.getString(8) ?: ""
        song.album = cursor.getString(9) ?: ""

        //去掉无效信息
        if (song.artist == "<unknown>") {
            song.artist = ""
        }
        if (song.album == "<unknown>") {
            song.album = ""
        }
        // Name priority is tag title, then display name, then path.getFileName(); e.g. title ""
        // and display name "" with path "/music/a.mp3" take the name from that path.
        if (title.isNotEmpty()) {
            song.name = title
        }
        if (song.name.isEmpty()) {
            song.name = song.path.getFileName()
        }
        if (song.mimeType.isEmpty()) {
            song.mimeType = "audio/mpeg" //兜底
        }
        return song
    }

    /**
     * 从内容提供器游标读取单条记录
     * @param cursor 游标必须已正确定位, 由调用者统一控制
     */
    private fun readSongFromUri(cursor: Cursor, uri: Uri, mimeType: String): MediaItem2 {
        val song = MediaItem2()
        song.mediaType = 2
        song.via = 2
        song.uri = uri
        // modified is the time of reading, not a file or tag time, because this cursor supplies
        // only display name and size.
        song.modified = System.currentTimeMillis()

        val uriStr = uri.toString()
        song.mimeType = MediaHelper.mimeTypeFromPath(uriStr, mimeType)

        val displayName = cursor.getStringOrDefault(OpenableColumns.DISPLAY_NAME)
        song.fileSize = cursor.getLongOrDefault(OpenableColumns.SIZE)
        song.name = MediaHelper.resolveFileName(displayName, uri, song.mimeType)
        return song
    }


    /**
     * 查询媒体库
     */
    private fun queryAudioCursor(): Cursor? {
        val uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
        // Uses the application context from Utils, not a caller's; date_modified desc makes
        // getAllSongs return newest first, and a null result means no rows.
        return Utils.getApp().contentResolver
            .query(uri, AUDIO_PROJECTION, null, null, "date_modified desc")
    }

    /**
     * 删除数据库中指定路径的记录
     * @return 删除条目个数
     */
    fun deleteByPath(context: Context, path: String): Int {
        val uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
        // Not wrapped in try, so provider exceptions propagate; the count is 0 when no row has
        // exactly this _data value.
        return context.contentResolver.delete(uri, "_data=?", arrayOf(path))
    }

    /**
     * 获取所有媒体库里的歌曲
     * @return 不要在主线程调用
     */
    fun getAllSongs(): MutableList<MediaItem2> {
        val songs = mutableListOf<MediaItem2>()
        var cursor: Cursor? = null
        try {
            cursor = queryAudioCursor()
            while (cursor != null && cursor.moveToNext()) {
                val song = readSongFromCursor(cursor)
                // MediaStore duration is in milliseconds, so only tracks longer than one second
                // are kept: 1000 ms is dropped, 1001 ms kept.
                if (song.duration > 1000) {
                    songs.add(song)
                }
            }
        } catch (e: Throwable) {
            // An exception mid-iteration keeps the songs already added and returns that partial
            // list.
            e.printStackTrace()
        } finally {
            cursor?.close()
        }
        return songs
    }

    /**
     * 从 uri 音频文件提取封面图槽
     */
    fun getArtworkFromUri(context: Context, uri: Uri): Bitmap? {
        var bitmap: Bitmap? = null
        val retriever = MediaMetadataRetriever()
        try {
            // A failed open and a missing picture both leave bitmap null; the separate try below
            // releases the retriever even after a failure here.
            retriever.setDataSource(context, uri)
            val data = retriever.embeddedPicture
            if (data != null) {
                bitmap = BitmapFactory.decodeByteArray(data, 0, data.size)
            }
        } catch (e: Throwable) {
        }
        try {
            retriever.release()
        } catch (e: Throwable) {
        }
        return bitmap
    }

    /**
     * 从音乐中获取封面图槽
     * @param path 不支持 URI 地址
     */
    fun getArtworkFromPath(path: String): Bitmap? {
        var bitmap: Bitmap? = null
        val retriever = MediaMetadataRetriever()
        try {
            retriever.setDataSource(path) //不支持 URI 地址
            val art = retriever.embeddedPicture  //可能没有
            if (art != null) {
                bitmap = BitmapFactory.decodeByteArray(art, 0, art.size)
            }
        } catch (e: Throwable) {
        }
        try {
            retriever.release()
        } catch (e: Throwable) {
        }
        return bitmap
    }


    /**
     * 从音频文件获取信息
     * @return 不会返回 null
     */
    fun readMetadataFromUri(context: Context, uri: Uri): MediaInfo {
        val info = MediaInfo()
        val retriever = MediaMetadataRetriever()
        try {
            retriever.setDataSource(context, uri)
            val duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                ?: "0"
            val date = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DATE)
            // toLong runs before the title, artist and album reads, so a non-numeric duration
            // throws here and leaves those fields at MediaInfo's defaults; a missing duration
            // becomes "0" and then 0.
            info.duration = duration.toLong()
            info.title = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE) ?: ""
            info.artist = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST) ?: ""
            info.album = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM) ?: ""
            info.dateModified = MediaHelper.parseTimeOrDefault(date)
        } catch (e: Throwable) {
        }

        try {
            retriever.release()
        } catch (e: Throwable) {
        }
        return info
    }


    /**
     * 从音乐中获取信息
     */
    fun readMetadataFromPath(path: String): MediaInfo {
        //获取信息
        val info = MediaInfo()
        val retriever = MediaMetadataRetriever()
        try {
            retriever.setDataSource(path)
            val duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                ?: "0"
            val date = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DATE)
            info.duration = duration.toLong()
            info.title = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE) ?: ""
            info.artist = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST) ?: ""
            info.album = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM) ?: ""
            // Computed inside the try, so if an earlier step throws, dateModified is never set
            // from the file time.
            val dateModified = File(path).getLastModifiedMillis()
            info.dateModified = MediaHelper.parseTimeOrDefault(date, dateModified)
        } catch (e: Throwable) {
        }
        try {
            retriever.release()
        } catch (e: Throwable) {
        }
        return info
    }


    /**
     * 扫描媒体文件, 添加或更新到 MediaStore 数据库
     */
    fun scanFile(context: Context, file: File) {
        val path = file.absolutePath
        val mimeType = MediaHelper.mimeTypeFromPath(path)
        // Only existing, non-empty files whose path-derived MIME type is audio are registered;
        // anything else is ignored without error.
        if (file.isFile && file.isNonEmptyFile() && MediaHelper.isAudio(mimeType)) {
            // From API 30 the file goes to MediaScanner.scanFileWithMime, so that branch never
            // reaches insertOrUpdateFile's MIME repair.
            if (Build.VERSION.SDK_INT >= 30) {
                MediaScanner.scanFileWithMime(context, file.absolutePath, mimeType)
            } else {
                insertOrUpdateFile(context, file, mimeType) //插入或修复类型
            }
        }
    }


    /**
     * 插入媒体库, 是 MediaScanner 简单实现
     */
    fun insertFile(context: Context, file: File, mimeType: String) {
        val path = file.absolutePath
        try {
            // readMetadataFromPath returns an object even when reading fails, so title, artist and
            // album may go in as MediaInfo's defaults.
            val media = readMetadataFromPath(path)
            val cv = ContentValues()
            cv.put(MediaStore.MediaColumns.DATA, path)
            cv.put(OpenableColumns.DISPLAY_NAME, file.name)
            cv.put(OpenableColumns.SIZE, file.length())

            // DATE_MODIFIED is in seconds while datetaken gets raw milliseconds; e.g. a
            // lastModified of 5250 ms stores 5 and 5250.
            cv.put(MediaStore.MediaColumns.DATE_MODIFIED, file.lastModified() / 1000)
            cv.put(MediaStore.MediaColumns.MIME_TYPE, mimeType)
            cv.put("datetaken", file.lastModified())
            //以下从媒体元数据获取, 可能为空
            cv.put(MediaStore.Audio.Media.TITLE, media.title)
            cv.put(MediaStore.Audio.Media.DURATION, media.duration)
            cv.put(MediaStore.Audio.Media.ARTIST, media.artist)
            cv.put(MediaStore.Audio.Media.ALBUM, media.album)
            val uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
            // The returned URI is ignored, so a null result goes unnoticed; thrown errors are only
            // logged.
            context.contentResolver.insert(uri, cv)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }


    /**
     * 将音频文件插入或修复到 MediaStore 数据库
     * @param mimeType 库中记录类型为空时用于修复
     */
    fun insertOrUpdateFile(context: Context, file: File, mimeType: String) {
        val path = file.absolutePath
        if (path.isEmpty()) return

        // Exactly one callback runs per successful query: exist with the row's id and stored type,
        // or without when no row has this path.
        findByPath(context, path,
            exist = { dbId, type ->
                //文件存在库里
                updateMimeIfEmpty(context, mimeType, dbId, type)
            },
            without = {
                //插入记录
                insertFileRecord(context, file, mimeType)
            })
    }


    /**
     * 媒体库是否有指定路径的媒体记录
     */
    fun existsInMediaStore(context: Context, path: String): Boolean {
        val contentUrl = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
        val projection = arrayOf(MediaStore.MediaColumns.MIME_TYPE)
        val selection = MediaStore.MediaColumns.DATA + " = ?"
        val args = arrayOf(path)
        var exists = false
        try {
            context.contentResolver.query(contentUrl, projection, selection, args, null)?.use {
                exists = it.count > 0
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return exists
    }


    /**
     * 获取指定文件在媒体库的 ID 和类型
     */
    fun findByPath(
        context: Context, path: String,
        exist: (String, String) -> Unit,
        without: () -> Unit
    ) {
        val contentUrl = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
        val projection = arrayOf(BaseColumns._ID, MediaStore.MediaColumns.MIME_TYPE)
        val selection = MediaStore.MediaColumns.DATA + " = ?"
        val args = arrayOf(path)
        try {
            val cursor = context.contentResolver.query(contentUrl, projection, selection, args, null)
            if (cursor != null && cursor.moveToFirst()) {
                // 已存在
                val dbId = cursor.getString(0) ?: ""
                val type = cursor.getString(1) ?: ""
                // The cursor is closed before the callback, so a callback that queries or updates
                // the table does not run with it still open.
                cursor.close()
                exist(dbId, type)
            } else {
                //不存在
                cursor?.close()
                without()
            }
        } catch (e: Throwable) {
            // This catch also covers both callbacks, so an update or insert failure inside exist
            // or without is logged here instead of reaching insertOrUpdateFile's caller.
            e.printStackTrace()
        }
    }


    /**
     * 从 URI 读取媒体信息
     * @param type 兜底的媒体类型
     */
    fun readSong(context: Context, uri: Uri, type: String = "audio/mpeg"): MediaItem2? {
        var song: MediaItem2? = null
        try {
            if (ContentResolver.SCHEME_CONTENT == uri.scheme) {
                val cursor = context.contentResolver.query(uri, AUDIO_PROJECTION, null, null, null)
                cursor?.use {
                    if (cursor.moveToFirst()) {
                        // A row carrying _data is read by position as a media library row;
                        // otherwise only display name and size are read by column name.
                        song = if (hasDataColumn(cursor)) {
                            //来自媒体库
                            readSongFromCursor(cursor)
                        } else {
                            readSongFromUri(cursor, uri, type)
                        }
                    }
                }
            } else if (ContentResolver.SCHEME_FILE == uri.scheme) {
                //本地文件, 移除前 7 个字符 获取路径
                val path = uri.toString().substring(7).urlDecode()
                val file = File(path)
                song = MediaItem2() //不会为空
                // song is a var captured by the use lambda above, so Kotlin cannot smart-cast it
                // and each access needs !!.
                song!!.mimeType = type
                song!!.path = path
                song!!.name = file.name      //文件名称
                song!!.fileSize = file.length()
                song!!.modified = file.lastModified()
                val info = readMetadataFromPath(path)
                song!!.duration = info.duration
                song!!.artist = info.artist
                song!!.album = info.album
                // Replaces the file time set above with the tag date. readMetadataFromPath already
                // falls back to the file time when the tag date is missing; if reading fails, the
                // file time set above is kept.
                if (info.dateModified > 0) {
                    song!!.modified = info.dateModified
                }
                if (info.title.isNotEmpty()) {
                    song!!.name = info.title
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return song
    }


    /**
     * 更新媒体库中 dbId 指定的媒体项的 mime-type
     */
    fun updateMimeType(context: Context, dbId: String, mimeType: String) {
        // A blank mimeType never overwrites the row; a non-empty one replaces whatever it holds,
        // and errors propagate unless the caller catches them, as findByPath does.
        if (mimeType.isEmpty()) return

        val contentUrl = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
        val cv = ContentValues()
        cv.put(MediaStore.MediaColumns.MIME_TYPE, mimeType)
        val args = arrayOf(dbId)
        context.contentResolver.update(contentUrl, cv, MediaStore.MediaColumns._ID + " = ?", args)
    }

}
