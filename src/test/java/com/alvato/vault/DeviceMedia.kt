package com.alvato.vault

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.provider.MediaStore
import org.robolectric.Robolectric
import java.io.File

/**
 * The host's part for pickers: MediaStore's `media` provider, which Robolectric lacks. It serves the rows of the
 * files a test wrote (images, video, audio, files collections), answers the app's selections as SQL on them and
 * records what the app deletes. `DeviceMedia.install()` registers it; `add(file, mime)` puts a file on the device.
 */
class DeviceMedia : ContentProvider() {
    private val db: SQLiteDatabase = SQLiteDatabase.create(null).apply {
        execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT, title TEXT," +
            " mime_type TEXT, _size INTEGER, date_modified INTEGER, date_added INTEGER, datetaken INTEGER," +
            " media_type INTEGER, bucket_id TEXT, bucket_display_name TEXT, relative_path TEXT, duration INTEGER," +
            " width INTEGER, height INTEGER, orientation INTEGER DEFAULT 0, artist TEXT, album TEXT," +
            " is_pending INTEGER DEFAULT 0)")
    }

    /** Paths of the rows the app deleted. */
    val deleted = mutableListOf<String>()

    override fun onCreate() = true

    /** The collection's media_type (images 1, audio 2, video 3; files: all) and a row id at the end, if any. */
    private fun where(uri: Uri, selection: String?, args: Array<out String>?): Pair<String, Array<String>> {
        val s = uri.pathSegments
        val parts = mutableListOf<String>(); val values = mutableListOf<String>()
        when (s.getOrNull(1)) { "images" -> parts.add("media_type = 1"); "audio" -> parts.add("media_type = 2"); "video" -> parts.add("media_type = 3") }
        s.lastOrNull()?.toLongOrNull()?.let { parts.add("_id = ?"); values.add(it.toString()) }
        if (!selection.isNullOrBlank()) { parts.add("($selection)"); args?.let { values.addAll(it) } }
        return parts.joinToString(" AND ") to values.toTypedArray()
    }

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?,
                       sortOrder: String?): Cursor {
        val (w, a) = where(uri, selection, selectionArgs)
        return db.query("files", projection?.map { it }?.toTypedArray(), w.ifEmpty { null }, a, null, null, sortOrder)
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri {
        val v = ContentValues(values)
        when (uri.pathSegments.getOrNull(1)) { "images" -> v.put("media_type", 1); "audio" -> v.put("media_type", 2); "video" -> v.put("media_type", 3) }
        return ContentUris.withAppendedId(uri, db.insert("files", null, v))
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        val (w, a) = where(uri, selection, selectionArgs)
        db.query("files", arrayOf("_data"), w.ifEmpty { null }, a, null, null, null).use { while (it.moveToNext()) deleted.add(it.getString(0)) }
        return db.delete("files", w.ifEmpty { null }, a)
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int {
        val (w, a) = where(uri, selection, selectionArgs)
        return db.update("files", values, w.ifEmpty { null }, a)
    }

    override fun getType(uri: Uri): String? = null

    /** Puts [file] (already written) on the device as a row of its kind, as the system's scanner would. */
    fun add(file: File, mime: String, duration: Long = 0, artist: String? = null, album: String? = null): Uri {
        val kind = mime.substringBefore('/')
        val v = ContentValues().apply {
            put("_data", file.absolutePath); put("_display_name", file.name); put("title", file.nameWithoutExtension)
            put("mime_type", mime); put("_size", file.length()); put("date_modified", file.lastModified() / 1000)
            put("date_added", file.lastModified() / 1000); put("datetaken", file.lastModified())
            put("bucket_id", file.parent.hashCode().toString()); put("bucket_display_name", file.parentFile?.name)
            put("duration", duration); put("width", 0); put("height", 0); put("artist", artist); put("album", album)
        }
        val uri = when (kind) {
            "image" -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            "audio" -> MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
            "video" -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
            else -> MediaStore.Files.getContentUri("external")
        }
        return insert(uri, v)
    }

    companion object {
        fun install(): DeviceMedia = Robolectric.setupContentProvider(DeviceMedia::class.java, MediaStore.AUTHORITY)
    }
}
