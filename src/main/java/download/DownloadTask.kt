/*
 * Holds one URL and target path, runs the transfer through FileDownloader and turns its callbacks
 * into overridable hooks. Atomic flags for cancel, start and finish are shared between the
 * download thread and callers.
 */
package download

import app.core.MainHandler
import app.util.deleteFileSafely
import java.util.concurrent.atomic.AtomicBoolean

abstract class DownloadTask(private val downloadUrl: String, private val savePath: String) : MainHandler() {

    /**
     * Created on first use; FileDownloader polls it before each read, so a cancel stops the loop
     * at the next buffer.
     */
    private val cancelFlag = lazy { AtomicBoolean(false) }
    private val startingFlag = AtomicBoolean(false)
    private val finishedFlag = AtomicBoolean(false)
    var listener: DownloadListener? = null

    open fun onStart() {}
    protected open fun onProgress(total: Long, downloaded: Long) {}
    protected open fun onComplete() {
        finishedFlag.set(true)
    }
    protected open fun onError(errCode: Int) {}

    /** 暂停下载（协程任务中会检查此标志并退出循环） */
    open fun cancel() {
        cancelFlag.value.set(true)
    }

    protected open fun startDownload() {
        // Any failure FileDownloader reports, a cancel included, deletes the partial file at
        // savePath before onError runs; progress and completion go straight to the hooks.
        FileDownloader.download(
            downloadUrl,
            savePath,
            onProgress = { total, downloaded ->
                onProgress(total, downloaded)
            },
            onComplete = {
                onComplete()
            },
            onError = {
                savePath.deleteFileSafely()
                onError(it)
            },
            isCancelled = { cancelFlag.value.get() }
        )
    }

    protected fun getCancelFlag(): AtomicBoolean {
        return cancelFlag.value
    }

    /**
     * Lets subclasses check and set the start flag, while outside callers can only read it through
     * isStarting.
     */
    protected val startingFlag1: AtomicBoolean
        get() = startingFlag

    fun isFinished(): Boolean {
        return finishedFlag.get()
    }

    fun isStarting(): Boolean {
        return startingFlag.get()
    }
}
