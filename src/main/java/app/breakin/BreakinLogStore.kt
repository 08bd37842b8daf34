/*
 * Maps BreakinItem objects to rows of BreakinLogTable and back through the column names uid,
 * password, pkg, lastTime and state, and opens the database through DatabaseManager on every call.
 * Writes and deletes find their row by uid, and save picks update or insert by first querying for
 * that uid. A state of 0 marks a record as unhandled, and findFirstUnhandled and the unhandled
 * counts filter on it. Each read method returns an empty result (false, null, 0 or an empty list)
 * when the database can't be opened or the query throws, and closes its cursor in finally.
 */
package app.breakin

import android.content.ContentValues
import android.database.Cursor
import app.database.DatabaseManager
import app.util.endTransactionSafely

/**
 * 防盗入侵记录表的读写
 */
object BreakinLogStore {

    private fun toValues(item: BreakinItem): ContentValues {
        return ContentValues().apply {
            put("uid", item.uid)
            put("password", item.password)
            put("pkg", item.pkg)
            put("lastTime", item.lastTime)
            put("state", item.state)
        }
    }

    /**
     * A null text column becomes an empty string, so the fields of a loaded item are never null.
     */
    private fun fromCursor(cursor: Cursor): BreakinItem {
        return BreakinItem().apply {
            uid = cursor.getString(cursor.getColumnIndex("uid")) ?: ""
            password = cursor.getString(cursor.getColumnIndex("password")) ?: ""
            pkg = cursor.getString(cursor.getColumnIndex("pkg")) ?: ""
            lastTime = cursor.getLong(cursor.getColumnIndex("lastTime"))
            state = cursor.getInt(cursor.getColumnIndex("state"))
        }
    }

    /**
     * If no writable database is available the item is dropped without notice; the row id returned
     * by insert is not used.
     */
    fun insert(item: BreakinItem) {
        val db = DatabaseManager.getInstance().openWritable() ?: return
        db.insert("BreakinLogTable", null, toValues(item))
    }

    fun update(item: BreakinItem) {
        val db = DatabaseManager.getInstance().openWritable() ?: return
        db.update("BreakinLogTable", toValues(item), "uid = ?", arrayOf(item.uid))
    }

    /**
     * Runs as two separate database calls, an existence query and then an update or insert, with
     * no shared transaction around them.
     */
    fun save(item: BreakinItem) {
        if (existsByUid(item.uid)) update(item) else insert(item)
    }

    fun existsByUid(uid: String): Boolean {
        val db = DatabaseManager.getInstance().openReadable() ?: return false
        var cursor: Cursor? = null
        return try {
            cursor = db.query(
                "BreakinLogTable",
                null,
                "uid = ?",
                arrayOf(uid),
                null,
                null,
                null
            )
            // moveToFirst is true only when at least one row has this uid.
            cursor != null && cursor.moveToFirst()
        } catch (e: Throwable) {
            e.printStackTrace()
            false
        } finally {
            cursor?.close()
        }
    }

    /**
     * Rows with state 0 come newest lastTime first, so the first row is the most recent unhandled
     * record.
     */
    fun findFirstUnhandled(): BreakinItem? {
        val db = DatabaseManager.getInstance().openReadable() ?: return null
        var cursor: Cursor? = null
        return try {
            cursor = db.query(
                "BreakinLogTable",
                null,
                "state = ?",
                arrayOf("0"),
                null,
                null,
                "lastTime DESC"
            )
            if (cursor != null && cursor.moveToFirst()) fromCursor(cursor) else null
        } catch (e: Throwable) {
            e.printStackTrace()
            null
        } finally {
            cursor?.close()
        }
    }

    fun listAll(): List<BreakinItem> {
        val result = mutableListOf<BreakinItem>()
        val db = DatabaseManager.getInstance().openReadable() ?: return result
        var cursor: Cursor? = null
        try {
            cursor = db.query(
                "BreakinLogTable",
                null,
                null,
                null,
                null,
                null,
                "lastTime DESC"
            )
            // moveToNext starts before the first row and visits each row once, so the list keeps
            // the newest-first order of the query.
            while (cursor != null && cursor.moveToNext()) {
                result.add(fromCursor(cursor))
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        } finally {
            cursor?.close()
        }
        return result
    }

    /**
     * The COUNT(*) projection gives one row whose first column is the number of rows in the table.
     */
    fun countAll(): Int {
        val db = DatabaseManager.getInstance().openReadable() ?: return 0
        var cursor: Cursor? = null
        return try {
            cursor = db.query(
                "BreakinLogTable",
                arrayOf("COUNT(*)"),
                null,
                null,
                null,
                null,
                "lastTime DESC"
            )
            if (cursor != null && cursor.moveToFirst()) cursor.getInt(0) else 0
        } catch (e: Throwable) {
            e.printStackTrace()
            0
        } finally {
            cursor?.close()
        }
    }

    fun countUnhandled(): Int {
        val db = DatabaseManager.getInstance().openReadable() ?: return 0
        var cursor: Cursor? = null
        return try {
            cursor = db.query(
                "BreakinLogTable",
                arrayOf("COUNT(*)"),
                "state = ?",
                arrayOf("0"),
                null,
                null,
                "lastTime DESC"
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
     * Both the package name and the state 0 are passed as bound arguments, so only that package's
     * unhandled rows are counted.
     */
    fun countUnhandledForPkg(pkg: String): Int {
        val db = DatabaseManager.getInstance().openReadable() ?: return 0
        var cursor: Cursor? = null
        return try {
            cursor = db.query(
                "BreakinLogTable",
                arrayOf("COUNT(*)"),
                "pkg = ? AND state = ?",
                arrayOf(pkg, "0"),
                null,
                null,
                "lastTime DESC"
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
     * Loads every record through listAll on a readable handle, then rewrites each row in full with
     * the new state inside one transaction. setTransactionSuccessful is reached only when no
     * update throws; otherwise the transaction ends without being marked successful. Rows added
     * after listAll returns are not touched.
     */
    fun updateAllState(state: Int) {
        val items = listAll()
        val db = DatabaseManager.getInstance().openWritable() ?: return
        db.beginTransaction()
        try {
            for (item in items) {
                item.state = state
                db.update(
                    "BreakinLogTable",
                    toValues(item),
                    "uid = ?",
                    arrayOf(item.uid)
                )
            }
            db.setTransactionSuccessful()
        } catch (e: Throwable) {
            e.printStackTrace()
        } finally {
            db.endTransactionSafely()
        }
    }

    /**
     * 按 uid 从本表删除记录
     */
    fun deleteByUid(uid: String) {
        // Removes only the table row; the image file is removed by BreakinStorage before it calls
        // this.
        val db = DatabaseManager.getInstance().openWritable() ?: return
        db.delete("BreakinLogTable", "uid = ?", arrayOf(uid))
    }
}
