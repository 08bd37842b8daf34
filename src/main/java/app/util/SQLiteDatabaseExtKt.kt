/*
 * Ends the current transaction, printing and swallowing any thrown error.
 */
package app.util

import android.database.sqlite.SQLiteDatabase

internal fun SQLiteDatabase.endTransactionSafely() {
    try {
        this.endTransaction()
    } catch (e: Throwable) {
        e.printStackTrace()
    }
}
