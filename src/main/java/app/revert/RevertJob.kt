/*
 * Restores albums and media from a backup zip archive into the database and app storage on a
 * background executor, and reports progress and the outcome to a listener through posts on the
 * main handler. start() sets running, clears cancelled and queues the work. runRevert checks free
 * space, then reads and decrypts config.json and parses the albums and media lists from it. It
 * restores all albums first, then each media through restoreMedia and copyEntry, and deletes the
 * archive only when every media succeeds. The cancelled flag is checked between media items and
 * after each buffer read. onPostExecute then clears running and resets the cloud sync state.
 */
package app.revert

import android.os.SystemClock
import app.album.AlbumDao
import app.album.MediaDao
import app.billing.FileRouter
import app.cloud.CloudPrefs
import app.core.MainHandler
import app.crypto2.FileUtils2
import app.beltato.StorageHelper
import app.media3.StorageUtils
import app.prefs.AppBroadcasts
import app.storage.paths.VaultPaths
import app.util.CallbackAsyncTask
import app.util.executeWithExecutor
import com.alvato.vault.app.GlobalApp
import com.alvato.vault.modules.kernel.AlbumUtils
import com.alvato.vault.modules.kernel.MediaManager
import com.alvato.vault.modules.kernel.SAlbum
import com.alvato.vault.modules.kernel.SMedia
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.BufferedReader
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipFile
import org.json.JSONObject
import app.log.Logger2

/**
 * There is one shared instance, reached through getInstance(), so every caller sees the same
 * running and cancelled flags and the same listener.
 */
class RevertJob private constructor(
) : BaseBackupJob() {

    /**
     * Each post reads this field when the runnable runs, not when it is queued, so setting it to
     * null also drops callbacks that are already waiting.
     */
    var listener: RevertListener? = null

    private val context get() = app

    companion object {
        /**
         * Created on the first getInstance() call.
         */
        @get:JvmName("instanceProperty") private val instance by lazy { RevertJob() }

        fun getInstance(): RevertJob {
            return instance
        }
    }

    override fun getJobName(): String {
        return "revert"
    }

    override fun start() {
        super.start()
        // running stays set until onPostExecute, so calling start() during a running revert does
        // nothing; cancelled is cleared so an earlier cancel cannot stop the new run.
        if (running.get()) return
        running.set(true)
        cancelled.set(false)
        // 执行后台任务更新 UI 控件
        val context = GlobalApp.getInstance()
        CallbackAsyncTask().apply {
            setPreExecuteBlock {}
            setBackgroundBlock { doInBackground() }
            // doInBackground always returns true, so onPostExecute receives true.
            setPostExecuteBlock { this@RevertJob.onPostExecute(it == true) }
        }.executeWithExecutor(context.getSerialExecutor())
    }

    private fun doInBackground(): Boolean {
        runRevert()
        // runRevert returns normally on its handled failure paths too, so the log is flushed after
        // failures and cancels as well.
        flushLog()
        return true
    }

    /**
     * Runs after each run, whatever the outcome. It clears running so start() can launch again,
     * sets the auto-sync time to 0, clears the sync tag and broadcasts that files changed.
     */
    private fun onPostExecute(result: Boolean) {
        running.set(false)
        CloudPrefs.setAutoSyncTime(context, 0)//自动同步重置
        CloudPrefs.clearSyncTag(context)
        AppBroadcasts.sendFilesChanged()
    }

    /**
     * Failure codes passed to onRevertFailed are 101 for low space, -1 for an empty config or any
     * thrown error, 1 for a cancel, and otherwise copyEntry's result. Albums and media restored
     * before a failure stay in the database.
     */
    private fun runRevert() {
        Logger2.log("RevertJob", "**** Revert Begin ****")
        StorageHelper.restoreBackups(context)
        val backupFile = File(VaultPaths.getBackupArchivePath())
        // The check uses the archive's own length, so a 2 GB archive needs at least 2 GB of free
        // internal space.
        if (!StorageUtils.hasEnoughInternalSpace(context, backupFile.length())) {
            pendingPath = "**** Code:10 Msg: Storage Not Enough **** \n"
            MainHandler.handlerOf(this).post {
                listener?.onRevertFailed(101)
            }
            return
        }
        var zipFile: ZipFile? = null
        try {
            zipFile = ZipFile(backupFile)
            // 读取配置
            val config = readConfig(zipFile)
            // readConfig returns an empty string when the entry is missing, unreadable or fails to
            // decrypt, so this one check covers all three cases.
            if (config.isEmpty()) {
                MainHandler.handlerOf(this).post {
                    listener?.onRevertFailed(-1)
                }
                return
            }
            val jsonObject = JSONObject(config)
            val albums = BackupConfigHelper.parseAlbums(jsonObject)
            val medias = BackupConfigHelper.parseMedias(jsonObject)
            // "bytes" is the denominator for progress. getLong throws if the key is absent, which
            // ends in the catch with code -1.
            baseSize = jsonObject.getLong("bytes")
            totalCount = medias.size
            // The counters are reset here because the single instance keeps their values from any
            // earlier run.
            bytesWritten = 0
            completedCount = 0
            // 通知恢复进度
            MainHandler.handlerOf(this).post {
                listener?.onRevertStarted(totalCount, baseSize)
            }
            SystemClock.sleep(1000)
            // 执行恢复相册
            albums.forEach { restoreAlbum(it) }
            // 执行恢复媒体
            for (media in medias) {
                // Items restored before the cancel stay in place, and the archive is kept.
                if (cancelled.get()) {
                    MainHandler.handlerOf(this).post {
                        listener?.onRevertFailed(1)
                    }
                    return
                }
                val result = restoreMedia(zipFile, media)
                // A media with no archive entry also returns 0, so it is counted as completed.
                if (result == 0) {
                    completedCount++
                    MainHandler.handlerOf(this).post {
                        listener?.updateCountText(totalCount, completedCount)
                    }
                } else {
                    MainHandler.handlerOf(this).post {
                        listener?.onRevertFailed(result)
                    }
                    return
                }
            }
            // Reached only when every media returned 0. Failure and cancel paths return before
            // this line, so the archive survives them.
            backupFile.delete()
            MainHandler.handlerOf(this).post {
                listener?.onRevertCompleted()
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            pendingPath = "**** Code:11 Msg:${e.stackTraceToString()} **** \n"
            MainHandler.handlerOf(this).post {
                listener?.onRevertFailed(-1)
            }
        } finally {
            // The finally block also runs for the early returns inside the try, so the zip is
            // closed on those paths.
            zipFile?.close()
        }
        // Logged only when the loop finishes or an exception is caught. Each early return skips
        // it.
        Logger2.log("RevertJob", "**** Revert End ****")
    }


    /**
     * Reads config.json as text and decrypts it with FileRouter.decryptLocal. Code 20 replaces
     * pendingPath, while 21 and 22 append to it, so a read error leaves both the 20 and the 21
     * messages.
     */
    private fun readConfig(zipFile: ZipFile): String {
        var result = ""
        val entry = zipFile.getEntry("config.json")
        var reader: BufferedReader? = null
        try {
            reader = BufferedReader(InputStreamReader(zipFile.getInputStream(entry)))
            result = reader.readText()
        } catch (e: Throwable) {
            e.printStackTrace()
            pendingPath = "**** Code:20 Msg:${e.stackTraceToString()} **** \n"
        } finally {
            closeQuietly(reader)
        }
        if (result.isEmpty()) {
            pendingPath += "**** Code:21 Msg: Config is empty **** \n"
            return result
        }
        val encrypted = FileRouter.decryptLocal(result)
        if (encrypted.isEmpty()) {
            pendingPath += "**** Code:22 Msg: Config decrypt fail **** \n"
            return encrypted
        }
        return encrypted
    }

    // 恢复相册
    private fun restoreAlbum(album: SAlbum) {
        // There are three cases by uid. If the album is absent, it is inserted with fitState 1. If
        // it exists with the same lastTime, only cloud ids are merged and nothing is written.
        // Otherwise the backup row overwrites the stored one, with delete and sync states cleared
        // and lastTime set to now.
        val find = AlbumDao.findByUid(album.uid)
        if (find == null) {
            Logger2.log("RevertJob", "**** Album Not Exists ****")
            album.fitState = 1//重置元数据状态
            AlbumDao.insert(album)
        } else if (find.lastTime == album.lastTime) {
            AlbumUtils.fillCloudId(find, album)
            Logger2.log("RevertJob", "**** Album Same Perfect ****")
        } else {
            Logger2.log("RevertJob", "**** Album Same Update ****")
            album.fillCloudId(find)
            album.delState = 0//重置删除状态
            album.synState = 0//重置同步状态
            album.lastTime = System.currentTimeMillis()
            album.fitState = 1//重置元数据状态
            AlbumDao.updateAlbum(album)
        }
    }

    // 恢复媒体文件
    private fun restoreMedia(zipFile: ZipFile, media: SMedia): Int {
        // Each media file is stored in the archive under its uid.
        val entry = zipFile.getEntry(media.uid)
        if (entry == null) {
            return 0
        }
        // mediaPath is used only for a new row. Existing media is written to the path of the
        // stored record.
        val mediaPath = media.getMediaPath(context)
        val find = media.getTargetMedia()
        if (find == null) {
            Logger2.log("RevertJob", "**** Media Not Exists ****")
            val result = copyEntry(zipFile, entry, mediaPath)
            if (result != 0) return result
            media.ackBackupState()
            media.fitState = 1//重置元数据状态
            MediaDao.insertMedia(media)
        } else {
            val file = File(find.getMediaPath(context))
            // 目标文件已存在且不小于源文件时跳过复制
            if (file.exists() && file.length() >= media.srcSize) {
                Logger2.log("RevertJob", "**** Media File Exists ****")
                bytesWritten += file.length()
                MainHandler.handlerOf(this).post {
                    listener?.onRevertProgress(baseSize, bytesWritten)
                }
            } else {
                Logger2.log("RevertJob", "**** Media File Copy ****")
                val result = copyEntry(zipFile, entry, find.getMediaPath(context))
                if (result != 0) return result
            }
            // When both uid and lastTime match, only cloud ids are merged. Otherwise the stored
            // record gets backup state acknowledged, delete and sync states cleared, and lastTime
            // set to now.
            if (media.uid == find.uid && media.lastTime == find.lastTime) {
                MediaManager.fillCloudIdFrom(find, media)
                Logger2.log("RevertJob", "**** Media Same Perfect ****")
            } else {
                Logger2.log("RevertJob", "**** Media Same Update ****")
                find.fillCloudId(media)
                find.ackBackupState()
                find.delState = 0//重置删除状态
                find.synState = 0//重置同步状态
                find.lastTime = System.currentTimeMillis()
                find.fitState = 1//重置元数据状态
                MediaDao.updateMedia(find)
            }
        }
        return 0
    }


    /**
     * Streams one entry into targetFile in 1 MiB chunks and returns 0 on success, 1 on a cancel
     * and -1 on any error. The cancel check comes after a read and before the write, so the chunk
     * just read is dropped. bytesWritten keeps growing across all entries in the run. Each chunk
     * posts a progress update, so a 2.5 MiB entry posts three.
     */
    private fun copyEntry(zipFile: ZipFile, entry: ZipEntry, targetFile: String): Int {
        var resultValue = 0
        val outputFile = File(targetFile)
        // FileOutputStream fails when the parent directory is missing, so the directory is created
        // first.
        FileUtils2.ensureParentDirectory(outputFile)
        var input: InputStream? = null
        var output: OutputStream? = null
        try {
            input = BufferedInputStream(zipFile.getInputStream(entry))
            output = BufferedOutputStream(FileOutputStream(outputFile))

            val buffer = ByteArray(1024 * 1024)
            while (true) {
                val read = input.read(buffer)
                if (cancelled.get()) {
                    resultValue = 1
                    break
                }
                if (read == -1) break
                output.write(buffer, 0, read)
                bytesWritten += read
                MainHandler.handlerOf(this).post {
                    listener?.onRevertProgress(baseSize, bytesWritten)
                }
            }
            output.flush()
        } catch (e: Throwable) {
            resultValue = -1
            e.printStackTrace()
        } finally {
            closeQuietly(input)
            closeQuietly(output)
        }
        return resultValue
    }

}
