/*
 * Stores SAlbum records in the SAlbumTable SQLite table and reads them back, keyed by uid, with
 * cloudId and synState tracking sync and delState marking deletion. Most public methods open the
 * database themselves through the DatabaseManager singleton, while the ones ending in In take the
 * caller's database so they can run inside an outer transaction. Rows are written through
 * toContentValues and rebuilt through fromCursor, so both must name the same columns. When the
 * database cannot be opened or a query throws, readers print the error and return false, null, 0
 * or an empty collection; counts, sizes and cover media come from MediaDao.
 */
package app.album

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import app.database.DatabaseManager
import app.util.endTransactionSafely
import com.alvato.vault.modules.kernel.SAlbum
import com.alvato.vault.modules.kernel.SMedia

object AlbumDao {

    /**
     * Writes all thirteen stored columns, uid included, so every update built from it overwrites
     * the whole row; mediaCount and mediaBytes are not stored and are recomputed on read.
     */
    private fun toContentValues(model: SAlbum): ContentValues {
        return ContentValues().apply {
            put("uid", model.uid)
            put("cloudId", model.cloudId)
            put("name", model.name)
            put("type", model.type)
            put("style", model.style)
            put("mode", model.mode)
            put("hotMediaId", model.hotMediaId)
            put("password", model.password)
            put("lastTime", model.lastTime)
            put("sortId", model.sortId)
            put("delState", model.delState)
            put("synState", model.synState)
            put("fitState", model.fitState)
        }
    }

    /**
     * Needs a cursor already moved onto a row; null text columns become "" so callers such as
     * findHotMedia can test them with isEmpty.
     */
    private fun fromCursor(cursor: Cursor): SAlbum {
        return SAlbum().apply {
            uid = cursor.getString(cursor.getColumnIndex("uid")) ?: ""
            cloudId = cursor.getString(cursor.getColumnIndex("cloudId")) ?: ""
            name = cursor.getString(cursor.getColumnIndex("name")) ?: ""
            type = cursor.getInt(cursor.getColumnIndex("type"))
            style = cursor.getInt(cursor.getColumnIndex("style"))
            mode = cursor.getInt(cursor.getColumnIndex("mode"))
            hotMediaId = cursor.getString(cursor.getColumnIndex("hotMediaId")) ?: ""
            password = cursor.getString(cursor.getColumnIndex("password")) ?: ""
            lastTime = cursor.getLong(cursor.getColumnIndex("lastTime"))
            sortId = cursor.getString(cursor.getColumnIndex("sortId")) ?: ""
            delState = cursor.getInt(cursor.getColumnIndex("delState"))
            synState = cursor.getInt(cursor.getColumnIndex("synState"))
            fitState = cursor.getInt(cursor.getColumnIndex("fitState"))


        }
    }


    /**
     * Uses the given database instead of opening one, so insertIfMissingIn can check and insert on
     * the same connection; any query error counts as not found.
     */
    fun existsIn(db: SQLiteDatabase, uid: String): Boolean {
        var cursor: Cursor? = null
        try {
            cursor = db.query("SAlbumTable", null, "uid = ?", arrayOf(uid), null, null, null)
            return cursor != null && cursor.moveToFirst()
        } catch (t: Throwable) {
            t.printStackTrace()
        } finally {
            cursor?.close()
        }
        return false
    }

    /**
     * A database that cannot be opened gives false, the same answer as a missing row, so upsert
     * then takes the insert branch.
     */
    fun existsByUid(uid: String): Boolean {
        val db = DatabaseManager.getInstance().openReadable() ?: return false

        var cursor: Cursor? = null
        try {
            cursor = db.query("SAlbumTable", null, "uid = ?", arrayOf(uid), null, null, null)
            return cursor != null && cursor.moveToFirst()
        } catch (t: Throwable) {
            t.printStackTrace()
        } finally {
            cursor?.close()
        }
        return false
    }

    /**
     * Only the first matching row is read, without media counts; with several rows sharing a
     * cloudId, the one returned follows SQLite's row order.
     */
    fun findByCloudId(cloudId: String): SAlbum? {
        val db = DatabaseManager.getInstance().openReadable() ?: return null

        var cursor: Cursor? = null
        try {
            cursor = db.query("SAlbumTable", null, "cloudId = ?", arrayOf(cloudId), null, null, null)
            if (cursor != null && cursor.moveToFirst()) {
                return fromCursor(cursor)
            }
        } catch (t: Throwable) {
            t.printStackTrace()
        } finally {
            cursor?.close()
        }
        return null
    }

    /**
     * Besides the row, fills mediaCount with one MediaDao query and, only when withMediaBytes is
     * true, mediaBytes with another; if a MediaDao call throws after the row was read, the album
     * is still returned without those fields.
     */
    fun findByUid(uid: String, withMediaBytes: Boolean = false): SAlbum? {
        val db = DatabaseManager.getInstance().openReadable() ?: return null

        var album: SAlbum? = null
        var cursor: Cursor? = null
        try {
            cursor = db.query("SAlbumTable", null, "uid = ?", arrayOf(uid), null, null, null)
            if (cursor != null && cursor.moveToFirst()) {
                album = fromCursor(cursor)

                album.mediaCount = MediaDao.countByAlbum(album.uid)
                if (withMediaBytes) {
                    album.mediaBytes = MediaDao.sumSrcSizeByAlbum(album.uid)
                }
            }
        } catch (t: Throwable) {
            t.printStackTrace()
        } finally {
            cursor?.close()
        }
        return album
    }

    /**
     * The cloudId match wins; uid is tried only when no row has that cloudId, and only that
     * fallback result carries mediaCount, since findByCloudId skips media counts.
     */
    fun findByCloudIdOrUid(cloudId: String, uid: String): SAlbum? {
        return findByCloudId(cloudId) ?: findByUid(uid)
    }


    /**
     * Writes through the caller's database without opening or checking anything; the row id
     * returned by insert is not used.
     */
    fun insertInto(db: SQLiteDatabase, model: SAlbum) {
        db.insert("SAlbumTable", null, toContentValues(model))
    }

    fun insert(model: SAlbum) {
        val db = DatabaseManager.getInstance().openWritable() ?: return

        db.insert("SAlbumTable", null, toContentValues(model))
    }


    /**
     * Matches on uid, so an album whose uid has no row changes nothing.
     */
    fun updateAlbum(model: SAlbum) {
        val db = DatabaseManager.getInstance().openWritable() ?: return

        db.update("SAlbumTable", toContentValues(model), "uid = ?", arrayOf(model.uid))
    }

    /**
     * All items get the same lastTime, set on the caller's objects before writing. If any update
     * throws, setTransactionSuccessful is skipped and ending the transaction drops every update;
     * for example, with three albums and a failure on the second, none are saved, yet all three
     * objects keep the new lastTime.
     */
    fun updateAlbums(list: List<SAlbum>) {
        val db = DatabaseManager.getInstance().openWritable() ?: return

        db.beginTransaction()
        try {
            val time = System.currentTimeMillis()
            for (item in list) {
                item.lastTime = time
                val cv = toContentValues(item)
                db.update("SAlbumTable", cv, "uid = ?", arrayOf(item.uid))
            }
            db.setTransactionSuccessful()
        } catch (t: Throwable) {
            t.printStackTrace()
        } finally {
            db.endTransactionSafely()
        }
    }


    /**
     * A second call with the same uid leaves the first row as it was, because the existence check
     * runs on the same database before inserting.
     */
    fun insertIfMissingIn(db: SQLiteDatabase, model: SAlbum) {
        if (existsIn(db, model.uid)) return
        insertInto(db, model)
    }

    /**
     * The check and the insert each open the database separately and run outside any transaction.
     */
    fun insertIfMissing(model: SAlbum) {
        if (existsByUid(model.uid)) return
        insert(model)
    }

    /**
     * An existing row is replaced column by column with the model's values; a new uid becomes a
     * new row.
     */
    fun upsert(model: SAlbum) {
        if (existsByUid(model.uid)) {
            updateAlbum(model)
        } else {
            insert(model)
        }
    }


    /**
     * The SQL comparison cloudId != '' is not true for NULL either, so only rows with a real
     * cloudId are returned, in no set order.
     */
    fun listWithCloudId(): List<SAlbum> {
        val list = ArrayList<SAlbum>()

        val db = DatabaseManager.getInstance().openReadable() ?: return list

        var cursor: Cursor? = null
        try {
            cursor = db.query("SAlbumTable", null, "cloudId != ''", null, null, null, null)
            while (cursor != null && cursor.moveToNext()) {
                list.add(fromCursor(cursor))
            }

        } catch (t: Throwable) {
            t.printStackTrace()
        } finally {
            cursor?.close()

        }
        return list
    }

    /**
     * Rows reset by clearCloudIds have synState "0" and so show up here again.
     */
    fun listUnsynced(): List<SAlbum> {
        val list = mutableListOf<SAlbum>()
        val db = DatabaseManager.getInstance().openReadable() ?: return list
        var cursor: Cursor? = null
        try {
            cursor = db.query("SAlbumTable", null, "synState = ?", arrayOf("0"), null, null, null)
            while (cursor != null && cursor.moveToNext()) {

                list.add(fromCursor(cursor))
            }
        } catch (t: Throwable) {
            t.printStackTrace()
        } finally {
            cursor?.close()
        }
        return list
    }


    /**
     * Cover choice: the album's hotMediaId when it resolves to a media item; otherwise, when
     * hotMediaId is empty or points to media that is gone, the latest media in the album; null
     * when the album has none.
     */
    fun findHotMedia(album: SAlbum): SMedia? {
        val list = if (album.hotMediaId.isEmpty()) {
            MediaDao.listLatestInAlbum(album.uid, 1)
        } else {
            val item = MediaDao.findByUid(album.hotMediaId)
            if (item == null) {
                MediaDao.listLatestInAlbum(album.uid, 1)
            } else return item
        }
        return if (list.isEmpty()) null else list[0]
    }

    /**
     * Goes through findByUid, which also runs a media count query before the cover is looked up.
     */
    fun findHotMediaByUid(uid: String): SMedia? {
        val item = findByUid(uid)
        if (item == null) {
            return null
        }

        return findHotMedia(item)
    }

    /**
     * Returns albums of one type whose delState is 0, ordered by sortId; limit -1 means no limit.
     * Each row triggers obtainHotMedia plus two MediaDao queries, so ten albums cost twenty extra
     * queries beyond obtainHotMedia.
     */
    fun listByType(type: Int, limit: Int = -1): List<SAlbum> {
        val list = mutableListOf<SAlbum>()
        val db = DatabaseManager.getInstance().openReadable() ?: return list
        var cursor: Cursor? = null

        try {
            val selection = "type = ? AND delState = ?"
            val selectionArgs = arrayOf<String>(type.toString(), "0")
            // The limit rides on the orderBy argument; for example, limit 5 gives "sortId ASC
            // limit 5".
            val limitStr = if (limit != -1) "sortId ASC limit $limit" else "sortId ASC"
            cursor = db.query("SAlbumTable", null, selection, selectionArgs, null, null, limitStr)

            while (cursor != null && cursor.moveToNext()) {
                val item = fromCursor(cursor)
                item.obtainHotMedia()

                item.mediaCount = MediaDao.countByAlbum(item.uid)
                item.mediaBytes = MediaDao.sumSrcSizeByAlbum(item.uid)

                list.add(item)
            }
        } catch (t: Throwable) {
            t.printStackTrace()
        } finally {
            cursor?.close()
        }



        return list
    }

    /**
     * Matches one exact delState value, in no set order, and leaves media counts and sizes unset.
     */
    fun listDeleted(delState: Int): List<SAlbum> {
        val list = mutableListOf<SAlbum>()
        val db = DatabaseManager.getInstance().openReadable() ?: return list
        var cursor: Cursor? = null

        try {
            val selection = "delState = ?"
            val selectionArgs = arrayOf<String>(delState.toString())
            cursor = db.query("SAlbumTable", null, selection, selectionArgs, null, null, null)

            while (cursor != null && cursor.moveToNext()) {
                val item = fromCursor(cursor)

                list.add(item)
            }
        } catch (t: Throwable) {
            t.printStackTrace()
        } finally {
            cursor?.close()
        }

        return list
    }

    /**
     * Includes rows of every delState and type, ordered by sortId, without media counts.
     */
    fun listAll(): List<SAlbum> {
        val list = mutableListOf<SAlbum>()
        val db = DatabaseManager.getInstance().openReadable() ?: return list
        var cursor: Cursor? = null

        try {

            cursor = db.query("SAlbumTable", null, null, null, null, null, "sortId ASC")

            while (cursor != null && cursor.moveToNext()) {
                list.add(fromCursor(cursor))
            }

        } catch (t: Throwable) {
            t.printStackTrace()
        } finally {
            cursor?.close()
        }
        return list
    }

    /**
     * Keys are uids; the map keeps insertion order, which is sortId order, and a later row with a
     * duplicate uid replaces the earlier one.
     */
    fun mapAll(): MutableMap<String, SAlbum> {
        val map = mutableMapOf<String, SAlbum>()
        val db = DatabaseManager.getInstance().openReadable() ?: return map
        var cursor: Cursor? = null

        try {
            cursor = db.query("SAlbumTable", null, null, null, null, null, "sortId ASC")

            while (cursor != null && cursor.moveToNext()) {
                val album = fromCursor(cursor)

                map[album.uid] = album
            }
        } catch (t: Throwable) {
            t.printStackTrace()
        } finally {
            cursor?.close()
        }

        return map
    }

    /**
     * Uses the same filter as listByType, without its limit, and reads the single COUNT(*) value;
     * 0 also means the database or query failed.
     */
    fun countByType(type: Int): Int {
        val db = DatabaseManager.getInstance().openReadable() ?: return 0
        val sql = "type = ? AND delState = ?"
        val args = arrayOf(type.toString(), "0")

        var cursor: Cursor? = null

        try {
            cursor = db.query("SAlbumTable", arrayOf("COUNT(*)"), sql, args, null, null, null)
            if (cursor != null && cursor.moveToFirst()) {

                return cursor.getInt(0)
            }
        } catch (t: Throwable) {
            t.printStackTrace()
        } finally {
            cursor?.close()

        }
        return 0
    }


    /**
     * Every row that has a cloudId gets it emptied and synState set to "0", so afterwards
     * listWithCloudId returns nothing and those albums appear in listUnsynced.
     */
    fun clearCloudIds() {
        val db = DatabaseManager.getInstance().openWritable() ?: return
        val cv = ContentValues()
        cv.put("cloudId", "")
        cv.put("synState", "0")

        db.update("SAlbumTable", cv, "cloudId != ''", null)
    }


    /**
    Not deleted album
     */
    fun mapNotDeleted(): MutableMap<String, SAlbum> {
        val map = mutableMapOf<String, SAlbum>()
        val db = DatabaseManager.getInstance().openReadable() ?: return map
        var cursor: Cursor? = null

        try {
            // Only delState 0 rows, kept in sortId order; duplicate uids keep the last row read.
            cursor = db.query("SAlbumTable", null, "delState = ?", arrayOf("0"), null, null, "sortId ASC")

            while (cursor != null && cursor.moveToNext()) {
                val album = fromCursor(cursor)

                map[album.uid] = album
            }
        } catch (t: Throwable) {
            t.printStackTrace()
        } finally {
            cursor?.close()
        }

        return map
    }

    /**
     * Removes the row outright, unlike the delState marks the queries above filter on; media rows
     * are not touched here.
     */
    fun deleteByUid(uid: String) {
        val db = DatabaseManager.getInstance().openWritable() ?: return

        db.delete("SAlbumTable", "uid = ?", arrayOf(uid))
    }

}
