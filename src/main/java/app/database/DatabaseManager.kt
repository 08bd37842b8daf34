/*
 * Process-wide singleton that hands out readable or writable SQLite handles from one
 * VaultDbHelper, returning null after printing the stack trace when opening fails.
 */
package app.database

import android.database.sqlite.SQLiteDatabase
import com.alvato.vault.app.GlobalApp

class DatabaseManager private constructor() {

    companion object {
        /**
         * Kotlin's default synchronized lazy builds just one instance, even under concurrent first
         * calls.
         */
        private val instanceHolder = lazy { DatabaseManager() }

        fun getInstance(): DatabaseManager = instanceHolder.value
    }

    /**
     * Built on first use, so GlobalApp.context must be set before the first open call.
     */
    private val helperLazy = lazy { VaultDbHelper(GlobalApp.context) }
    private val helper by helperLazy

    fun openReadable(): SQLiteDatabase? {
        return runCatching { helper.readableDatabase }.getOrElse {
            it.printStackTrace()
            null
        }
    }

    fun openWritable(): SQLiteDatabase? {
        return runCatching { helper.writableDatabase }.getOrElse {
            it.printStackTrace()
            null
        }
    }
}
