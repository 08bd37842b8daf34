/*
 * Reads, updates and deletes UploadInfo rows in CUploadInfoTable, keyed by cloudId, with columns
 * named after the fields. Each method opens the database through DatabaseManager and returns null
 * or does nothing when no database is returned.
 */
package app.cloud

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import app.database.DatabaseManager

object UploadInfoDao {
    private fun toContentValues(model: UploadInfo): ContentValues {
        val values = ContentValues()
        values.put("cloudId", model.cloudId)
        values.put("uploadId", model.uploadId)
        values.put("lastTime", model.lastTime)
        return values
    }

    private fun fromCursor(cursor: Cursor): UploadInfo {
        val obj = UploadInfo()
        // A null column becomes an empty string, so an upload id missing from the row makes
        // isExpired return true.
        obj.cloudId = cursor.getString(cursor.getColumnIndex("cloudId")) ?: ""
        obj.uploadId = cursor.getString(cursor.getColumnIndex("uploadId")) ?: ""
        obj.lastTime = cursor.getLong(cursor.getColumnIndex("lastTime"))
        return obj
    }

    fun findByCloudId(cloudId: String): UploadInfo? {
        val db = DatabaseManager.getInstance().openReadable() ?: return null
        val cursor = db.query(
            "CUploadInfoTable",
            null,
            "cloudId = ?",
            arrayOf(cloudId),
            null,
            null,
            null
        )
        var result: UploadInfo? = null
        // Only the first matching row is used if several share the cloudId.
        if (cursor.moveToFirst()) {
            result = fromCursor(cursor)
        }
        cursor.close()
        return result
    }

    fun update(model: UploadInfo) {
        val db = DatabaseManager.getInstance().openWritable() ?: return
        // Only rows that already exist are changed; for an unknown cloudId nothing is written,
        // since no insert is done.
        db.update(
            "CUploadInfoTable",
            toContentValues(model),
            "cloudId = ?",
            arrayOf(model.cloudId)
        )
    }

    fun deleteByCloudId(cloudId: String) {
        val db = DatabaseManager.getInstance().openWritable() ?: return
        db.delete(
            "CUploadInfoTable",
            "cloudId = ?",
            arrayOf(cloudId)
        )
    }
}
