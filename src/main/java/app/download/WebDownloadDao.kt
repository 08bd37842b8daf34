/*
 * Maps download items to and from rows of WebDownloadsTable and runs the insert, update, delete
 * and query calls on it. Rows are matched by the uid column, which holds downloadId. When
 * DatabaseManager returns no handle, writes do nothing, queryAll returns an empty list and
 * existsByUrl returns false.
 */
package app.download

import android.content.ContentValues
import android.database.Cursor
import app.database.DatabaseManager

object WebDownloadDao {

    private fun toContentValues(item: DownloadItem): ContentValues {
        val values = ContentValues()
        values.put("uid", item.downloadId)
        values.put("webUrl", item.url)
        values.put("filename", item.fileName)
        values.put("mimetype", item.mimeType)
        values.put("mode", item.sourceType)
        values.put("fileLen", item.totalSize)
        values.put("state", item.status)
        values.put("lastTime", item.timestamp)
        values.put("sortId", item.extraInfo)
        return values
    }

    private fun fromCursor(cursor: Cursor): DownloadItem {
        val item = DownloadItem()
        // The row's _id goes into fileType, which WebDownloadManager passes as the notification
        // id.
        item.fileType = cursor.getInt(cursor.getColumnIndex("_id"))
        // Null text columns are read as empty strings, so the item's string fields never hold
        // null.
        item.downloadId = cursor.getString(cursor.getColumnIndex("uid")) ?: ""
        item.url = cursor.getString(cursor.getColumnIndex("webUrl")) ?: ""
        item.fileName = cursor.getString(cursor.getColumnIndex("filename")) ?: ""
        item.mimeType = cursor.getString(cursor.getColumnIndex("mimetype")) ?: ""
        item.sourceType = cursor.getInt(cursor.getColumnIndex("mode"))
        item.totalSize = cursor.getLong(cursor.getColumnIndex("fileLen"))
        item.status = cursor.getInt(cursor.getColumnIndex("state"))
        item.timestamp = cursor.getLong(cursor.getColumnIndex("lastTime"))
        item.extraInfo = cursor.getString(cursor.getColumnIndex("sortId")) ?: ""
        return item
    }

    fun deleteByUid(uid: String) {
        val db = DatabaseManager.getInstance().openWritable() ?: return
        db.delete("WebDownloadsTable", "uid = ?", arrayOf(uid))
    }

    fun insert(item: DownloadItem) {
        val db = DatabaseManager.getInstance().openWritable() ?: return
        db.insert("WebDownloadsTable", null, toContentValues(item))
    }

    fun existsByUrl(url: String): Boolean {
        val db = DatabaseManager.getInstance().openReadable() ?: return false
        var cursor: Cursor? = null
        try {
            cursor = db.query("WebDownloadsTable", null, "webUrl = ?", arrayOf(url), null, null, null)
            // Any matching row makes this true; query errors are printed and give false.
            return cursor.moveToNext()
        } catch (e: Throwable) {
            e.printStackTrace()
        } finally {
            cursor?.close()
        }
        return false
    }

    fun queryAll(): List<DownloadItem> {
        val list = ArrayList<DownloadItem>()
        val db = DatabaseManager.getInstance().openReadable() ?: return list
        var cursor: Cursor? = null
        try {
            // Rows come back sorted by sortId descending; loadDownloads keeps this order, and
            // groupByDate keeps it too.
            cursor = db.query("WebDownloadsTable", null, null, null, null, null, "sortId DESC")
            while (cursor.moveToNext()) {
                list.add(fromCursor(cursor))
            }
        } catch (e: Throwable) {
            // A failure partway through still returns the rows read before it.
            e.printStackTrace()
        } finally {
            cursor?.close()
        }
        return list
    }

    fun update(item: DownloadItem) {
        val db = DatabaseManager.getInstance().openWritable() ?: return
        // Only the row whose uid equals downloadId changes; if no such row exists nothing is
        // inserted.
        db.update("WebDownloadsTable", toContentValues(item), "uid = ?", arrayOf(item.downloadId))
    }
}
