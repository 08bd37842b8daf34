/*
 * Reads and writes Bookmark rows in WebBookmarksTable. toContentValues and fromCursor map each
 * field to a column of the same name. Updates and deletes find rows by uid, while the existence
 * and URL lookups match webUrl, the same key Bookmark.equals uses. When DatabaseManager gives no
 * database, every method returns quietly: writes do nothing, and reads return false, null or an
 * empty list. Query errors are printed and treated as no match.
 */
package app.download

import android.content.ContentValues
import android.database.Cursor
import app.database.DatabaseManager
import app.util.endTransactionSafely

object BookmarkDao {
    private fun toContentValues(item: Bookmark): ContentValues = ContentValues().apply {
        put("uid", item.uid)
        put("webUrl", item.webUrl)
        put("webName", item.webName)
        put("mode", item.mode)
        put("lastTime", item.lastTime)
        put("sortId", item.sortId)
    }

    private fun fromCursor(cursor: Cursor): Bookmark = Bookmark().apply {
        // A null text column becomes an empty string, so the returned Bookmark never holds a null
        // field.
        uid = cursor.getString(cursor.getColumnIndex("uid")) ?: ""
        webUrl = cursor.getString(cursor.getColumnIndex("webUrl")) ?: ""
        webName = cursor.getString(cursor.getColumnIndex("webName")) ?: ""
        mode = cursor.getInt(cursor.getColumnIndex("mode"))
        lastTime = cursor.getLong(cursor.getColumnIndex("lastTime"))
        sortId = cursor.getString(cursor.getColumnIndex("sortId")) ?: ""
    }

    fun deleteByUid(uid: String) {
        val db = DatabaseManager.getInstance().openWritable() ?: return

        db.delete("WebBookmarksTable", "uid = ?", arrayOf(uid))
    }

    fun deleteByUids(list: List<Bookmark>?) {
        val db = DatabaseManager.getInstance().openWritable() ?: return
        // A null or empty list deletes nothing, though the database has already been opened by
        // this point.
        if (list.isNullOrEmpty()) return

        val size = list.size
        val sb = StringBuilder()
        // The initializer runs once per index, in order, and appends one clause each time. For
        // three items the clause is "uid = ? or uid = ? or uid = ? ", and the arguments are the
        // three uids in list order.
        val ar = Array<String>(size) {
            if (it == size - 1) {
                sb.append("uid = ? ")
            } else {
                sb.append("uid = ? or ")
            }
            list[it].uid
        }
        db.delete("WebBookmarksTable", sb.toString(), ar)
    }

    fun insert(bookmark: Bookmark) {
        val db = DatabaseManager.getInstance().openWritable() ?: return

        db.insert("WebBookmarksTable", null, toContentValues(bookmark))
    }

    /**
     * Insertion is skipped when any row already has this webUrl, even if its uid differs.
     */
    fun insertIfAbsent(bookmark: Bookmark) {
        if (existsByUrl(bookmark.webUrl)) {
            return
        }

        return insert(bookmark)
    }

    fun existsByUrl(url: String): Boolean {
        val db = DatabaseManager.getInstance().openReadable() ?: return false

        var cursor: Cursor? = null
        try {
            cursor = db.query("WebBookmarksTable", null, "webUrl = ?", arrayOf(url), null, null, null)
            // Returns true when at least one row matches. A thrown error is printed, and the
            // method then falls through to false.
            return cursor.moveToNext()
        } catch (th: Throwable) {
            th.printStackTrace()
        } finally {
            cursor?.close()
        }
        return false
    }

    fun findByUid(uid: String): Bookmark? {
        val db = DatabaseManager.getInstance().openReadable() ?: return null

        var cursor: Cursor? = null
        try {
            cursor = db.query("WebBookmarksTable", null, "uid = ?", arrayOf(uid), null, null, null)
            // Only the first row the cursor yields is returned, even when several rows share the
            // uid.
            if (cursor.moveToNext()) {
                return fromCursor(cursor)
            }
        } catch (th: Throwable) {
            th.printStackTrace()
        } finally {
            cursor?.close()
        }
        return null
    }

    fun findByUrl(webUrl: String): Bookmark? {
        val db = DatabaseManager.getInstance().openReadable() ?: return null

        var cursor: Cursor? = null
        try {
            cursor = db.query("WebBookmarksTable", null, "webUrl = ?", arrayOf(webUrl), null, null, null)
            if (cursor.moveToNext()) {
                return fromCursor(cursor)
            }
        } catch (th: Throwable) {
            th.printStackTrace()
        } finally {
            cursor?.close()
        }
        return null
    }

    fun getAll(): List<Bookmark> {
        val ls = mutableListOf<Bookmark>()
        val db = DatabaseManager.getInstance().openReadable() ?: return ls

        var cursor: Cursor? = null
        try {
            // Rows come back ordered by sortId ascending, which is the order that swapSortIds
            // rearranges.
            cursor = db.query("WebBookmarksTable", null, null, null, null, null, "sortId ASC")
            while (cursor.moveToNext()) {
                val dl = fromCursor(cursor)
                ls.add(dl)
            }
        } catch (th: Throwable) {
            th.printStackTrace()
        } finally {
            cursor?.close()
        }
        return ls
    }

    /**
     * Exchanges the two bookmarks' sortId values, both in the passed objects and in their rows.
     * Both updates run in one transaction, which is marked successful only after both have run.
     */
    fun swapSortIds(from: Bookmark, to: Bookmark) {
        val db = DatabaseManager.getInstance().openWritable() ?: return

        db.beginTransaction()
        try {
            // The objects are changed before the writes, and they keep the swapped values even if
            // an update throws.
            val temp = from.sortId
            from.sortId = to.sortId
            to.sortId = temp

            db.update("WebBookmarksTable", toContentValues(from), "uid = ?", arrayOf(from.uid))
            db.update("WebBookmarksTable", toContentValues(to), "uid = ?", arrayOf(to.uid))

            db.setTransactionSuccessful()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            db.endTransactionSafely()
        }
    }

    /**
     * Overwrites every column of the row whose uid matches, sortId included, with the object's
     * current fields. Nothing changes when no row has that uid.
     */
    fun update(bookmark: Bookmark) {
        val db = DatabaseManager.getInstance().openWritable() ?: return

        db.update("WebBookmarksTable", toContentValues(bookmark), "uid = ?", arrayOf(bookmark.uid))
    }
}
