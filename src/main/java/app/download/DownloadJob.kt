/*
 * Base class for a download queue. Items enter a bounded queue and an id map through enqueueItem,
 * and startDownloads polls them one at a time into downloadFile. downloadFile sets the item's
 * status, hands the transfer to OkHttpDownloader, and reports each stage through open hooks that
 * are empty here. The stop flag ends the polling loop and, like an item status of 2, makes a
 * running transfer count as cancelled. The queue, map, flags, listeners and app context are
 * created lazily for each instance by the companion factories.
 */
package app.download

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.core.MainHandler
import app.log.Logger2
import com.blankj.utilcode.util.NetworkUtils
import com.alvato.vault.app.GlobalApp
import download.OkHttpDownloader
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.atomic.AtomicBoolean

abstract class DownloadJob: MainHandler() {
    protected val stopFlag: AtomicBoolean by lazy { createStopFlag() }
    protected val pausedFlag: AtomicBoolean by lazy { createPausedFlag() }
    protected val queue: LinkedBlockingQueue<DownloadItem> by lazy { createQueue() }
    protected val itemMap: MutableMap<String, DownloadItem> by lazy { createItemMap() }
    protected val listeners: MutableList<DownloadListener2> by lazy { createListenerList() }
    protected val appContext: GlobalApp by lazy { createAppContext() }

    protected var lastBytes = 0L

    /**
     * Every broadcast received here goes straight to onReceive2.
     */
    protected val receiver = object: BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            onReceive2(context, intent)
        }
    }

    protected open fun onReset() {
        
    }

    open fun onItemsUpdated(items: List<DownloadItem>) {
        
    }

    open fun onItemQueued(item: DownloadItem) {
        
    }

    open fun onItemCancelled(item: DownloadItem) {
        
        
    }

    open fun onItemPaused(item: DownloadItem) {
        
    }

    open fun onItemDeleted(item: DownloadItem) {

    }

    protected open fun onItemStarted(item: DownloadItem) {
        
    }

    protected open fun onItemProgress(item: DownloadItem) {
        
    }

    protected open fun onItemFailed(item: DownloadItem) {
        
    }

    protected open fun onItemCompleted(item: DownloadItem) {
        
    }

    /**
     * Also finds items that have already been polled for download, because polling does not remove
     * them from itemMap.
     */
    open fun findItem(downloadId: String): DownloadItem? {
        return itemMap[downloadId]
    }


    /**
     * 入队操作
     */
    protected fun enqueueItem(item: DownloadItem): Boolean {
        // offer does not block. It fails once the queue holds 1000 items, and in that case the map
        // is left untouched and false is returned.
        if (queue.offer(item)) {
            itemMap[item.downloadId] = item
            return true
        }
        return false
    }

    /**
     * 卸队操作
     */
    protected fun removeItem(item: DownloadItem) {
        // The map entry is removed only when the item was still queued, so an item already polled
        // for download stays in itemMap.
        if (queue.remove(item)) {
            itemMap.remove(item.downloadId)
        }
    }

    protected fun downloadFile(item: DownloadItem) {
        Logger2.log("WebDownloadJob", "doDownloadFile Start")
        // Without a network the item fails at once with status 5, and no transfer is attempted.
        if (!NetworkUtils.isAvailable()) {
            // failed
            item.status = 5
            onItemFailed(item)
            return
        }

        // downloading
        item.status = 1
        onItemStarted(item)

        // Progress is stored as a fraction, not a percent: total 200 and current 50 give 0.25, and
        // a total of 0 or less gives 0. An error code of 2 raises no failure callback. The
        // transfer counts as cancelled while stopFlag is set or while the item's status is 2.
        OkHttpDownloader.download(
            item.url,
            item.getFilePath(appContext),
            onProgress = { total, current->
                item.totalSize = total
                item.downloadedSize = current
                item.progress = if (total > 0) (current.toFloat()) / (total.toFloat()) else 0f
                onItemProgress(item)
            },
            onComplete = {
                // completed
                item.status = 3
                onItemCompleted(item)
            },
            onError = {
                if (it != 2) {
                    item.status = 5
                    onItemFailed(item)
                }
            },
            isCancelled = {
                stopFlag.get() || item.status == 2
            }
        )
    }


    fun addListener(listener: DownloadListener2) {
        // A listener already in the list is not added again, so each one is held at most once.
        if (listeners.contains(listener)) {
            return
        }

        listeners.add(listener)
    }

    fun removeListener(listener: DownloadListener2) {
        listeners.remove(listener)
    }

    protected fun startDownloads() {
        Logger2.log("WebDownloadJob", "doStartDownload")

        if (queue.isEmpty()) {
            Logger2.log("WebDownloadJob", "doStartDownload Empty")
            return
        }

        // Runs on the calling thread and downloads items one after another until the queue is
        // empty or stopFlag is set. Items offered while the loop runs are picked up as well.
        while (!stopFlag.get()) {
            val item = queue.poll()

            if (item != null) {
                downloadFile(item)
            } else {
                break
            }
        }
    }

    companion object {
        private fun createStopFlag() : AtomicBoolean {
            return AtomicBoolean(false)
        }

        private fun createPausedFlag() : AtomicBoolean {
            return AtomicBoolean(false)
        }

        private fun createQueue() : LinkedBlockingQueue<DownloadItem> {
            // The capacity of 1000 is what makes enqueueItem return false once the queue is full.
            return LinkedBlockingQueue(1000)
        }

        private fun createItemMap() : MutableMap<String, DownloadItem> {
            // Insertion-ordered map from downloadId to item.
            return linkedMapOf<String, DownloadItem>()
        }

        private fun createListenerList() : MutableList<DownloadListener2> {
            return arrayListOf<DownloadListener2>()
        }

        private fun createAppContext(): GlobalApp {
            return GlobalApp.getInstance()
        }
    }
}
