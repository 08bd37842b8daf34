/*
 * Runs a media restore as a RestoreJob and relays each progress callback to an optional
 * RestoreListener. Every relay is posted through handler. onPrepare starts the work: it is guarded
 * by runningFlag and runs doRestoreMedia on the IO dispatcher inside a coroutine launched on Main.
 * Afterwards it clears both flags and broadcasts that the restore has finished. onStart resets the
 * counters for each run.
 */
package app.beltato

import android.content.Context
import app.prefs.AppBroadcasts
import app.prefs.ConfigPrefs
import com.alvato.vault.modules.kernel.SMedia
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import restore.RestoreListener

class MediaMigrationJob(context: Context) : RestoreJob(context) {
    /**
     * Set in onStart, while completedBytes grows with each onBytesCopied. For example, with a
     * total of 1000 and copies of 300 and 200, the listener sees (1000, 300) and then (1000, 500).
     */
    private var totalBytes: Long = 0
    private var completedBytes: Long = 0

    private var totalCount: Int = 0
    private var doneCount: Int = 0
    var listener: RestoreListener?=null

    override fun onBytesCopied(bytes: Long) {
        super.onBytesCopied(bytes)

        completedBytes += bytes
        handler.post {
            listener?.onRestoreProgress(totalBytes, completedBytes)
        }
    }

    /**
     * The real-restore preference is set only when the run was not cancelled, but the listener is
     * told the restore completed either way.
     */
    override fun onSuccess() {
        super.onSuccess()
        if (!cancelFlag.get()) {
            ConfigPrefs.setRealRestoreYet(true)
        }
        handler.post {
            listener?.onRestoreCompleted()
        }
    }

    override fun onItemProgress(totalCount: Int, doneCount: Int) {
        super.onItemProgress(totalCount, doneCount)

        this.totalCount = totalCount
        this.doneCount = doneCount
        handler.post {
            listener?.updateCountText(totalCount, doneCount)
        }
    }

    override fun onError(code: Int) {
        super.onError(code)
        handler.post {
            listener?.onRestoreFailed(code)
        }
    }

    override fun onStart(totalCount: Int, totalSize: Long) {
        super.onStart(totalCount, totalSize)

        this.totalCount = totalCount
        this.totalBytes = totalSize

        this.doneCount = 0
        this.completedBytes = 0

        handler.post {
            listener?.onRestoreStarted(totalCount, totalSize)
        }
    }

    override fun onPrepare(medias: List<SMedia>) {
        super.onPrepare(medias)

        // A call made while a restore is running is ignored, so its media list is dropped.
        if (runningFlag.get()) return

        runningFlag.set(true)
        cancelFlag.set(false)

        GlobalScope.launch(Dispatchers.Main) {
            withContext(Dispatchers.IO) {
                doRestoreMedia(medias)
            }
            // Both flags are reset only after doRestoreMedia returns, and the finish broadcast is
            // sent even after a cancellation.
            runningFlag.set(false)
            cancelFlag.set(false)
            AppBroadcasts.sendDataRestoreFinish()
        }
    }
}
