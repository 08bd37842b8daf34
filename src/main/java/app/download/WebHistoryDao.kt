/*
 * Reads and writes WebHistoryTable rows using DownloadInfo as the row type. validateValues and
 * validateCursor hold the same field-to-column mapping in both directions. Every method first
 * opens the database and silently does nothing if it gets null, and queryAll returns rows newest
 * first.
 */
package app.download

import android.content.ContentValues
import android.database.Cursor
import app.database.DatabaseManager

object WebHistoryDao {

    fun insert(webHistory: DownloadInfo) {
        val db = DatabaseManager.getInstance().openWritable() ?: return
        db.insert("WebHistoryTable", null, validateValues(webHistory))
    }

    /**
     * Passing -1 clears the whole table. Any other value is subtracted as is from the current
     * millisecond time, and rows whose createTime is at or after that cutoff are deleted.
     */
    fun deleteOlderThan(days: Long) {
        val db = DatabaseManager.getInstance().openWritable() ?: return

        if (days == -1L) {
            db.delete("WebHistoryTable", null, null)
            return
        }

        val cutoff = (System.currentTimeMillis() - days).toString()
        db.delete("WebHistoryTable", "createTime >= ?", arrayOf(cutoff))
    }

    fun deleteByUid(uid: String) {
        val db = DatabaseManager.getInstance().openWritable() ?: return
        val selection = "uid = ?"
        db.delete("WebHistoryTable", selection, arrayOf(uid))
    }

    /**
     * A null or empty list deletes nothing. For three items the clause is "uid = ? or uid = ? or
     * uid = ? " with one bound uid per placeholder, in list order.
     */
    fun deleteByUids(list: List<DownloadInfo>?) {
        val db = DatabaseManager.getInstance().openWritable() ?: return
        if (list != null && list.size > 0) {
            val size = list.size
            val whereBuilder = StringBuilder()
            val args = arrayOfNulls<String>(size)
            for (i in 0 until size) {
                if (i == size - 1) {
                    whereBuilder.append("uid = ? ")
                } else {
                    whereBuilder.append("uid = ? or ")
                }
                args[i] = list[i].uid
            }
            db.delete("WebHistoryTable", whereBuilder.toString(), args)
        }
    }

    /**
     * The cursor is closed by use. Any error is printed and the rows read so far are returned; a
     * null database gives an empty list.
     */
    fun queryAll(): List<DownloadInfo> {
        val list = mutableListOf<DownloadInfo>()
        val db = DatabaseManager.getInstance().openReadable()

        if (db != null) {
            try {
                val cursor = db.query("WebHistoryTable", null, null, null, null, null, "createTime DESC")
                cursor.use {
                    while (it.moveToNext()) {
                        list.add(validateCursor(it))
                    }
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }

        return list
    }

    /**
     * Null text columns become empty strings. The column-to-field mapping mirrors validateValues,
     * so webName fills filename and originalUrl fills mimetype.
     */
    private fun validateCursor(cursor: Cursor): DownloadInfo {
        val webHistory = DownloadInfo()

        val colUid = cursor.getColumnIndex("uid")
        webHistory.uid = cursor.getString(colUid) ?: ""

        val colWebUrl = cursor.getColumnIndex("webUrl")
        webHistory.webUrl = cursor.getString(colWebUrl) ?: ""

        val colWebName = cursor.getColumnIndex("webName")
        webHistory.filename = cursor.getString(colWebName) ?: ""

        val colOriginalUrl = cursor.getColumnIndex("originalUrl")
        webHistory.mimetype = cursor.getString(colOriginalUrl) ?: ""

        val colMode = cursor.getColumnIndex("mode")
        webHistory.state = cursor.getInt(colMode)

        val colCreateTime = cursor.getColumnIndex("createTime")
        webHistory.fileLen = cursor.getLong(colCreateTime)

        val colSortId = cursor.getColumnIndex("sortId")
        webHistory.sortId = cursor.getString(colSortId) ?: ""

        return webHistory
    }

    /**
     * Writes createTime from fileLen, which WebViewController sets to the page-finish time in
     * milliseconds.
     */
    private fun validateValues(webHistory: DownloadInfo): ContentValues {
        val values = ContentValues()

        values.put("uid", webHistory.uid)
        values.put("webUrl", webHistory.webUrl)
        values.put("webName", webHistory.filename)
        values.put("originalUrl", webHistory.mimetype)
        values.put("mode", webHistory.state)
        values.put("createTime", webHistory.fileLen)
        values.put("sortId", webHistory.sortId)

        return values
    }
}
