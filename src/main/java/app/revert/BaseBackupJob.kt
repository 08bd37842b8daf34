/*
 * Holds the state shared by backup and restore jobs. Running and cancel are AtomicBoolean flags,
 * so cancel can be raised from a thread other than the worker's. Item and byte counters are
 * updated by the subclass, and pending log text is written by flushLog to a timestamped file.
 * Subclasses override start and may override getJobName; with the default empty name, flushLog
 * writes nothing.
 */
package app.revert

import app.core.MainHandler
import app.media3.AppFileUtils
import app.media3.DateUtils
import app.storage.paths.VaultPaths
import com.alvato.vault.app.GlobalApp
import java.io.Closeable
import java.io.IOException
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 备份/还原任务基类
 * 
 * 提供备份和还原任务的通用功能，包括运行状态、取消标记、进度计数和任务日志管理。
 */
abstract class BaseBackupJob: MainHandler() {

    protected var totalCount: Int = 0
    protected var completedCount: Int = 0

    protected val app by lazy { GlobalApp.getInstance() }

    /** 待写入日志文件的内容 **/
    protected var pendingPath = ""

    /** 已完成的媒体文件字节数 **/
    protected var bytesWritten: Long = 0

    /** 媒体文件总字节数（基准值） **/
    protected var baseSize: Long = 0

    /** 任务名称 **/
    protected open fun getJobName(): String {
        return ""
    }

    protected fun closeQuietly(closeable: Closeable?) {
        try {
            // Only IOException is caught; other exceptions from close propagate.
            closeable?.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    protected fun flushLog() {
        val jobName = getJobName()
        // Together these guards make flushLog do nothing unless a subclass names the job and has
        // queued log text.
        if (jobName.isEmpty()) { return }
        if (pendingPath.isEmpty()) { return }

        val dateFormat = "yyyyMMdd_HHmmss"
        val dateName = DateUtils.formatMillisWithLocale(System.currentTimeMillis(), dateFormat)
        val logName = "${jobName}_${dateName}.txt"
        val logPath = VaultPaths.getLogsPath() + logName

        AppFileUtils.writeStringToFile(pendingPath, logPath)
        pendingPath = ""
    }

    /** 任务是否正在运行 **/
    protected val running = AtomicBoolean(false)
    fun isRunning(): Boolean {
        return running.get()
    }

    /** 任务是否已被取消 **/
    protected val cancelled = AtomicBoolean(false)
    fun cancel() {
        // Only raises the flag; the running job sees it at its next check and stops itself.
        cancelled.set(true)
    }

    open fun start() {

    }
}
