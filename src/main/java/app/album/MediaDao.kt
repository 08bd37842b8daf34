/*
 * Stores and reads SMedia records in the SMediaTable table through DatabaseManager. Each read
 * opens a readable database and returns a neutral value (false, 0, null, an empty collection or a
 * default summary) when none is available; all reads except isUidMissing wrap the query in
 * try/finally, print any exception and close the cursor. Filters combine delState, mimeType,
 * albumId and the cloud columns, and document filters bind the mime types from MediaStoreFiles.
 * Rows become SMedia through cursorToMedia and go back through toContentValues, so both must list
 * the same columns. Writes open a writable database; only updateMediaBatch uses a transaction.
 */
package app.album

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import app.database.DatabaseManager
import app.media.MediaStoreFiles
import app.util.endTransactionSafely
import com.alvato.vault.modules.kernel.SMedia

/**
 * Holds no state of its own, so every call fetches the database again from DatabaseManager.
 */
object MediaDao {

    /**
     * Returns true when no row has this uid with a delState other than 0. Rows whose delState is 0
     * are ignored, so a uid whose only rows have delState 0 counts as missing.
     */
    fun isUidMissing(uid: String): Boolean {
        // With no readable database the uid is reported as missing rather than present.
        val db = DatabaseManager.getInstance().openReadable() ?: return true
        // Unlike the other reads, this query has no try/finally, so an exception from query or
        // moveToFirst propagates to the caller.
        val cursor = db.query(
            "SMediaTable",
            null,
            "uid = ? AND delState != ?",
            arrayOf(uid, "0"),
            null,
            null,
            null,
        )
        // moveToFirst is false exactly when the cursor has no rows.
        val missing = !cursor.moveToFirst()
        cursor.close()
        return missing
    }

    /**
     * Counts rows with delState 0 whose mimeType contains "image", returning 0 when there is no
     * database or the query throws.
     */
    fun countImages(): Int {
        val db = DatabaseManager.getInstance().openReadable() ?: return 0
        var cursor: Cursor? = null
        try {
            // A COUNT(*) query always yields one row, so moveToFirst succeeds whenever the query
            // itself runs.
            cursor = db.query(
                "SMediaTable",
                arrayOf("COUNT(*)"),
                "delState = ? AND mimeType like '%image%'",
                arrayOf("0"),
                null,
                null,
                null,
            )
            // The single column at index 0 holds the count.
            if (cursor.moveToFirst()) {
                return cursor.getInt(0)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        } finally {
            cursor?.close()
        }
        // Reached only when the database call threw or the cursor was empty.
        return 0
    }

    /**
     * Counts documents with delState 0, meaning rows whose mimeType is one of the values from
     * MediaStoreFiles.
     */
    fun countDocuments(): Int {
        val db = DatabaseManager.getInstance().openReadable() ?: return 0
        var cursor: Cursor? = null
        try {
            // delState is written into the SQL as a literal 0, so every placeholder in the
            // selection is for a mime type.
            val selection = "delState = 0 AND mimeType in(?,?,?,?,?,?,?,?,?,?)"
            // The array's entries are bound to the ten placeholders in order, and an exact match
            // is required.
            val selectionArgs = MediaStoreFiles.getDocumentMimeTypesArray()
            cursor = db.query(
                "SMediaTable",
                arrayOf("COUNT(*)"),
                selection,
                selectionArgs,
                null,
                null,
                null,
            )
            if (cursor.moveToFirst()) {
                return cursor.getInt(0)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        } finally {
            cursor?.close()
        }
        return 0
    }

    /**
     * Counts rows with delState 0 whose mimeType contains "video", returning 0 on any failure.
     */
    fun countVideos(): Int {
        val db = DatabaseManager.getInstance().openReadable() ?: return 0
        var cursor: Cursor? = null
        try {
            cursor = db.query(
                "SMediaTable",
                arrayOf("COUNT(*)"),
                "delState = ? AND mimeType like '%video%'",
                arrayOf("0"),
                null,
                null,
                null,
            )
            if (cursor.moveToFirst()) {
                return cursor.getInt(0)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        } finally {
            cursor?.close()
        }
        return 0
    }

    /**
     * Counts audio rows with delState 0. "application/ogg" is included by an exact match because
     * it does not contain "audio".
     */
    fun countAudio(): Int {
        val db = DatabaseManager.getInstance().openReadable() ?: return 0
        var cursor: Cursor? = null
        try {
            // For example, "audio/mpeg" matches the LIKE test, while "application/ogg" matches
            // only through the equality test.
            cursor = db.query(
                "SMediaTable",
                arrayOf("COUNT(*)"),
                "delState = ? AND (mimeType = 'application/ogg' OR mimeType like '%audio%')",
                arrayOf("0"),
                null,
                null,
                null,
            )
            // Any count is returned at once; the finally block still closes the cursor before the
            // value leaves.
            if (cursor.moveToFirst()) return cursor.getInt(0)
        } catch (e: Throwable) {
            e.printStackTrace()
        } finally {
            cursor?.close()
        }
        return 0
    }

    /**
     * Counts the rows in one album that have delState 0; an album with no such rows gives 0.
     */
    fun countByAlbum(albumId: String): Int {
        val db = DatabaseManager.getInstance().openReadable() ?: return 0
        var cursor: Cursor? = null
        try {
            cursor = db.query(
                "SMediaTable",
                arrayOf("COUNT(*)"),
                "albumId = ? AND delState = ?",
                arrayOf(albumId, "0"),
                null,
                null,
                null,
            )
            if (cursor.moveToFirst()) {
                return cursor.getInt(0)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        } finally {
            cursor?.close()
        }
        return 0
    }

    /**
     * Sums srcSize over an album's rows with delState 0.
     */
    fun sumSrcSizeByAlbum(albumId: String): Long {
        val db = DatabaseManager.getInstance().openReadable() ?: return 0L
        var cursor: Cursor? = null
        try {
            // With no matching rows, SUM yields NULL. getLong reads that NULL as 0, so an empty
            // album returns 0 rather than failing.
            cursor = db.query(
                "SMediaTable",
                arrayOf("SUM(srcSize)"),
                "albumId = ? AND delState = ?",
                arrayOf(albumId, "0"),
                null,
                null,
                null,
            )
            // An aggregate query returns one row even when nothing matches, so this branch runs on
            // every successful query.
            if (cursor.moveToFirst()) {
                return cursor.getLong(0)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        } finally {
            cursor?.close()
        }
        return 0L
    }

    /**
     * Checks for a uid regardless of delState, so deleted rows also count as existing.
     */
    fun existsByUid(uid: String): Boolean {
        val db = DatabaseManager.getInstance().openReadable() ?: return false
        var cursor: Cursor? = null
        try {
            cursor = db.query(
                "SMediaTable",
                null,
                "uid = ?",
                arrayOf(uid),
                null,
                null,
                null,
            )
            // Returning here still runs the finally block, so the cursor is closed.
            return cursor.moveToFirst()
        } catch (e: Throwable) {
            e.printStackTrace()
        } finally {
            cursor?.close()
        }
        return false
    }

    /**
     * Loads the first row with this uid, whatever its delState, or returns null when there is none
     * or the query fails.
     */
    fun findByUid(uid: String): SMedia? {
        val db = DatabaseManager.getInstance().openReadable() ?: return null
        var cursor: Cursor? = null
        try {
            cursor = db.query(
                "SMediaTable",
                null,
                "uid = ?",
                arrayOf(uid),
                null,
                null,
                null,
            )
            // When several rows share the uid, only the first one the cursor returns is used.
            if (cursor.moveToFirst()) {
                return cursorToMedia(cursor)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        } finally {
            cursor?.close()
        }
        return null
    }

    /**
     * Loads the first row with a matching cloudId, with no filter on delState.
     */
    fun findByCloudId(cloudId: String): SMedia? {
        val db = DatabaseManager.getInstance().openReadable() ?: return null
        var cursor: Cursor? = null
        try {
            cursor = db.query(
                "SMediaTable",
                null,
                "cloudId = ?",
                arrayOf(cloudId),
                null,
                null,
                null,
            )
            if (cursor.moveToFirst()) {
                return cursorToMedia(cursor)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        } finally {
            cursor?.close()
        }
        return null
    }

    /**
     * Finds a row by source path, source hash and album together; all three must match.
     */
    fun findBySrcPathMd5Album(srcPath: String, srcMD5: String, albumId: String): SMedia? {
        val db = DatabaseManager.getInstance().openReadable() ?: return null
        var cursor: Cursor? = null
        try {
            // SQLite column names are case-insensitive, so srcMD5 here names the same column that
            // toContentValues writes as srcMd5.
            cursor = db.query(
                "SMediaTable",
                null,
                "srcPath = ? AND srcMD5 = ? AND albumId = ?",
                arrayOf(srcPath, srcMD5, albumId),
                null,
                null,
                null,
            )
            if (cursor.moveToFirst()) {
                return cursorToMedia(cursor)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        } finally {
            cursor?.close()
        }
        return null
    }

    /**
     * A non-empty cloud id is tried first. The uid lookup runs when the cloud id is empty or no
     * row carries that cloudId.
     */
    fun findByCloudOrUid(cloudId: String, uid: String): SMedia? {
        return (if (cloudId.isNotEmpty()) findByCloudId(cloudId) else null) ?: findByUid(uid)
    }

    /**
     * Performs the full lookup and discards the loaded row, keeping only whether one was found.
     */
    fun existsByCloudOrUid(cloudId: String, uid: String): Boolean {
        return findByCloudOrUid(cloudId, uid) != null
    }

    /**
     * Builds a map from uid to SMedia over every row, including deleted ones. It is empty if there
     * is no database or the query fails early.
     */
    fun getMediaMapByUid(): MutableMap<String, SMedia> {
        val models = mutableMapOf<String, SMedia>()
        val db = DatabaseManager.getInstance().openReadable() ?: return models
        var cursor: Cursor? = null
        try {
            // Rows come newest dateToken first. When a uid repeats, a later (older) row overwrites
            // the earlier one, so the entry keeps the oldest row's data. The map's insertion order
            // stays that of the first occurrence.
            cursor = db.query(
                "SMediaTable",
                null,
                null,
                null,
                null,
                null,
                "dateToken DESC",
            )
            // The safe call and the comparison with true end the loop when the cursor is null or
            // has no more rows.
            while (cursor?.moveToNext() == true) {
                val media = cursorToMedia(cursor)
                // Keyed by uid, so duplicate uids leave one entry.
                models[media.uid] = media
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        } finally {
            cursor?.close()
        }
        return models
    }

    /**
     * Lists audio rows with the given delState in sortId order, using the same ogg-or-audio test
     * as countAudio.
     */
    fun listAudioByState(state: Int): MutableList<SMedia> {
        val models = mutableListOf<SMedia>()
        val db = DatabaseManager.getInstance().openReadable() ?: return models
        var cursor: Cursor? = null
        try {
            // sortId is read back as a string in cursorToMedia. Its ordering therefore follows the
            // column's stored type, which this code does not show.
            cursor = db.query(
                "SMediaTable",
                null,
                "delState = ? AND (mimeType = 'application/ogg' OR mimeType like '%audio%')",
                arrayOf(state.toString()),
                null,
                null,
                "sortId ASC",
            )
            while (cursor?.moveToNext() == true) {
                models.add(cursorToMedia(cursor))
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        } finally {
            cursor?.close()
        }
        return models
    }

    /**
     * Lists every row with the given delState, oldest lastTime first, with no mime filter.
     */
    fun listByState(state: Int): MutableList<SMedia> {
        val models = mutableListOf<SMedia>()
        val db = DatabaseManager.getInstance().openReadable() ?: return models
        var cursor: Cursor? = null
        try {
            // The state is bound as text, as in the other state filters.
            cursor = db.query(
                "SMediaTable",
                null,
                "delState = ?",
                arrayOf(state.toString()),
                null,
                null,
                "lastTime ASC",
            )
            while (cursor?.moveToNext() == true) {
                models.add(cursorToMedia(cursor))
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        } finally {
            cursor?.close()
        }
        return models
    }

    /**
     * Lists document rows with the given delState in sortId order.
     */
    fun listByStateAndMime(state: Int): MutableList<SMedia> {
        val models = mutableListOf<SMedia>()
        val db = DatabaseManager.getInstance().openReadable() ?: return models
        var cursor: Cursor? = null
        try {
            // The state is written into the SQL as a number because every placeholder is used for
            // the mime types.
            cursor = db.query(
                "SMediaTable",
                null,
                "delState = $state AND mimeType in(?,?,?,?,?,?,?,?,?,?)",
                MediaStoreFiles.getDocumentMimeTypesArray(),
                null,
                null,
                "sortId ASC",
            )
            while (cursor?.moveToNext() == true) {
                models.add(cursorToMedia(cursor))
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        } finally {
            cursor?.close()
        }
        return models
    }

    /**
     * Lists rows with delState 0, grouped by albumId, so the cursor returns one row per album
     * rather than every item.
     */
    fun listUndeletedBySize(): MutableList<SMedia> {
        val models = mutableListOf<SMedia>()
        val db = DatabaseManager.getInstance().openReadable() ?: return models
        var cursor: Cursor? = null
        try {
            // Each group is reduced to a single row before the srcSize ordering applies, so the
            // ordering is between albums' representative rows.
            cursor = db.query(
                "SMediaTable",
                null,
                "delState = ?",
                arrayOf("0"),
                "albumId",
                null,
                "srcSize ASC",
            )
            while (cursor?.moveToNext() == true) {
                models.add(cursorToMedia(cursor))
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        } finally {
            cursor?.close()
        }
        return models
    }

    /**
     * Lists all rows, whatever their delState, ordered by srcSize. Passing false gives largest
     * first.
     */
    fun listBySize(asc: Boolean = true): MutableList<SMedia> {
        val models = mutableListOf<SMedia>()
        val db = DatabaseManager.getInstance().openReadable() ?: return models
        var cursor: Cursor? = null
        try {
            cursor = db.query(
                "SMediaTable",
                null,
                null,
                null,
                null,
                null,
                if (asc) "srcSize ASC" else "srcSize DESC",
            )
            while (cursor?.moveToNext() == true) {
                models.add(cursorToMedia(cursor))
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        } finally {
            cursor?.close()
        }
        return models
    }

    /**
     * Lists every row with a non-empty cloudId, regardless of delState or sync state.
     */
    fun listWithCloudId(): MutableList<SMedia> {
        val models = mutableListOf<SMedia>()
        val db = DatabaseManager.getInstance().openReadable() ?: return models
        var cursor: Cursor? = null
        try {
            // Rows whose cloudId is NULL fail the != test as well, so they are left out.
            cursor = db.query(
                "SMediaTable",
                null,
                "cloudId != ''",
                null,
                null,
                null,
                null,
            )
            while (cursor?.moveToNext() == true) {
                models.add(cursorToMedia(cursor))
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        } finally {
            cursor?.close()
        }
        return models
    }

    /**
     * Lists rows that have a cloudId and bkpState 0, smallest srcSize first.
     */
    fun listNotBackedUp(): MutableList<SMedia> {
        val models = mutableListOf<SMedia>()
        val db = DatabaseManager.getInstance().openReadable() ?: return models
        var cursor: Cursor? = null
        try {
            cursor = db.query(
                "SMediaTable",
                null,
                "cloudId != '' AND bkpState = ?",
                arrayOf("0"),
                null,
                null,
                "srcSize ASC",
            )
            while (cursor?.moveToNext() == true) {
                models.add(cursorToMedia(cursor))
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        } finally {
            cursor?.close()
        }
        return models
    }

    /**
     * Lists rows with synState 0, whatever their cloudId or delState.
     */
    fun listNotSynced(): MutableList<SMedia> {
        val models = mutableListOf<SMedia>()
        val db = DatabaseManager.getInstance().openReadable() ?: return models
        var cursor: Cursor? = null
        try {
            cursor = db.query(
                "SMediaTable",
                null,
                "synState = ?",
                arrayOf("0"),
                null,
                null,
                null,
            )
            while (cursor?.moveToNext() == true) {
                models.add(cursorToMedia(cursor))
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        } finally {
            cursor?.close()
        }
        return models
    }

    // Summary types: 0 = image, 1 = video, 2 = audio, 3 = document
    fun getDeletedAudioStats(): MediaSummary {
        // The type is set before the database check, so even the fallback summary is tagged as
        // audio.
        val summary = MediaSummary()
        summary.type = 2

        val db = DatabaseManager.getInstance().openReadable() ?: return summary
        var cursor: Cursor? = null
        try {
            // The one projection string expands to two result columns: index 0 holds the count and
            // index 1 the byte total.
            cursor = db.query(
                "SMediaTable",
                arrayOf("COUNT(*),SUM(srcSize)"),
                "delState = 1 AND (mimeType = 'application/ogg' OR mimeType like '%audio%')",
                null,
                null,
                null,
                null,
            )
            // Both fields are set only if a row comes back. Otherwise they keep MediaSummary's
            // defaults.
            if (cursor.moveToFirst()) {
                summary.count = cursor.getInt(0)
                // When nothing matches, SUM gives NULL, which getLong reads as 0.
                summary.size = cursor.getLong(1)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        } finally {
            cursor?.close()
        }
        return summary
    }

    /**
     * Counts documents with delState 1 and totals their srcSize, tagged as type 3.
     */
    fun getDeletedDocStats(): MediaSummary {
        val summary = MediaSummary()
        summary.type = 3

        val db = DatabaseManager.getInstance().openReadable() ?: return summary
        var cursor: Cursor? = null
        try {
            // delState 1 is written as a literal, so the mime-type array fills all ten
            // placeholders.
            cursor = db.query(
                "SMediaTable",
                arrayOf("COUNT(*),SUM(srcSize)"),
                "delState = 1 AND mimeType in(?,?,?,?,?,?,?,?,?,?)",
                MediaStoreFiles.getDocumentMimeTypesArray(),
                null,
                null,
                null,
            )
            if (cursor.moveToFirst()) {
                summary.count = cursor.getInt(0)
                summary.size = cursor.getLong(1)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        } finally {
            cursor?.close()
        }
        return summary
    }

    /**
     * Counts images with delState 1 and totals their srcSize, tagged as type 0.
     */
    fun getDeletedImageStats(): MediaSummary {
        val summary = MediaSummary()
        summary.type = 0

        val db = DatabaseManager.getInstance().openReadable() ?: return summary
        var cursor: Cursor? = null
        try {
            cursor = db.query(
                "SMediaTable",
                arrayOf("COUNT(*),SUM(srcSize)"),
                "delState = 1 AND mimeType like '%image%'",
                null,
                null,
                null,
                null,
            )
            if (cursor.moveToFirst()) {
                summary.count = cursor.getInt(0)
                summary.size = cursor.getLong(1)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        } finally {
            cursor?.close()
        }
        return summary
    }

    /**
     * Counts videos with delState 1 and totals their srcSize, tagged as type 1.
     */
    fun getDeletedVideoStats(): MediaSummary {
        val summary = MediaSummary()
        summary.type = 1

        val db = DatabaseManager.getInstance().openReadable() ?: return summary
        var cursor: Cursor? = null
        try {
            cursor = db.query(
                "SMediaTable",
                arrayOf("COUNT(*),SUM(srcSize)"),
                "delState = 1 AND mimeType like '%video%'",
                null,
                null,
                null,
                null,
            )
            if (cursor.moveToFirst()) {
                summary.count = cursor.getInt(0)
                summary.size = cursor.getLong(1)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        } finally {
            cursor?.close()
        }
        return summary
    }

    /**
     * Counts audio rows that have a cloudId, a positive fileSize and a delState other than 2. It
     * totals fileSize, not srcSize.
     */
    fun getCloudAudioStats(): MediaSummary {
        val summary = MediaSummary()
        summary.type = 2

        val db = DatabaseManager.getInstance().openReadable() ?: return summary
        var cursor: Cursor? = null
        try {
            // Rows with delState 0 and with delState 1 are both included; only delState 2 is left
            // out.
            cursor = db.query(
                "SMediaTable",
                arrayOf("COUNT(*),SUM(fileSize)"),
                "delState != 2 AND cloudId != '' AND fileSize > 0 AND (mimeType = 'application/ogg' OR mimeType like '%audio%')",
                null,
                null,
                null,
                null,
            )
            if (cursor.moveToFirst()) {
                summary.count = cursor.getInt(0)
                // The total is in fileSize units, so it is not comparable with the srcSize totals
                // of the deleted-stats methods.
                summary.size = cursor.getLong(1)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        } finally {
            cursor?.close()
        }
        return summary
    }

    /**
     * Cloud document statistics: the same conditions as the other cloud stats, with the document
     * mime list from MediaStoreFiles.
     */
    fun getCloudDocStats(): MediaSummary {
        val summary = MediaSummary()
        summary.type = 3

        val db = DatabaseManager.getInstance().openReadable() ?: return summary
        var cursor: Cursor? = null
        try {
            cursor = db.query(
                "SMediaTable",
                arrayOf("COUNT(*),SUM(fileSize)"),
                "delState != 2 AND cloudId != '' AND fileSize > 0 AND mimeType in(?,?,?,?,?,?,?,?,?,?)",
                MediaStoreFiles.getDocumentMimeTypesArray(),
                null,
                null,
                null,
            )
            if (cursor.moveToFirst()) {
                summary.count = cursor.getInt(0)
                summary.size = cursor.getLong(1)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        } finally {
            cursor?.close()
        }
        return summary
    }

    /**
     * Cloud image statistics: delState not 2, a non-empty cloudId, fileSize above 0 and a mimeType
     * containing "image".
     */
    fun getCloudImageStats(): MediaSummary {
        val summary = MediaSummary()
        summary.type = 0

        val db = DatabaseManager.getInstance().openReadable() ?: return summary
        var cursor: Cursor? = null
        try {
            cursor = db.query(
                "SMediaTable",
                arrayOf("COUNT(*),SUM(fileSize)"),
                "delState != 2 AND cloudId != '' AND fileSize > 0 AND mimeType like '%image%'",
                null,
                null,
                null,
                null,
            )
            if (cursor.moveToFirst()) {
                summary.count = cursor.getInt(0)
                summary.size = cursor.getLong(1)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        } finally {
            cursor?.close()
        }
        return summary
    }

    /**
     * Cloud video statistics: the same filter with "video" in the mimeType, summing fileSize.
     */
    fun getCloudVideoStats(): MediaSummary {
        val summary = MediaSummary()
        summary.type = 1

        val db = DatabaseManager.getInstance().openReadable() ?: return summary
        var cursor: Cursor? = null
        try {
            cursor = db.query(
                "SMediaTable",
                arrayOf("COUNT(*),SUM(fileSize)"),
                "delState != 2 AND cloudId != '' AND fileSize > 0 AND mimeType like '%video%'",
                null,
                null,
                null,
                null,
            )
            if (cursor.moveToFirst()) {
                summary.count = cursor.getInt(0)
                summary.size = cursor.getLong(1)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        } finally {
            cursor?.close()
        }
        return summary
    }

    /**
     * Lists images with the given delState in sortId order.
     */
    fun listImagesByState(state: Int): MutableList<SMedia> {
        val models = mutableListOf<SMedia>()
        val db = DatabaseManager.getInstance().openReadable() ?: return models
        var cursor: Cursor? = null
        try {
            cursor = db.query(
                "SMediaTable",
                null,
                "delState = ? AND mimeType like '%image%'",
                arrayOf(state.toString()),
                null,
                null,
                "sortId ASC",
            )
            while (cursor?.moveToNext() == true) {
                models.add(cursorToMedia(cursor))
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        } finally {
            cursor?.close()
        }
        return models
    }

    /**
     * Lists videos with the given delState in sortId order.
     */
    fun listVideosByState(state: Int): MutableList<SMedia> {
        val models = mutableListOf<SMedia>()
        val db = DatabaseManager.getInstance().openReadable() ?: return models
        var cursor: Cursor? = null
        try {
            cursor = db.query(
                "SMediaTable",
                null,
                "delState = ? AND mimeType like '%video%'",
                arrayOf(state.toString()),
                null,
                null,
                "sortId ASC",
            )
            while (cursor?.moveToNext() == true) {
                models.add(cursorToMedia(cursor))
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        } finally {
            cursor?.close()
        }
        return models
    }

    /**
     * Lists an album's rows with delState 0 in sortId order. A limit of -1 means no limit.
     */
    fun listAlbumMedia(albumId: String, limit: Int = -1): MutableList<SMedia> {
        val models = mutableListOf<SMedia>()
        val db = DatabaseManager.getInstance().openReadable() ?: return models
        var cursor: Cursor? = null
        try {
            // The limit is appended to the ORDER BY text. For example, a limit of 5 gives "sortId
            // ASC limit 5", while -1 leaves the plain ordering.
            cursor = db.query(
                "SMediaTable",
                null,
                "albumId = ? AND delState = ?",
                arrayOf(albumId, "0"),
                null,
                null,
                if (limit != -1) "sortId ASC limit $limit" else "sortId ASC",
            )
            while (cursor?.moveToNext() == true) {
                models.add(cursorToMedia(cursor))
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        } finally {
            cursor?.close()
        }
        return models
    }

    /**
     * Returns the album's row with the highest dateToken among those with delState 0, or null for
     * an empty album.
     */
    fun findLatestInAlbum(albumId: String): SMedia? {
        // With a limit of 1, the query asks for "dateToken DESC limit 1", so at most one row is
        // loaded.
        return listLatestInAlbum(albumId, 1).firstOrNull()
    }

    /**
     * Lists an album's rows with delState 0, newest dateToken first, with the same -1 convention
     * for no limit.
     */
    fun listLatestInAlbum(albumId: String, limit: Int = -1): MutableList<SMedia> {
        val models = mutableListOf<SMedia>()
        val db = DatabaseManager.getInstance().openReadable() ?: return models
        var cursor: Cursor? = null
        try {
            // Any other negative limit is still appended to the query text as written.
            cursor = db.query(
                "SMediaTable",
                null,
                "albumId = ? AND delState = ?",
                arrayOf(albumId, "0"),
                null,
                null,
                if (limit != -1) "dateToken DESC limit $limit" else "dateToken DESC",
            )
            while (cursor?.moveToNext() == true) {
                models.add(cursorToMedia(cursor))
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        } finally {
            cursor?.close()
        }
        return models
    }

    /**
     * Inserts one row built from every field of the model; no duplicate check is done here.
     */
    fun insertMedia(model: SMedia) {
        val db = DatabaseManager.getInstance().openWritable() ?: return
        val values = toContentValues(model)
        // The row id or failure result of insert is discarded.
        db.insert("SMediaTable", null, values)
    }

    /**
     * Skips the insert when any row already has this uid, including a deleted one, because
     * existsByUid ignores delState.
     */
    fun insertIfAbsent(model: SMedia) {
        // The check and the insert are separate calls, not one transaction.
        if (existsByUid(model.uid)) {
            return
        }
        insertMedia(model)
    }

    /**
     * Overwrites every column of each row whose uid matches, including uid itself. lastTime is not
     * stamped here, unlike in updateMediaBatch.
     */
    fun updateMedia(model: SMedia) {
        val db = DatabaseManager.getInstance().openWritable() ?: return
        val values = toContentValues(model)
        val whereClause = "uid = ?"
        val whereArgs = arrayOf(model.uid)
        // If no row has this uid, nothing changes and nothing is inserted.
        db.update("SMediaTable", values, whereClause, whereArgs)
    }

    /**
     * Updates many rows by uid inside one transaction, so they are committed together or not at
     * all.
     */
    fun updateMediaBatch(models: List<SMedia>) {
        val db = DatabaseManager.getInstance().openWritable() ?: return
        // A transaction also groups the writes, which avoids a separate commit for each update.
        db.beginTransaction()
        try {
            // One timestamp is taken for the whole batch, so every updated row gets the same
            // lastTime.
            val now = System.currentTimeMillis()
            for (model in models) {
                // This changes the caller's objects as well as the stored rows.
                model.lastTime = now
                val values = toContentValues(model)
                val whereClause = "uid = ?"
                val whereArgs = arrayOf(model.uid)
                db.update("SMediaTable", values, whereClause, whereArgs)
            }
            // Skipped if any update throws. The transaction then ends without being marked
            // successful, and the batch is not committed.
            db.setTransactionSuccessful()
        } catch (e: Throwable) {
            e.printStackTrace()
        } finally {
            // The transaction is ended here on both the success path and the failure path.
            db.endTransactionSafely()
        }
    }

    /**
     * Clears the cloud link from every row that has a cloudId, so they no longer appear in the
     * cloud listings and cloud stats.
     */
    fun resetCloudState() {
        val db = DatabaseManager.getInstance().openWritable() ?: return
        val values = ContentValues()
        values.put("cloudId", "")
        // The sync and backup states are stored as the text "0", and the filters compare them
        // against the bound "0".
        values.put("synState", "0")
        values.put("bkpState", "0")
        values.put("fileSize", 0L)
        // Only rows with a non-empty cloudId are touched; other rows keep their sync and backup
        // states.
        db.update("SMediaTable", values, "cloudId != ''", null)
    }

    /**
     * Removes every row with this uid outright, whatever its delState.
     */
    fun deleteByUid(uid: String) {
        val db = DatabaseManager.getInstance().openWritable() ?: return
        db.delete("SMediaTable", "uid = ?", arrayOf(uid))
    }

    /**
     * Maps all SMedia fields to columns for insert and update. The column names must match those
     * read in cursorToMedia.
     */
    private fun toContentValues(model: SMedia): ContentValues {
        val values = ContentValues()
        values.put("albumId", model.albumId)
        values.put("uid", model.uid)
        values.put("cloudId", model.cloudId)
        values.put("mimeType", model.mimeType)
        values.put("name", model.name)
        values.put("orientation", model.orientation)
        values.put("width", model.width)
        values.put("height", model.height)
        values.put("duration", model.duration)
        values.put("dateToken", model.dateToken)
        values.put("attrArtist", model.attrArtist)
        values.put("attrAlbum", model.attrAlbum)
        values.put("srcPath", model.srcPath)
        // Written as srcMd5. Because SQLite ignores case in column names, lookups that use srcMD5
        // still find it.
        values.put("srcMd5", model.srcMd5)
        values.put("srcSize", model.srcSize)
        values.put("fileSize", model.fileSize)
        values.put("lastTime", model.lastTime)
        values.put("sortId", model.sortId)
        values.put("delState", model.delState)
        values.put("synState", model.synState)
        values.put("bkpState", model.bkpState)
        values.put("fitState", model.fitState)
        return values
    }

    /**
     * Requires a cursor over all columns: a column missing from the projection makes
     * getColumnIndex return -1, and the read then fails.
     */
    private fun cursorToMedia(cursor: Cursor): SMedia {
        val model = SMedia()
        // A NULL text column becomes an empty string, so string fields of the result are never
        // null.
        model.albumId = cursor.getString(cursor.getColumnIndex("albumId")) ?: ""
        model.uid = cursor.getString(cursor.getColumnIndex("uid")) ?: ""
        model.cloudId = cursor.getString(cursor.getColumnIndex("cloudId")) ?: ""
        model.mimeType = cursor.getString(cursor.getColumnIndex("mimeType")) ?: ""
        model.name = cursor.getString(cursor.getColumnIndex("name")) ?: ""
        // Numeric columns that hold NULL read as 0 through getInt and getLong.
        model.orientation = cursor.getInt(cursor.getColumnIndex("orientation"))
        model.width = cursor.getInt(cursor.getColumnIndex("width"))
        model.height = cursor.getInt(cursor.getColumnIndex("height"))
        model.duration = cursor.getLong(cursor.getColumnIndex("duration"))
        model.dateToken = cursor.getLong(cursor.getColumnIndex("dateToken"))
        model.attrArtist = cursor.getString(cursor.getColumnIndex("attrArtist")) ?: ""
        model.attrAlbum = cursor.getString(cursor.getColumnIndex("attrAlbum")) ?: ""
        model.srcPath = cursor.getString(cursor.getColumnIndex("srcPath")) ?: ""
        model.srcMd5 = cursor.getString(cursor.getColumnIndex("srcMd5")) ?: ""
        model.srcSize = cursor.getLong(cursor.getColumnIndex("srcSize"))
        model.fileSize = cursor.getLong(cursor.getColumnIndex("fileSize"))
        model.lastTime = cursor.getLong(cursor.getColumnIndex("lastTime"))
        // sortId is kept as a string even though it is used for ordering in several queries.
        model.sortId = cursor.getString(cursor.getColumnIndex("sortId")) ?: ""
        model.delState = cursor.getInt(cursor.getColumnIndex("delState"))
        model.synState = cursor.getInt(cursor.getColumnIndex("synState"))
        model.bkpState = cursor.getInt(cursor.getColumnIndex("bkpState"))
        model.fitState = cursor.getInt(cursor.getColumnIndex("fitState"))
        return model
    }

}
