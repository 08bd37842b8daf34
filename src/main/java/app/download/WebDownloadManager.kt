/*
 * Runs web downloads as one lazily created DownloadJob subclass, keeping the database,
 * notifications and listeners in step with each item's state. Every override calls the base
 * handler first and then saves or deletes the row. For start, progress, completion and failure, it
 * posts the listener and notification updates to the main handler. Notification actions arrive as
 * broadcasts and go to the same handlers. onReset starts a background download pass, and
 * pausedFlag lets only one pass run at a time.
 */
package app.download

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import app.core.MainHandler
import app.log.Logger2
import app.prefs.NotificationHelper
import app.resources.StringIds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class WebDownloadManager private constructor(): DownloadJob() {

    companion object {
        private val instanceLazy = lazy { WebDownloadManager() }
        val instance: WebDownloadManager
            get() = instanceLazy.value
    }

    init {
        try {
            val intentFilter = IntentFilter()
            intentFilter.addAction("com.alvato.vault.ACTION_WEB_DOWNLOAD_CANCEL")
            intentFilter.addAction("com.alvato.vault.ACTION_WEB_DOWNLOAD_PAUSE")
            intentFilter.addAction("com.alvato.vault.ACTION_WEB_DOWNLOAD_RESUME")
            appContext.registerReceiver(receiver, intentFilter)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onItemQueued(downloadItem: DownloadItem) {
        super.onItemQueued(downloadItem)
        // The item is removed, set to status 2, its row deleted and its notification cancelled, so
        // loadDownloads cannot read it back from the database.
        removeItem(downloadItem)
        downloadItem.status = 2
        WebDownloadDao.deleteByUid(downloadItem.downloadId)
        NotificationHelper.cancelNotificationById(appContext, downloadItem.fileType)
        listeners.forEach { it.onItemQueued(downloadItem) }
    }

    override fun onItemsUpdated(items: List<DownloadItem>) {
        super.onItemsUpdated(items)
        items.forEach {
            // Only tracked items leave the queue and the map, and the notification is cancelled
            // only when status was 1. The rows of all the given items are deleted either way.
            if (itemMap.containsKey(it.downloadId)) {
                queue.remove(it)
                itemMap.remove(it.downloadId)
                if (it.status == 1) {
                    it.status = 2
                    NotificationHelper.cancelNotificationById(appContext, it.fileType)
                } else {
                    it.status = 2
                }
            }
            WebDownloadDao.deleteByUid(it.downloadId)
        }
    }

    override fun onItemPaused(downloadItem: DownloadItem) {
        super.onItemPaused(downloadItem)
        // If enqueueItem returns false, no pass is started; otherwise onReset starts one.
        if (!enqueueItem(downloadItem)) {
            return
        }
        onReset()
    }

    override fun onItemCompleted(downloadItem: DownloadItem) {
        super.onItemCompleted(downloadItem)
        // The row is written on the calling thread before the listeners and the notification run
        // on the main handler.
        WebDownloadDao.update(downloadItem)
        MainHandler.handlerOf(this).post {
            listeners.forEach { it.onItemUpdated(downloadItem) }
            notifyCompleted(downloadItem)
        }
    }

    override fun onItemFailed(downloadItem: DownloadItem) {
        super.onItemFailed(downloadItem)
        WebDownloadDao.update(downloadItem)
        MainHandler.handlerOf(this).post {
            listeners.forEach { it.onItemUpdated(downloadItem) }
            notifyFailed(downloadItem)
        }
    }

    override fun onItemProgress(downloadItem: DownloadItem) {
        super.onItemProgress(downloadItem)
        MainHandler.handlerOf(this).post {
            listeners.forEach { it.onItemUpdated(downloadItem) }
            val now = System.currentTimeMillis()
            // lastBytes holds the time of the last notification refresh. Listeners see every
            // update, but the notification changes at most once per 1000 ms: an update 400 ms
            // after a refresh is skipped, and one 1000 ms after is shown.
            if (now - lastBytes >= 1000) {
                lastBytes = now
                updateNotification(downloadItem)
            }
        }
    }

    override fun onItemStarted(downloadItem: DownloadItem) {
        super.onItemStarted(downloadItem)
        WebDownloadDao.update(downloadItem)
        MainHandler.handlerOf(this).post {
            listeners.forEach { it.onItemUpdated(downloadItem) }
            updateNotification(downloadItem)
        }
    }

    override fun onItemCancelled(downloadItem: DownloadItem) {
        super.onItemCancelled(downloadItem)
        // Unlike completion and failure, the listeners here are called directly on the current
        // thread rather than posted.
        downloadItem.status = 2
        WebDownloadDao.update(downloadItem)
        NotificationHelper.showWebDownloadFailedNotification(appContext, downloadItem)
        listeners.forEach { it.onItemUpdated(downloadItem) }
    }

    override fun onItemDeleted(downloadItem: DownloadItem) {
        super.onItemDeleted(downloadItem)
        // Only when enqueueItem accepts the item is it reset to status 0, saved, and the pass
        // restarted.
        if (enqueueItem(downloadItem)) {
            downloadItem.status = 0
            WebDownloadDao.update(downloadItem)
            onReset()
            updateNotification(downloadItem)
            listeners.forEach { it.onItemUpdated(downloadItem) }
        }
    }

    override fun onReset() {
        super.onReset()
        Logger2.debug("WebDownloadJob", "startDownload")
        // pausedFlag stays set from launch until startDownloads returns, so a call during a pass
        // returns here instead of starting a second one.
        if (pausedFlag.get()) {
            return
        }
        pausedFlag.set(true)
        stopFlag.set(false)
        GlobalScope.launch(Dispatchers.Main) {
            withContext(Dispatchers.IO) {
                startDownloads()
            }
            pausedFlag.set(false)
        }
    }

    fun notifyCompleted(downloadItem: DownloadItem) {
        NotificationHelper.showWebDownloadDoneNotification(appContext, downloadItem.fileType, downloadItem.fileName, downloadItem.getProgressText(appContext));
    }

    override fun onReceive2(context: Context, intent: Intent) {
        super.onReceive2(context, intent)
        // A missing or unknown EXTRA_FILE_ID finds no item, and the broadcast is ignored.
        val item = findItem(intent.getStringExtra("EXTRA_FILE_ID") ?: "") ?: return
        // The cancel action goes to onItemQueued, pause goes to onItemCancelled and resume goes to
        // onItemDeleted.
        when (intent.action) {
            "com.alvato.vault.ACTION_WEB_DOWNLOAD_CANCEL" -> {
                onItemQueued(item)
            }

            "com.alvato.vault.ACTION_WEB_DOWNLOAD_PAUSE" -> {
                onItemCancelled(item)
            }
            "com.alvato.vault.ACTION_WEB_DOWNLOAD_RESUME" -> {
                onItemDeleted(item)
            }
        }
    }

    fun notifyFailed(item: DownloadItem) {
        // Failure reuses the done notification, with the failed text in place of the progress
        // text.
        NotificationHelper.showWebDownloadDoneNotification(appContext, item.fileType, item.fileName, appContext.getString(StringIds.downloadFailed))
    }

    fun updateNotification(item: DownloadItem) {
        NotificationHelper.showWebDownloadProgressNotification(appContext, item)
    }

}
