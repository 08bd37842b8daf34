/*
 * Stores SkinPrefab rows in the SkinPrefabTable SQLite table, matched by the skinId column in
 * every lookup, update and delete. Each method gets its own handle from DatabaseManager and
 * quietly gives up when none is available: writes do nothing, findAll returns an empty list,
 * findBySkinId null and existsBySkinId false. insertIfAbsent and saveOrUpdate call existsBySkinId
 * first and write in a separate step. toContentValues and fromCursor are the two halves of the
 * field-to-column mapping, so a new field must be added to both.
 */
package app.skin

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import app.database.DatabaseManager

object SkinPrefabDao {

    fun insertIfAbsent(model: SkinPrefab) {
        if (existsBySkinId(model.skinId)) return
        insert(model)
    }

    fun insert(model: SkinPrefab) {
        val database: SQLiteDatabase = DatabaseManager.getInstance().openWritable() ?: return
        // Adds a row without checking for an existing skinId; insertIfAbsent and saveOrUpdate do
        // that check first.
        database.insert("SkinPrefabTable", null, model.toContentValues())
    }

    fun update(model: SkinPrefab) {
        val database: SQLiteDatabase = DatabaseManager.getInstance().openWritable() ?: return
        val whereClause = "skinId = ?"
        val whereArgs = arrayOf(model.skinId)
        // Rewrites every column of the rows whose skinId matches; when none match, nothing changes
        // and no row is added.
        database.update("SkinPrefabTable", model.toContentValues(), whereClause, whereArgs)
    }

    fun findAll(): List<SkinPrefab> {
        val items = mutableListOf<SkinPrefab>()
        val database: SQLiteDatabase = DatabaseManager.getInstance().openReadable() ?: return items
        var cursor: Cursor? = null
        try {
            // All columns, no filter, ordered by lastTime ascending, so older skins come first and
            // the default skin, saved with lastTime 0, sorts ahead of skins created with the
            // current time.
            cursor = database.query(
                "SkinPrefabTable",
                null,
                null,
                null,
                null,
                null,
                "lastTime ASC"
            )
            if (cursor == null) {
                return items
            }
            while (cursor.moveToNext()) {
                val item = fromCursor(cursor)
                items.add(item)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        } finally {
            cursor?.close()
        }
        return items
    }

    fun findBySkinId(skinId: String): SkinPrefab? {
        val database: SQLiteDatabase = DatabaseManager.getInstance().openReadable() ?: return null
        var cursor: Cursor? = null
        var item: SkinPrefab? = null
        try {
            val whereClause = "skinId = ?"
            val whereArgs = arrayOf(skinId)
            cursor = database.query(
                "SkinPrefabTable",
                null,
                whereClause,
                whereArgs,
                null,
                null,
                null
            )
            if (cursor == null) {
                return item
            }
            // Only the first matching row is mapped; further rows with the same skinId are
            // ignored.
            if (cursor.moveToFirst()) {
                item = fromCursor(cursor)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        } finally {
            cursor?.close()
        }
        return item
    }

    fun existsBySkinId(skinId: String): Boolean {
        val database: SQLiteDatabase = DatabaseManager.getInstance().openReadable() ?: return false
        var cursor: Cursor? = null
        var res = false
        try {
            val whereClause = "skinId = ?"
            val whereArgs = arrayOf(skinId)
            cursor = database.query(
                "SkinPrefabTable",
                null,
                whereClause,
                whereArgs,
                null,
                null,
                null
            )
            if (cursor == null) {
                return res
            }
            // True when the query returned at least one row; the row itself is not read.
            res = cursor.moveToFirst()
        } catch (e: Throwable) {
            e.printStackTrace()
        } finally {
            cursor?.close()
        }
        return res
    }

    fun saveOrUpdate(model: SkinPrefab) {
        if (existsBySkinId(model.skinId)) {
            update(model)
        } else {
            insert(model)
        }
    }

    fun deleteBySkinId(skinId: String) {
        val database: SQLiteDatabase = DatabaseManager.getInstance().openWritable() ?: return
        val whereClause = "skinId = ?"
        val whereArgs = arrayOf(skinId)
        database.delete("SkinPrefabTable", whereClause, whereArgs)
    }

    private fun SkinPrefab.toContentValues(): ContentValues {
        val contentValues = ContentValues()
        contentValues.put("skinId", skinId)
        // The type field is stored under the column name skinType, and fromCursor reads it back
        // from that same name.
        contentValues.put("skinType", type)
        contentValues.put("srcPicName", srcPicName)
        contentValues.put("boardColor", boardColor)
        contentValues.put("boardStyle", boardStyle)
        contentValues.put("backgroundColor", backgroundColor)
        contentValues.put("backgroundStyle", backgroundStyle)
        contentValues.put("lastTime", lastTime)
        return contentValues
    }

    private fun fromCursor(cursor: Cursor): SkinPrefab {
        val item = SkinPrefab().apply {
            // Null string columns become empty strings, matching the field defaults of a new
            // SkinPrefab.
            skinId = cursor.getString(cursor.getColumnIndex("skinId")) ?: ""
            type = cursor.getInt(cursor.getColumnIndex("skinType"))
            srcPicName =
                cursor.getString(cursor.getColumnIndex("srcPicName")) ?: ""
            boardColor =
                cursor.getString(cursor.getColumnIndex("boardColor")) ?: ""
            boardStyle = cursor.getInt(cursor.getColumnIndex("boardStyle"))
            backgroundColor =
                cursor.getString(cursor.getColumnIndex("backgroundColor")) ?: ""
            backgroundStyle = cursor.getInt(cursor.getColumnIndex("backgroundStyle"))
            lastTime = cursor.getLong(cursor.getColumnIndex("lastTime"))
        }
        return item
    }
}
