/*
 * Writes the media kept by MediaManager.filterExistingMedias, plus an encoded config.json, into
 * one ZIP at the backup archive path. The work runs on the app's serial executor, and progress
 * goes to an optional BackupCallback on the main thread. start refuses a second run and resets the
 * cancel flag. startBackup then sums sizes, checks free space, builds the config, streams each
 * file in 1 MiB chunks and appends config.json last. Any failure or cancel deletes the partial ZIP
 * and reports 101 for no space, 1 for cancel or -1 for an exception.
 */
package app.revert

import android.os.SystemClock
import app.album.AlbumDao
import app.album.MediaDao
import app.beltato.StorageHelper
import app.media3.StorageUtils
import app.storage.paths.VaultPaths
import app.util.executeWithExecutor
import app.util.CallbackAsyncTask
import com.alvato.vault.app.GlobalApp
import com.alvato.vault.modules.kernel.MediaManager
import app.log.Logger2
import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/**
 * 备份任务管理器
 * 
 * 单例模式，负责执行媒体文件备份到ZIP归档
 * 
 * 备份流程：
 * 1. 获取所有媒体文件
 * 2. 检测存储空间是否足够
 * 3. 构建配置JSON（包含相册和媒体元数据）
 * 4. 使用ZipOutputStream打包媒体文件
 * 5. 添加配置JSON到ZIP
 * 6. 通知备份完成
 * 
 * 存储位置：
 * - ZIP文件路径：VaultPaths.getBackupArchivePath()
 */
class BackupJob private constructor() : BaseBackupJob() {

    /** 备份进度回调接口 **/
    var listener: BackupCallback? = null

    // 在主线程回调当前设置的监听器
    private fun notifyListenerIfSet(action: BackupCallback.() -> Unit) {
        // The listener is read when the posted block runs, so changing or nulling it between post
        // and run changes who, if anyone, is told.
        handler.post { listener?.action() }
    }

    companion object {

        /**
         * 获取单例实例（线程安全）
         */
        val instance: BackupJob by lazy { getInstanceSync() }

        private fun getInstanceSync(): BackupJob {
            return BackupJob()
        }
    }

    /**
     * 启动备份任务
     * 防止重复启动，通过CallbackAsyncTask异步执行
     */
    override fun start() {
        super.start()

        if (running.get()) {
            return
        }

        running.set(true)
        // Cleared at each start so a cancel from an earlier run does not abort this one.
        cancelled.set(false)

        val backupTask = CallbackAsyncTask()
        backupTask.setPreExecuteBlock { }
        backupTask.setBackgroundBlock {
            startBackup()
            true
        }
        backupTask.setPostExecuteBlock {
            // Runs after startBackup returns; until then isRunning stays true and further start
            // calls return at once.
            running.set(false)
        }
        backupTask.executeWithExecutor(GlobalApp.getInstance().getSerialExecutor())
    }

    /**
     * 执行备份的核心逻辑（同步执行，阻塞调用）
     * 
     * 流程：
     * 1. 加载相册和媒体数据
     * 2. 检测存储空间
     * 3. 构建配置JSON
     * 4. 打包媒体文件到ZIP
     * 5. 添加配置JSON
     * 6. 通知完成
     */
    private fun startBackup() {
        Logger2.log("BackupJob", "**** Backup Begin ****")

        StorageHelper.restoreBackups(app)

        // 加载所有相册和媒体数据
        val albums = AlbumDao.listAll()
        val mediasTmp = MediaDao.listBySize(true)
        // 过滤掉不存在的媒体文件
        val medias = MediaManager.filterExistingMedias(app, mediasTmp)
        // baseSize is the denominator for onBytesChanged progress and is stored as "bytes" in
        // config.json; totalCount is the denominator for onFlowCountChanged.
        baseSize = MediaManager.getTotalSize(app, medias)
        totalCount = medias.size
        bytesWritten = 0
        completedCount = 0

        // 通知开始备份
        notifyListenerIfSet { onJobStarted(totalCount, baseSize) }
        // 延迟1秒，让UI有时间准备
        SystemClock.sleep(1000)

        // 创建ZIP文件
        val zipFile = File(VaultPaths.getBackupArchivePath())
        if (zipFile.exists()) {
            // The old archive is removed before the space check, so a failed check leaves no
            // earlier backup file behind.
            zipFile.delete()
        }

        // 检测存储空间是否足够
        val totalSize = BackupConfigHelper.calculateTotalSize(medias) + baseSize
        // The required size is the 50 MiB reserve plus every media's srcSize plus baseSize, passed
        // with zipFile to StorageUtils.hasEnoughSpace.
        if (!StorageUtils.hasEnoughSpace(app, totalSize, zipFile)) {
            notifyListenerIfSet { onJobFailed(101) }
            return
        }

        // 构建配置JSON
        val configJson = BackupConfigHelper.buildConfigJson(albums, medias, baseSize)

        var zipOutputStream: ZipOutputStream? = null

        try {
            zipOutputStream = ZipOutputStream(FileOutputStream(zipFile))

            // 遍历所有媒体，添加到ZIP
            for (media in medias) {
                // Checked before each file; a cancel during a file is seen inside writeMediaFile,
                // which returns 1 and reaches the errorCode branch below.
                if (cancelled.get() == true) {
                    zipFile.delete()
                    notifyListenerIfSet { onJobFailed(1) }
                    return
                }

                val filePath = media.getMediaPath(app)
                // Entries are named by file name only, so two media with the same name make
                // putNextEntry throw a ZipException, which writeMediaFile turns into -1.
                val errorCode = writeMediaFile(zipOutputStream, filePath)
                // 检测是否需要返回
                if (errorCode != 0) {
                    zipFile.delete()
                    notifyListenerIfSet { onJobFailed(errorCode) }
                    return
                }

                // 本次完成
                completedCount++
                // 更新进度
                notifyListenerIfSet { onFlowCountChanged(totalCount, completedCount) }
            }

            // 添加配置JSON
            val errorCode = writeConfigJson(zipOutputStream, configJson)
            if (errorCode != 0) {
                zipFile.delete()
                notifyListenerIfSet { onJobFailed(errorCode) }
                return
            }

            // 备份成功完成
            zipOutputStream.close()
            notifyListenerIfSet { onJobCompleted() }

            Logger2.log("BackupJob", "**** Backup END ****")
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
            zipFile.delete()
            notifyListenerIfSet { onJobFailed(-1) }
        } finally {
            // Closes the stream on early returns and exceptions; after the successful close above,
            // ZipOutputStream ignores this second close.
            closeQuietly(zipOutputStream)
        }
    }

    /**
     * 写入媒体文件到ZIP
     * 
     * @param zipOutputStream ZIP输出流
     * @param filePath 媒体文件路径
     * @return 0成功，1取消，-1失败
     */
    private fun writeMediaFile(zipOutputStream: ZipOutputStream, filePath: String): Int {
        val media = File(filePath)
        var src: BufferedInputStream? = null
        var result = 0

        try {
            // 以文件名为条目名
            val entry = ZipEntry(media.name)
            zipOutputStream.putNextEntry(entry)

            src = BufferedInputStream(FileInputStream(media))

            // With a 1 MiB buffer, a 2.5 MiB file takes reads of 1, 1 and 0.5 MiB, and each read
            // adds to bytesWritten and posts onBytesChanged.
            val buffer = ByteArray(1024 * 1024)
            var read: Int

            while (true) {
                if (cancelled.get() == true) {
                    // Breaking still closes the entry below; the caller then deletes the whole
                    // ZIP, so the partial entry never survives.
                    result = 1
                    break
                }

                read = src.read(buffer)
                if (read == -1) {
                    break
                }

                zipOutputStream.write(buffer, 0, read)

                bytesWritten += read
                notifyListenerIfSet { onBytesChanged(baseSize, bytesWritten) }
            }

            zipOutputStream.flush()
            zipOutputStream.closeEntry()
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
            // The finally block still closes src before -1 is returned.
            return -1
        } finally {
            closeQuietly(src)
        }

        return result
    }

    /**
     * 写入配置JSON到ZIP
     */
    private fun writeConfigJson(zipOutputStream: ZipOutputStream, configJson: String): Int {
        try {
            val configBytes = configJson.toByteArray(Charsets.UTF_8)
            val entry = ZipEntry("config.json")
            zipOutputStream.putNextEntry(entry)
            zipOutputStream.write(configBytes)
            zipOutputStream.flush()
            zipOutputStream.closeEntry()
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
            return -1
        }
        return 0
    }
}
