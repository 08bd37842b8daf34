/*
 * Singleton that runs the base download loop and turns its hooks into listener callbacks posted to
 * the handler, plus a progress notification. Items enter through enqueue or enqueueAll. These skip
 * items without a cloudId or already queued or current, count them in totalCount and call
 * startWorker. startWorker runs runQueue on the app's serial executor, guarded by runningFlag, and
 * starts another run if items remain afterwards. totalCount, completedCount and currentMedia are
 * reset on cancel, completion and failure. Receivers registered at construction cancel everything
 * on a cancel click, an auth error, sync being closed, or a files-changed event that removed a
 * queued item's record.
 */
package app.cloud

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.SystemClock
import android.text.format.Formatter
import app.album.MediaDao
import app.cloud.CloudUtils as CloudMediaRepository
import app.log.Logger2.loge
import app.prefs.AppBroadcasts
import app.prefs.NotificationHelper
import app.util.executeWithExecutor
import app.util.CallbackAsyncTask
import com.google.android.exoplayer2.core.R
import com.alvato.vault.app.GlobalApp
import com.alvato.vault.modules.kernel.SMedia

class CloudDownloader private constructor() : BaseCloudDownloader() {
    /**
     * Counts items accepted by enqueue since the last reset; onBatchStart replaces it with the
     * queue size when a run begins.
     */
    override var totalCount = 0
        private set
    private var completedCount = 0
    /**
     * SMedia.empty() acts as the "nothing in progress" value and is compared with == throughout.
     */
    private var currentMedia: SMedia = SMedia.empty()

    private val cancelReceiver by lazy {
        object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                this@CloudDownloader.onReceive2(context, intent)
            }
        }
    }

    companion object {
        val instance: CloudDownloader by lazy { CloudDownloader() }
    }

    /**
     * Registers one receiver twice: with the app context for the cancel action, and through
     * AppBroadcasts for three other actions; all of them reach onReceive2. A registration failure
     * is only printed.
     */
    init {
        try {
            IntentFilter().apply {
                addAction("com.alvato.vault.ACTION_CLICK_DOWNLOAD_CANCEL")

                app.registerReceiver(cancelReceiver, this)
            }

            IntentFilter().apply {
                addAction("com.alvato.vault.ACTION_FILES_CHANGED")
                addAction("com.alvato.vault.ACTION_GOOGLE_AUTH_ERROR")
                addAction("com.alvato.vault.ACTION_CLOUD_SYNC_CLOSED")

                AppBroadcasts.registerReceiver2(cancelReceiver, this)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    fun updateProgressNotification(media: SMedia) {
        // Progress is in thousandths of the current item's size. For example, 250 KB of 1000 KB
        // gives 0.25 × 1000 = 250. With a fileSize of 0, float division yields Infinity or NaN,
        // which toInt turns into Int.MAX_VALUE or 0.
        val progress = (media.aptLength.toFloat() / currentMedia.fileSize * 1000).toInt()
        val desc = "${Formatter.formatFileSize(app, media.aptLength)}/${Formatter.formatFileSize(app, currentMedia.fileSize)}"

        NotificationHelper.showDownloadProgressNotification(
            app,
            totalCount,
            completedCount,
            progress,
            desc
        )
    }

    fun showDownloadNotification() {
        val desc = app.getString(R.string.exo_download_description)
        val status = app.getString(R.string.exo_download_completed)
        NotificationHelper.showCloudSyncNotification(app, desc, status)
    }

    override fun cancelAll() {
        super.cancelAll()

        // After the base class clears the queue and raises the flag, the notification is removed
        // and the counters are cleared.
        NotificationHelper.cancelSyncNotification(app)
        currentMedia = SMedia.empty()
        totalCount = 0
        completedCount = 0
    }

    override fun onMediaDownloaded(media: SMedia) {
        super.onMediaDownloaded(media)

        // Hooks run on the worker thread, so listener calls are posted to the handler's thread.
        handler.post {
            listeners.forEach {
                it.onMediaDownloaded(media)
            }
        }
    }

    override fun onMediaProgress(media: SMedia) {
        super.onMediaProgress(media)
        // Progress events after a cancel are dropped, so the notification isn't shown again once
        // it has been canceled.
        if (cancelFlag.get()) {
            return
        }

        handler.post {
            listeners.forEach {
                it.onMediaProgress(media)
            }

            // Throttles the notification to once per 1000 ms while listeners get every event. For
            // example, callbacks at 0, 400 and 1100 ms after the last update refresh it at 1100
            // only.
            val now: Long = System.currentTimeMillis()
            val duration = now - lastUpdateTime
            if (duration >= 1000) {
                lastUpdateTime = now
                updateProgressNotification(media)
            }
        }
    }

    override fun onMediaStart(media: SMedia) {
        super.onMediaStart(media)
        // currentMedia is set before the cancel check, so isQueued and hasCloudMediaQueued still
        // see the item during a canceled run.
        currentMedia = media

        if (cancelFlag.get()) {
            return
        }

        handler.post {
            updateProgressNotification(media)

            listeners.forEach {
                it.onMediaStart(media)
            }
        }
    }

    override fun onAllComplete() {
        super.onAllComplete()
        totalCount = 0
        completedCount = 0
        currentMedia = SMedia.empty()

        handler.post {
            showDownloadNotification()

            listeners.forEach {
                it.onAllComplete()
            }
        }
    }

    override fun onFinished(code: Int) {
        super.onFinished(code)
        totalCount = 0
        completedCount = 0
        currentMedia = SMedia.empty()

        // file was removed from the cloud
        if (code == 101) {
            // Resets the automatic sync time to 0 and clears the stored sync tag.
            CloudPrefs.setAutoSyncTime(app, 0L)
            CloudPrefs.clearSyncTag(app)
        }

        handler.post {
            showFailure(code)

            listeners.forEach {
                it.onFinished(code)
            }
        }
    }

    override fun onMediaBegin(count: Int) {
        super.onMediaBegin(count)
        // Incremented as each item begins, so it is the 1-based position of the item in progress;
        // for example, the third item reports 3.
        completedCount++

        handler.post {
            listeners.forEach {
                it.onMediaBegin(count, completedCount)
            }
        }
    }

    override fun onBatchStart(total: Int) {
        super.onBatchStart(total)
        // Overwrites totalCount with the queue size taken when the run began.
        totalCount = total
        completedCount = 0

        handler.post {
            listeners.forEach {
                it.onBatchStart(total, completedCount)
            }
        }
    }

    override fun restartIfQueued(): Boolean {
        super.restartIfQueued()
        if (queue.isEmpty()) {
            return false
        }
        loge("CloudDownloader", "restartDownload")
        startWorker()
        return true
    }

    override fun startWorker() {
        super.startWorker()

        loge("CloudDownloader", "startDownload")
        // While a run is active, new items are picked up by its loop or by restartIfQueued after
        // it ends.
        if (runningFlag.get()) {
            return
        }
        runningFlag.set(true)
        cancelFlag.set(false)

        CallbackAsyncTask().apply {
            setPreExecuteBlock {}
            setBackgroundBlock {
                // Waits 300 ms on the background thread before draining the queue.
                SystemClock.sleep(300)

                this@CloudDownloader.runQueue()
            }
            setPostExecuteBlock {
                // Clears runningFlag before restarting. If a failure left items queued, a new run
                // begins; after cancelAll the queue is empty and nothing restarts.
                runningFlag.set(false)
                restartIfQueued()
                loge("CloudDownloader", "Download End")
            }

            executeWithExecutor(GlobalApp.instance.getSerialExecutor())
        }
    }

    fun enqueue(media: SMedia) {
        if (media.cloudId.isEmpty()) {
            return
        }
        if (isQueued(media)) {
            return
        }

        // When 1000 items are already waiting, the new item is dropped without counting it.
        if (!queue.offer(media)) {
            return
        }
        totalCount++
        startWorker()

        // Shows the item in progress if there is one, otherwise the item just added.
        if (currentMedia == SMedia.empty()) {
            updateProgressNotification(media)
        } else {
            updateProgressNotification(currentMedia)
        }
    }

    fun enqueueAll(medias: List<SMedia>) {
        medias.forEach {
            if (it.cloudId.isEmpty()) {
                return@forEach
            }
            if (isQueued(it)) {
                return@forEach
            }

            // queue is full: skip the item
            if (!queue.offer(it)) {
                return@forEach
            }
            totalCount++
        }

        startWorker()
    }

    fun syncListener(listener: DownloadListener2): Boolean {
        // Replays the batch start and the current item to a newly attached listener, returning
        // true only while a download is in progress.
        if (this.totalCount > 0 && this.currentMedia != SMedia.empty()) {
            listener.onBatchStart(this.totalCount, completedCount)
            listener.onMediaStart(this.currentMedia)
            return true
        }

        return false
    }

    override fun onReceive2(context: Context, intent: Intent) {
        super.onReceive2(context, intent)

        when (intent.action) {
            "com.alvato.vault.ACTION_CLICK_DOWNLOAD_CANCEL" -> {
                cancelAll()
            }
            "com.alvato.vault.ACTION_FILES_CHANGED" -> {
                // Cancels only if the current or a queued item's uid is missing from the media
                // table.
                if (hasCloudMediaQueued()) {
                    cancelAll()
                }
            }
            "com.alvato.vault.ACTION_GOOGLE_AUTH_ERROR", "com.alvato.vault.ACTION_CLOUD_SYNC_CLOSED" -> {
                cancelAll()
            }
        }
    }

    fun hasCloudMediaQueued(): Boolean {
        if (
            (currentMedia != SMedia.empty()) &&
            MediaDao.isUidMissing(currentMedia.uid)
        ) {
            return true
        }

        return queue.any {
            MediaDao.isUidMissing(it.uid)
        }
    }

    fun isQueued(media: SMedia): Boolean {
        // Queue membership relies on SMedia equality, and the in-progress item also counts as
        // queued.
        return queue.contains(media) || media == currentMedia
    }

    fun showFailure(code: Int) {
        val desc = app.getString(R.string.exo_download_failed)
        val status = CloudMediaRepository.getErrorMessage(app, code)
        // An empty message for the code removes the notification instead of showing a failure.
        if (status.isEmpty()) {
            NotificationHelper.cancelSyncNotification(app)
            return
        }

        NotificationHelper.showCloudSyncNotification(app, desc, status)
    }
}
