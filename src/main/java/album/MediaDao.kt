/*
 * Reads and writes GMedia rows in the GMediaTable SQLite table through handles from
 * DatabaseManager. Each query opens its own readable handle, returns a neutral value (false, 0,
 * null or an empty collection) when no handle is available or the query throws, and closes its
 * cursor in finally. cursorToMedia turns rows into GMedia objects and toContentValues turns
 * objects into rows, using the same seventeen column names, so a column added to one must be added
 * to the other. insertIfAbsent chains existsByUid and insert rather than using one statement.
 */
package album

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import app.database.DatabaseManager
import com.alvato.vault.modules.ghost.GMedia

object MediaDao {
    /**
     * Any row with this uid counts: moveToFirst is true when the query returned at least one row.
     * All columns are fetched, though none are read.
     */
    fun existsByUid(uid: String): Boolean {
        val db: SQLiteDatabase = DatabaseManager.getInstance().openReadable() ?: return false
        var cursor: Cursor? = null
        return try {
            cursor = db.query(
                "GMediaTable",
                null,
                "uid = ?",
                arrayOf(uid),
                null,
                null,
                null
            )
            cursor != null && cursor.moveToFirst()
        } catch (e: Throwable) {
            e.printStackTrace()
            false
        } finally {
            cursor?.close()
        }
    }

    /**
     * An aggregate without GROUP BY always yields one row, so moveToFirst succeeds even for an
     * album with no media. SUM then gives SQL NULL, and the result is whatever getLong returns for
     * a NULL column.
     */
    fun sumSizeByAlbum(albumId: String): Long {
        val db: SQLiteDatabase = DatabaseManager.getInstance().openReadable() ?: return 0
        var cursor: Cursor? = null
        return try {
            cursor = db.query(
                "GMediaTable",
                arrayOf("SUM(srcSize)"),
                "albumId = ?",
                arrayOf(albumId),
                null,
                null,
                null
            )
            if (cursor != null && cursor.moveToFirst()) cursor.getLong(0) else 0
        } catch (e: Throwable) {
            e.printStackTrace()
            0
        } finally {
            cursor?.close()
        }
    }

    /**
     * An album with no rows gets 0 from COUNT itself, not from the fallback branch.
     */
    fun countByAlbum(albumId: String): Int {
        val db: SQLiteDatabase = DatabaseManager.getInstance().openReadable() ?: return 0
        var cursor: Cursor? = null
        return try {
            cursor = db.query(
                "GMediaTable",
                arrayOf("COUNT(*)"),
                "albumId = ?",
                arrayOf(albumId),
                null,
                null,
                null
            )
            if (cursor != null && cursor.moveToFirst()) cursor.getInt(0) else 0
        } catch (e: Throwable) {
            e.printStackTrace()
            0
        } finally {
            cursor?.close()
        }
    }

    /**
     * Gives the album's newest media by dateToken, since listByAlbum sorts descending and a limit
     * of 1 keeps only that row. Returns null when the album is empty.
     */
    fun findFirstByAlbum(albumId: String): GMedia? {
        return listByAlbum(albumId, 1).getOrNull(0)
    }

    fun listByAlbum(albumId: String, limit: Int = -1): List<GMedia> {
        val data = ArrayList<GMedia>()
        val db: SQLiteDatabase = DatabaseManager.getInstance().openReadable() ?: return data
        var cursor: Cursor? = null
        val selection = "albumId = ?"
        val selectionArgs = arrayOf(albumId)
        // The limit clause rides on the orderBy argument, so limit 5 yields ORDER BY dateToken
        // DESC limit 5 and limit 0 yields no rows. A negative value other than -1 is passed
        // through, and SQLite reads it as no upper bound.
        val order = if (limit != -1) {
            "dateToken DESC" + " limit " + limit
        } else {
            "dateToken DESC"
        }
        try {
            cursor = db.query("GMediaTable", null, selection, selectionArgs, null, null, order)
            while (cursor.moveToNext()) {
                data.add(cursorToMedia(cursor))
            }
        } catch (e: Throwable) {
            // Rows read before a failure stay in data, so a failure can return a partial list
            // rather than an empty one.
            e.printStackTrace()
        } finally {
            cursor?.close()
        }
        return data
    }

    /**
     * No uniqueness check is made here, so calling it twice with one uid stores two rows unless
     * the table schema forbids it.
     */
    fun insert(model: GMedia) {
        val db: SQLiteDatabase = DatabaseManager.getInstance().openWritable() ?: return
        val values = model.toContentValues()
        db.insert("GMediaTable", null, values)
    }

    /**
     * Removes every row carrying this uid, whether there are none, one or several.
     */
    fun deleteByUid(uid: String) {
        val db: SQLiteDatabase = DatabaseManager.getInstance().openWritable() ?: return
        db.delete("GMediaTable", "uid = ?", arrayOf(uid))
    }

    /**
     * Skips the write when a row with the uid is already present; the check and the insert are two
     * separate database calls.
     */
    fun insertIfAbsent(model: GMedia) {
        if (existsByUid(model.uid)) return
        insert(model)
    }

    /**
     * Columns are looked up by name, so the query must select all columns with a null projection,
     * as every caller here does. NULL text columns become empty strings.
     */
    private fun cursorToMedia(cursor: Cursor): GMedia {
        val media = GMedia()
        media.albumId = cursor.getString(cursor.getColumnIndex("albumId")) ?: ""
        media.uid = cursor.getString(cursor.getColumnIndex("uid")) ?: ""
        media.mimeType = cursor.getString(cursor.getColumnIndex("mimeType")) ?: ""
        media.name = cursor.getString(cursor.getColumnIndex("name")) ?: ""
        media.orientation = cursor.getInt(cursor.getColumnIndex("orientation"))
        media.width = cursor.getInt(cursor.getColumnIndex("width"))
        media.height = cursor.getInt(cursor.getColumnIndex("height"))
        media.duration = cursor.getLong(cursor.getColumnIndex("duration"))
        media.dateToken = cursor.getLong(cursor.getColumnIndex("dateToken"))
        media.attrArtist = cursor.getString(cursor.getColumnIndex("attrArtist")) ?: ""
        media.attrAlbum = cursor.getString(cursor.getColumnIndex("attrAlbum")) ?: ""
        media.srcPath = cursor.getString(cursor.getColumnIndex("srcPath")) ?: ""
        media.srcMd5 = cursor.getString(cursor.getColumnIndex("srcMd5")) ?: ""
        media.srcSize = cursor.getLong(cursor.getColumnIndex("srcSize"))
        media.fileSize = cursor.getLong(cursor.getColumnIndex("fileSize"))
        media.lastTime = cursor.getLong(cursor.getColumnIndex("lastTime"))
        media.sortId = cursor.getString(cursor.getColumnIndex("sortId")) ?: ""
        return media
    }

    /**
     * Only the first matching row is returned; any further rows with the same uid are ignored.
     */
    fun findByUid(uid: String): GMedia? {
        val db: SQLiteDatabase = DatabaseManager.getInstance().openReadable() ?: return null
        var cursor: Cursor? = null
        return try {
            cursor = db.query(
                "GMediaTable",
                null,
                "uid = ?",
                arrayOf(uid),
                null,
                null,
                null
            )
            if (cursor != null && cursor.moveToFirst()) cursorToMedia(cursor) else null
        } catch (e: Throwable) {
            e.printStackTrace()
            null
        } finally {
            cursor?.close()
        }
    }

    fun listAllOrderBySize(sortAsc: Boolean = true): List<GMedia> {
        val data = ArrayList<GMedia>()
        val db: SQLiteDatabase = DatabaseManager.getInstance().openReadable() ?: return data
        var cursor: Cursor? = null
        val order = if (sortAsc) "srcSize ASC" else "srcSize DESC"
        return try {
            cursor = db.query("GMediaTable", null, null, null, null, null, order)
            while (cursor != null && cursor.moveToNext()) {
                data.add(cursorToMedia(cursor))
            }
            data
        } catch (e: Throwable) {
            e.printStackTrace()
            data
        } finally {
            cursor?.close()
        }
    }

    /**
     * Keys follow the dateToken DESC query order because LinkedHashMap keeps insertion order. With
     * a duplicate uid, the later, older row replaces the value while the key keeps the position of
     * the first, newer row.
     */
    fun mapAllByUid(): Map<String, GMedia> {
        val data = LinkedHashMap<String, GMedia>()
        val db: SQLiteDatabase = DatabaseManager.getInstance().openReadable() ?: return data
        var cursor: Cursor? = null
        return try {
            cursor = db.query("GMediaTable", null, null, null, null, null, "dateToken DESC")
            while (cursor != null && cursor.moveToNext()) {
                val m = cursorToMedia(cursor)
                data[m.uid] = m
            }
            data
        } catch (e: Throwable) {
            e.printStackTrace()
            data
        } finally {
            cursor?.close()
        }
    }

    /**
     * Mirrors cursorToMedia field for field, so a row written here reads back with the same
     * values.
     */
    private fun GMedia.toContentValues(): ContentValues {
        val values = ContentValues()
        values.put("albumId", this.albumId)
        values.put("uid", this.uid)
        values.put("mimeType", this.mimeType)
        values.put("name", this.name)
        values.put("orientation", this.orientation)
        values.put("width", this.width)
        values.put("height", this.height)
        values.put("duration", this.duration)
        values.put("dateToken", this.dateToken)
        values.put("attrArtist", this.attrArtist)
        values.put("attrAlbum", this.attrAlbum)
        values.put("srcPath", this.srcPath)
        values.put("srcMd5", this.srcMd5)
        values.put("srcSize", this.srcSize)
        values.put("fileSize", this.fileSize)
        values.put("lastTime", this.lastTime)
        values.put("sortId", this.sortId)
        return values
    }
}
