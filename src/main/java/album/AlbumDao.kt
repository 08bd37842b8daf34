/*
 * Maps albums between GAlbum objects and rows of the "GAlbumTable" SQLite table, where the uid
 * column identifies each row. Methods without a database parameter get their own readable or
 * writable handle from DatabaseManager. When no handle is available they quietly do nothing or
 * return false, null or an empty result. The "In" variants take a handle from the caller, so a
 * check and an insert can run on the same connection. Every write goes through toContentValues and
 * every read through toAlbum, and both use the same nine column names.
 */
package album

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import app.database.DatabaseManager
import com.alvato.vault.modules.ghost.GAlbum

object AlbumDao {

    /**
     * Removes every row with this uid; nothing happens when no writable database is available.
     */
    fun deleteByUid(uid: String) {
        val db = DatabaseManager.getInstance().openWritable() ?: return
        db.delete("GAlbumTable", "uid = ?", arrayOf(uid))
    }

    /**
     * Returns true only when the query yields at least one row. A thrown error is logged and
     * reported as false, which makes insertIfAbsentIn go ahead with the insert.
     */
    fun existsIn(db: SQLiteDatabase, uid: String): Boolean {
        var cursor: Cursor? = null
        return try {
            cursor = db.query("GAlbumTable", null, "uid = ?", arrayOf(uid), null, null, null)
            cursor != null && cursor.moveToFirst()
        } catch (t: Throwable) {
            t.printStackTrace()
            false
        } finally {
            // The cursor is closed on every path, including after an exception.
            cursor?.close()
        }
    }

    fun exists(uid: String): Boolean {
        val db = DatabaseManager.getInstance().openReadable() ?: return false
        return existsIn(db, uid)
    }

    /**
     * The row id returned by insert is not used, and nothing here checks whether the uid already
     * exists; insertIfAbsentIn does that check.
     */
    fun insertInto(db: SQLiteDatabase, model: GAlbum) {
        val values = toContentValues(model)
        db.insert("GAlbumTable", null, values)
    }

    fun insert(model: GAlbum) {
        val db = DatabaseManager.getInstance().openWritable() ?: return
        insertInto(db, model)
    }

    /**
     * The existence check and the insert both use the caller's handle, so they apply to one
     * connection.
     */
    fun insertIfAbsentIn(db: SQLiteDatabase, model: GAlbum) {
        if (existsIn(db, model.uid)) {
            return
        }
        insertInto(db, model)
    }

    /**
     * The check opens a readable handle and insert opens a writable one separately, so the two
     * steps do not share a handle.
     */
    fun insertIfAbsent(model: GAlbum) {
        if (exists(model.uid)) {
            return
        }
        insert(model)
    }

    /**
     * Rewrites all nine mapped columns of the rows whose uid matches. No row is added when the uid
     * is absent.
     */
    fun update(model: GAlbum) {
        val db = DatabaseManager.getInstance().openWritable() ?: return
        val value = toContentValues(model)
        db.update("GAlbumTable", value, "uid = ?", arrayOf(model.uid))
    }

    /**
     * Returns the first matching row, or null when there is no database, no match or a query
     * error. Only mediaCount is filled in here; listByType also loads hot media and byte totals.
     */
    fun getByUid(uid: String): GAlbum? {
        val db = DatabaseManager.getInstance().openReadable() ?: return null
        var album: GAlbum? = null
        var cursor: Cursor? = null
        try {
            cursor = db.query("GAlbumTable", null, "uid = ?", arrayOf(uid), null, null, null)
            if (cursor != null && cursor.moveToFirst()) {
                album = toAlbum(cursor)
                album.mediaCount = MediaDao.countByAlbum(album.uid)
            }
        } catch (t: Throwable) {
            t.printStackTrace()
        } finally {
            cursor?.close()
        }
        return album
    }

    /**
     * A limit of -1 means no limit. Any other value is appended to the order clause, so limit 5
     * gives "sortId ASC limit 5".
     */
    fun listByType(type: Int, limit: Int = -1): List<GAlbum> {
        val albums = mutableListOf<GAlbum>()
        val db = DatabaseManager.getInstance().openReadable() ?: return albums

        var cursor: Cursor? = null
        val selection = "type = ?"
        val sortOrder = if (limit != -1) "sortId ASC limit $limit" else "sortId ASC"
        try {
            cursor = db.query("GAlbumTable", null, selection, arrayOf(type.toString()), null, null, sortOrder)
            while (cursor?.moveToNext() == true) {
                val album = toAlbum(cursor)
                // Each album costs obtainHotMedia plus two MediaDao queries, so the time grows
                // with the number of albums.
                album.obtainHotMedia()
                album.mediaCount = MediaDao.countByAlbum(album.uid)
                album.mediaBytes = MediaDao.sumSizeByAlbum(album.uid)
                albums.add(album)
            }
        } catch (t: Throwable) {
            t.printStackTrace()
        } finally {
            cursor?.close()
        }
        return albums
    }

    /**
     * Keyed by uid in sortId order. If two rows share a uid, the later one replaces the earlier.
     * No media counts or sizes are loaded.
     */
    fun getAllByUid(): Map<String, GAlbum> {
        val albums = mutableMapOf<String, GAlbum>()
        val db = DatabaseManager.getInstance().openReadable() ?: return albums

        var cursor: Cursor? = null
        try {
            cursor = db.query("GAlbumTable", null, null, null, null, null, "sortId ASC")
            while (cursor?.moveToNext() == true) {
                val album = toAlbum(cursor)
                albums[album.uid] = album
            }
        } catch (t: Throwable) {
            t.printStackTrace()
        } finally {
            cursor?.close()
        }
        return albums
    }

    /**
     * These column names must match the ones read in toAlbum; sortId is stored as a string.
     */
    private fun toContentValues(album: GAlbum): ContentValues {
        return ContentValues().apply {
            put("uid", album.uid)
            put("name", album.name)
            put("type", album.type)
            put("style", album.style)
            put("mode", album.mode)
            put("hotMediaId", album.hotMediaId)
            put("password", album.password)
            put("lastTime", album.lastTime)
            put("sortId", album.sortId)
        }
    }

    /**
     * Null text columns become empty strings, so an album read back never has a null uid, name,
     * hotMediaId, password or sortId.
     */
    private fun toAlbum(cursor: Cursor): GAlbum {
        val album = GAlbum().apply {
            uid = cursor.getString(cursor.getColumnIndex("uid")) ?: ""
            name = cursor.getString(cursor.getColumnIndex("name")) ?: ""
            type = cursor.getInt(cursor.getColumnIndex("type"))
            style = cursor.getInt(cursor.getColumnIndex("style"))
            mode = cursor.getInt(cursor.getColumnIndex("mode"))
            hotMediaId = cursor.getString(cursor.getColumnIndex("hotMediaId")) ?: ""
            password = cursor.getString(cursor.getColumnIndex("password")) ?: ""
            lastTime = cursor.getLong(cursor.getColumnIndex("lastTime"))
            sortId = cursor.getString(cursor.getColumnIndex("sortId")) ?: ""
        }
        return album
    }
}
