/*
 * Runs cloud sync as one shared job, driven by app broadcasts and base-class callbacks. Atomic
 * flags coordinate the work: stopped holds the auto-sync setting, syncing marks a running task,
 * finished queues one follow-up sync, and cancelled suppresses completion updates. onPause queues
 * an upload pass and onResume queues a sync pass on the app's serial executor. Their post-execute
 * blocks clear the flags and call onResume again if a request arrived in the meantime. Progress
 * and result callbacks are posted to the handler, where they notify listeners and update the sync
 * notification.
 */
package app.cloud

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.text.format.Formatter
import app.log.Logger2
import app.prefs.AppBroadcasts
import app.prefs.ConfigPrefs
import app.prefs.NotificationHelper
import app.resources.StringIds
import app.util.executeWithExecutor
import app.util.CallbackAsyncTask
import com.alvato.vault.app.GlobalApp
import com.alvato.vault.modules.kernel.SMedia

class CloudSyncService private constructor() : BaseCloudJob() {
    companion object {
        /**
         * The lazy delegate builds the instance on first access, so the receiver registration in
         * init happens once.
         */
        private val lazyInstance = lazy { CloudSyncService() }
        val instance get() = lazyInstance.value
    }

    /**
     * Total upload count from onUploadTotal, passed to the progress notice; reset to 0 when
     * uploading ends or fails.
     */
    private var progress = 0

    private class FlushRunnable : Runnable {
        override fun run() {
            AppBroadcasts.sendCloudSyncFinish()
        }
    }

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            onReceive2(context, intent)
        }
    }

    init {
        val filter = IntentFilter()
        filter.addAction("com.alvato.vault.ACTION_FILES_CHANGED")
        filter.addAction("com.alvato.vault.ACTION_ALBUM_CHANGED")
        filter.addAction("com.alvato.vault.ACTION_NET_STATE_CHANGED")
        filter.addAction("com.alvato.vault.ACTION_GOOGLE_AUTH_ERROR")
        AppBroadcasts.registerReceiver2(receiver, filter)
        // stopped starts out equal to the saved auto-sync setting, and both start paths return
        // early while it is false.
        stopped.set(CloudPrefs.isAutoSync(app))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Turns auto-sync back on, clears its schedule and sync tag, tells listeners, and then
        // starts a sync pass at once.
        stopped.set(true)
        CloudPrefs.setAutoSync(app, true)
        CloudPrefs.setAutoSyncTime(app, 0)
        CloudPrefs.clearSyncTag(app)
        listeners.forEach { it.onSyncStarted() }
        onResume()
    }

    override fun onSyncDone() {
        super.onSyncDone()
        handler.post(FlushRunnable())
    }

    override fun onMediaUploaded(media: SMedia) {
        super.onMediaUploaded(media)
        handler.post {
            listeners.forEach { it.onMediaUpdated(media) }
        }
    }

    override fun onMediaProgress(media: SMedia) {
        super.onMediaProgress(media)
        handler.post {
            listeners.forEach { it.onMediaUpdated(media) }
            // Refresh the progress notification at most once per second
            val now = System.currentTimeMillis()
            // resumeOffset holds the time of the last notice refresh: a callback 600 ms after it
            // is skipped, and one 1000 ms after it redraws.
            if (now - resumeOffset >= 1000) {
                resumeOffset = now
                showProgressNotice(media)
            }
        }
    }

    override fun onUploadBegin(media: SMedia) {
        super.onUploadBegin(media)
        handler.post {
            showProgressNotice(media)
            listeners.forEach { it.onMediaAdded(media) }
        }
    }

    override fun onUploadAllDone() {
        super.onUploadAllDone()
        progress = 0
        // A cancelled run still resets progress but skips the start notice and onSyncFinished.
        if (cancelled.get()) return
        handler.post {
            showStartNotice()
            listeners.forEach { it.onSyncFinished() }
        }
    }

    override fun onUploadFailed(errCode: Int) {
        super.onUploadFailed(errCode)
        progress = 0
        handler.post {
            showErrorNotice(errCode)
            listeners.forEach { it.onError(errCode) }
        }
    }

    override fun onUploadTotal(totalCount: Int) {
        super.onUploadTotal(totalCount)
        progress = totalCount
        if (cancelled.get()) return
        handler.post {
            listeners.forEach { it.onProgress(totalCount) }
        }
    }

    override fun onPrepare() {
        super.onPrepare()
        Logger2.log("CloudJob", "autoSync")
        // No automatic pass runs until ConfigPrefs.realRestoreYet is set.
        if (!ConfigPrefs.realRestoreYet) {
            Logger2.log("CloudJob", "RealRestoreYet NO")
            return
        }
        // This runs only when auto-sync is on, no task is running and cloud sync is enabled. If
        // the schedule is due, a new time is stamped and a sync pass runs; otherwise only an
        // upload pass runs.
        if (stopped.get() && !syncing.get() && CloudUtils.isEnabled(app)) {
            if (CloudPrefs.isAutoSyncDue(app)) {
                CloudPrefs.setAutoSyncTime(app)
                onResume()
            } else {
                onPause()
            }
        }
    }

    override fun cancel() {
        super.cancel()
        NotificationHelper.cancelSyncNotification(app)
    }

    override fun onPause() {
        super.onPause()
        Logger2.log("CloudJob", "startPush")
        if (!stopped.get()) return
        // While a task is running, the request is recorded in finished instead of starting a
        // second task; the post-execute block then calls onResume once.
        if (syncing.get()) {
            finished.set(true)
            return
        }
        syncing.set(true)
        cancelled.set(false)
        val task = CallbackAsyncTask()
        task.setPreExecuteBlock {}
        task.setBackgroundBlock { startPush() }
        task.setPostExecuteBlock {
            syncing.set(false)
            cancelled.set(false)
            AppBroadcasts.sendCloudTaskFinish()
            if (finished.get()) {
                finished.set(false)
                onResume()
            }
        }
        task.executeWithExecutor(GlobalApp.instance.getSerialExecutor())
    }

    override fun onResume() {
        super.onResume()
        Logger2.log("CloudJob", "startSync")
        if (!stopped.get()) return
        if (syncing.get()) {
            finished.set(true)
            return
        }
        syncing.set(true)
        cancelled.set(false)
        val task = CallbackAsyncTask()
        task.setPreExecuteBlock {}
        task.setBackgroundBlock { startSync() }
        // This runs after startSync returns. Clearing syncing before finished is checked lets the
        // follow-up onResume start a new task instead of queueing itself again.
        task.setPostExecuteBlock {
            syncing.set(false)
            cancelled.set(false)
            AppBroadcasts.sendCloudTaskFinish()
            if (finished.get()) {
                finished.set(false)
                onResume()
            }
        }
        task.executeWithExecutor(GlobalApp.instance.getSerialExecutor())
    }

    override fun onFinish() {
        super.onFinish()
        // With stopped off and auto-sync saved as false, later onPause and onResume calls return
        // at once until onDestroy turns it back on.
        stopped.set(false)
        CloudPrefs.setAutoSync(app, false)
        cancel()
        listeners.forEach { it.onSyncCancelled() }
        AppBroadcasts.sendCloudSyncClosed()
    }

    fun showErrorNotice(errCode: Int) {
        val title = app.getString(StringIds.errorNoticeTitle)
        val content = CloudUtils.getErrorMessage(app, errCode)
        // An error code with no message clears the notification instead of showing an empty one.
        if (content.isEmpty()) {
            NotificationHelper.cancelSyncNotification(app)
        } else {
            NotificationHelper.showCloudSyncResultNotification(app, title, content)
        }
    }

    fun showProgressNotice(media: SMedia) {
        val totalSize = media.obtainRealFileSize(app)
        val apsSize = media.aptLength
        val apsCount = media.aptIndex + 1
        val apsSizeS = Formatter.formatFileSize(app, apsSize)
        val totalSizeS = Formatter.formatFileSize(app, totalSize)
        val content = "$apsSizeS/$totalSizeS"
        // Progress is in tenths of a percent: 250 KB sent of 1000 KB gives 250 out of 1000.
        val current = apsSize.toFloat() / totalSize * 1000f
        NotificationHelper.showCloudSyncProgressNotification(app, progress, apsCount, current.toInt(), content)
    }

    fun showStartNotice() {
        val title = app.getString(StringIds.startNoticeTitle)
        val content = app.getString(StringIds.startNoticeContent)
        NotificationHelper.showCloudSyncResultNotification(app, title, content)
    }

    override fun onReceive2(context: Context, intent: Intent) {
        super.onReceive2(context, intent)
        when (intent.action) {
            "com.alvato.vault.ACTION_FILES_CHANGED" -> {
                CloudPrefs.setAutoSyncTime(context, 0)
                cancel()
                onResume()
            }
            "com.alvato.vault.ACTION_NET_STATE_CHANGED" -> {
                // On a network change, an upload pass starts only when no task is running and
                // checkNetworkState returns 0.
                if (!syncing.get() && checkNetworkState() == 0) {
                    onPause()
                }
            }
            "com.alvato.vault.ACTION_ALBUM_CHANGED" -> {
                onPause()
            }
            "com.alvato.vault.ACTION_GOOGLE_AUTH_ERROR" -> {
                // An auth error shuts sync down fully through onFinish, which also saves auto-sync
                // as off.
                onFinish()
            }
        }
    }
}
