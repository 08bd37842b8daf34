/*
 * Owns the schema of VaultDb.db at version 8. A first creation builds every table in one
 * transaction, then seeds default albums in a second one. An upgrade first re-runs the table
 * creation outside any transaction, then runs the asset scripts for each version after oldVersion
 * up to newVersion, one line per statement, in a single transaction, and then seeds the defaults
 * again. An exception inside each of these try blocks is printed and not rethrown.
 */
package app.database

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import album.AlbumDao
import app.album.AlbumDao as SAlbumTable
import app.log.Logger2
import app.util.closeQuietly
import app.util.endTransactionSafely
import com.alvato.vault.modules.ghost.GAlbum
import com.alvato.vault.modules.kernel.SAlbum
import java.io.BufferedReader
import java.io.InputStreamReader

/**
 * Raising this version makes SQLiteOpenHelper call onUpgrade, which expects
 * assets/database/<version>.sql for every new version number.
 */
open class VaultDbHelper(private val appContext: Context) :
    SQLiteOpenHelper(appContext, "VaultDb.db", null, 8) {

    companion object {
        private const val TAG = "AppDBHelper"
    }

    // 创建表
    protected open fun createTables(db: SQLiteDatabase) {
        // Every statement uses IF NOT EXISTS, so running this again during an upgrade only adds
        // missing tables and never changes columns of tables that already exist.
        Logger2.log(TAG, "onNewCreate")

        // SAlbumTable
        db.execSQL("CREATE TABLE IF NOT EXISTS SAlbumTable (_id INTEGER PRIMARY KEY AUTOINCREMENT,uid TEXT,cloudId TEXT,name TEXT,type INTEGER,style INTEGER,mode INTEGER,hotMediaId TEXT,password TEXT,lastTime INTEGER,sortId TEXT,delState INTEGER,synState INTEGER,fitState INTEGER);")

        // SMediaTable
        db.execSQL("CREATE TABLE IF NOT EXISTS SMediaTable (_id INTEGER PRIMARY KEY AUTOINCREMENT,uid TEXT,cloudId TEXT,albumId TEXT,mimeType TEXT,name TEXT,orientation INTEGER,width INTEGER,height INTEGER,duration INTEGER,dateToken INTEGER,attrArtist TEXT,attrAlbum TEXT,srcPath TEXT,srcMd5 TEXT,srcSize INTEGER,fileSize INTEGER,lastTime INTEGER,sortId TEXT,delState INTEGER,synState INTEGER,bkpState INTEGER,fitState INTEGER);")

        // CUploadInfoTable
        db.execSQL("CREATE TABLE IF NOT EXISTS CUploadInfoTable (_id INTEGER PRIMARY KEY AUTOINCREMENT,cloudId TEXT,uploadId TEXT,lastTime INTEGER );")

        // BreakinLogTable
        db.execSQL("CREATE TABLE IF NOT EXISTS BreakinLogTable (_id INTEGER PRIMARY KEY AUTOINCREMENT,uid TEXT,password TEXT,pkg TEXT,state INTEGER, lastTime INTEGER );")

        // LockCoverTable
        db.execSQL("CREATE TABLE IF NOT EXISTS LockCoverTable (_id INTEGER PRIMARY KEY AUTOINCREMENT,uid TEXT,type INTEGER,photoPath TEXT,land TEXT,lastTime INTEGER );")

        // GAlbumTable
        db.execSQL("CREATE TABLE IF NOT EXISTS GAlbumTable (_id INTEGER PRIMARY KEY AUTOINCREMENT,uid TEXT,cloudId TEXT,name TEXT,type INTEGER,style INTEGER,mode INTEGER,hotMediaId TEXT,password TEXT,lastTime INTEGER,sortId TEXT,delState INTEGER,synState INTEGER,fitState INTEGER);")

        // GMediaTable
        db.execSQL("CREATE TABLE IF NOT EXISTS GMediaTable (_id INTEGER PRIMARY KEY AUTOINCREMENT,uid TEXT,cloudId TEXT,albumId TEXT,mimeType TEXT,name TEXT,orientation INTEGER,width INTEGER,height INTEGER,duration INTEGER,dateToken INTEGER,attrArtist TEXT,attrAlbum TEXT,srcPath TEXT,srcMd5 TEXT,srcSize INTEGER,fileSize INTEGER,lastTime INTEGER,sortId TEXT,delState INTEGER,synState INTEGER,bkpState INTEGER,fitState INTEGER);")

        // WebBookmarksTable
        db.execSQL("CREATE TABLE IF NOT EXISTS WebBookmarksTable (_id INTEGER PRIMARY KEY AUTOINCREMENT,uid TEXT,webUrl TEXT,webName TEXT,mode INTEGER,lastTime INTEGER,sortId TEXT);")

        // WebDownloadsTable
        db.execSQL("CREATE TABLE IF NOT EXISTS WebDownloadsTable (_id INTEGER PRIMARY KEY AUTOINCREMENT,uid TEXT,webUrl TEXT,filename TEXT,mimetype TEXT,mode INTEGER,fileLen INTEGER,state INTEGER,lastTime INTEGER,sortId TEXT);")

        // SkinPrefabTable
        db.execSQL("CREATE TABLE IF NOT EXISTS SkinPrefabTable (_id INTEGER PRIMARY KEY AUTOINCREMENT,skinId TEXT,skinType INTEGER,srcPicName TEXT,boardColor TEXT,boardStyle INTEGER,backgroundColor TEXT,backgroundStyle INTEGER,lastTime INTEGER );")

        // WebHistoryTable
        db.execSQL("CREATE TABLE IF NOT EXISTS WebHistoryTable (_id INTEGER PRIMARY KEY AUTOINCREMENT,uid TEXT,webUrl TEXT,webName TEXT,originalUrl TEXT,mode INTEGER,createTime INTEGER,sortId TEXT);")
    }

    protected open fun createTablesSafely(db: SQLiteDatabase) {
        // Used by onUpgrade, where a failed creation must not stop the version scripts from
        // running.
        try { createTables(db) } catch (t: Throwable) { t.printStackTrace() }
    }

    // 创建默认专辑
    private fun seedDefaults(db: SQLiteDatabase) {
        // Seeding runs after every create and upgrade, so these inserts are repeated each time;
        // one throwing insert ends the transaction without marking it successful, which undoes all
        // five.
        db.beginTransaction()
        try {
            SAlbumTable.insertIfMissingIn(db, SAlbum.createDefaultPhoto())
            SAlbumTable.insertIfMissingIn(db, SAlbum.createDefaultVideo())
            SAlbumTable.insertIfMissingIn(db, SAlbum.createDefaultMusic())
            SAlbumTable.insertIfMissingIn(db, SAlbum.createDefaultFile())
            AlbumDao.insertIfAbsentIn(db, GAlbum.createDefault())
            db.setTransactionSuccessful()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            db.endTransaction()
        }
    }

    override fun onCreate(db: SQLiteDatabase) {
        Logger2.log(TAG, "onCreate")
        db.beginTransaction()
        try {
            // If creation throws, the transaction ends unmarked and its tables are rolled back,
            // yet seedDefaults below still runs.
            createTables(db)
            db.setTransactionSuccessful()
        } catch (t: Throwable) {
            t.printStackTrace()
        } finally {
            db.endTransactionSafely()
        }
        seedDefaults(db)
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        Logger2.log(TAG, "onUpgrade oldVersion:$oldVersion newVersion:$newVersion")
        // Runs before the scripts, so a script can assume every table in createTables exists.
        createTablesSafely(db)
        db.beginTransaction()
        try {
            // Example: oldVersion 6 and newVersion 8 run 7.sql and then 8.sql; an exception stops
            // the remaining lines and ends the transaction without marking it successful.
            for (version in (oldVersion + 1).rangeTo(newVersion)) {
                // A missing or unreadable script yields an empty list, so that version step runs
                // nothing.
                val statements = readSqlScript(version)
                // Each line is passed to execSQL on its own, so every statement in a script must
                // fit on a single line.
                statements.forEach { sql ->
                    db.execSQL(sql)
                }
            }
            db.setTransactionSuccessful()
        } catch (t: Throwable) {
            t.printStackTrace()
        } finally {
            db.endTransactionSafely()
        }
        // Seeding again after an upgrade gives databases that lacked them their default albums.
        seedDefaults(db)
    }

    // 读取数据脚本
    private fun readSqlScript(version: Int): ArrayList<String> {
        val result = ArrayList<String>()
        // Path inside the APK's assets folder, named by the target version number.
        val scriptPath = "database/$version.sql"
        var reader: BufferedReader? = null
        try {
            val input = appContext.resources.assets.open(scriptPath)
            reader = BufferedReader(InputStreamReader(input))
            reader.readLines().forEach { line -> result.add(line) }
        } catch (t: Throwable) {
            t.printStackTrace()
        } finally {
            // Closing the BufferedReader also closes the asset stream it wraps.
            reader?.closeQuietly()
        }
        return result
    }
}
