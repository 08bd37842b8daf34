package app.util

import android.database.Cursor
import app.media3.MathUtils

/**
 * Retrieves a long column value at [index] and passes the raw value obtained via
 * [Cursor.getLong] through [MathUtils.toThirteenDigitTimestamp].
 */
fun Cursor.getLongAt(index: Int): Long {
    val raw = this.getLong(index)
    // The result is always passed through MathUtils.toThirteenDigitTimestamp, never the raw column
    // value.
    return MathUtils.toThirteenDigitTimestamp(raw)
}

/**
 * Returns a long value for the given column [name] or the provided [default] if column missing.
 *
 * @param name Column name
 * @param default Fallback value when column is absent
 */
fun Cursor.getLongOrDefault(name: String, default: Long = 0L): Long {
    val idx = this.getColumnIndex(name)
    // getColumnIndex returns -1 for an absent column.
    if (idx == -1) return default
    return this.getLong(idx)
}

/**
 * Returns a string value for the given column [name] or the provided [default]
 * if the column is missing or its value is null.
 *
 * @param name Column name
 * @param default Fallback string value when column is absent or null
 */
fun Cursor.getStringOrDefault(name: String, default: String = ""): String {
    val idx = this.getColumnIndex(name)
    if (idx == -1) return default
    // getString returns null for SQL NULL, which maps to default here as well.
    return this.getString(idx) ?: default
}
