/*
 * Downloads queued media items from cloud storage into local files one at a time and reports each
 * stage through overridable hooks. runQueue drains the bounded queue on the calling thread. It
 * calls onBatchStart once, then onMediaBegin, downloadMedia and onMediaDownloaded for each item,
 * and ends with onAllComplete or onFinished. downloadMedia checks state, gets an access token,
 * checks free space and cloud metadata, streams into a "_temp" file and then moves that file to
 * the target path. cancelAll reaches a running loop through cancelFlag, the queue and the
 * connection that the download callback publishes. Subclasses supply totalCount and start the
 * worker.
 */
package app.cloud

import app.album.AlbumDao
import app.cloud.CloudUtils as CloudMediaRepository
import app.core.MainHandler
import app.drive.DriveApi
import app.googleauth.GoogleAuthHelper
import app.log.Logger2.loge
import app.media3.AppFileUtils
import app.media3.StorageUtils
import app.prefs.AppSettings
import app.util.disconnectSafely
import com.alvato.vault.app.GlobalApp
import com.alvato.vault.modules.kernel.SMedia
import java.io.File
import java.net.HttpURLConnection
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.atomic.AtomicBoolean

abstract class BaseCloudDownloader : MainHandler() {
    protected val app by lazy { GlobalApp.instance }
    /**
     * Set by cancelAll from any thread. It is read before each item, inside the download's abort
     * check, and after the transfer, where it turns any result into 1.
     */
    protected val cancelFlag = AtomicBoolean(false)
    protected val runningFlag = AtomicBoolean(false)
    /**
     * Capacity 1000, so offer returns false once 1000 items are waiting.
     */
    protected val queue = LinkedBlockingQueue<SMedia>(1000)
    @Volatile
    private var connection: HttpURLConnection? = null
    protected val listeners = mutableListOf<DownloadListener2>()
    protected var lastUpdateTime: Long = 0L
    abstract val totalCount: Int

    open fun cancelAll() {
        queue.clear()
        cancelFlag.set(true)
        connection?.disconnectSafely()
        connection = null
    }

    protected open fun onMediaStart(media: SMedia) {

    }

    protected open fun onMediaProgress(media: SMedia) {

    }

    protected open fun onMediaDownloaded(media: SMedia) {

    }

    protected open fun onAllComplete() {

    }

    protected open fun onFinished(code: Int) {

    }

    protected open fun onMediaBegin(count: Int) {

    }

    protected open fun onBatchStart(total: Int) {

    }

    protected open fun startWorker() {}
    protected open fun restartIfQueued(): Boolean {
        return false
    }

    // 0 = ready, 1 = canceled, 3 = cloud sync not available
    protected open fun checkState(): Int {
        if (cancelFlag.get()) {
            return 1
        }
        if (!CloudMediaRepository.isEnabled(app, false)) {
            return 3
        }

        return 0
    }

    protected fun downloadMedia(media: SMedia): Int {
        loge("BaseCloudDownloader", "doDownloadFile Start")

        // Progress is reset to zero before onMediaStart reports the item.
        media.aptLength = 0
        onMediaStart(media)

        var errorCode = checkState()
        if (errorCode != 0) {
            return errorCode
        }

        // A null token ends the item with -1, and the marker string "NeedPermission" ends it with
        // 102.
        val accessToken = GoogleAuthHelper.getAccessToken(app, AppSettings.getUserEmail()) ?: return -1
        if (accessToken == "NeedPermission") {
            return 102
        }

        val targetPath = media.getMediaPath(app)
        val targetSize = media.fileSize

        // not enough free space for the file
        if (!StorageUtils.hasEnoughSpaceForPath(app, targetSize, targetPath)) {
            return 104
        }

        // fetchMedia reports failures through the callback, which overwrites errorCode; that code
        // is what a null result returns.
        val driveFile = CloudMediaRepository.fetchMedia(accessToken, media.cloudId) {
            errorCode = it
        }
        if (driveFile == null) {
            return errorCode
        }
        // file was removed from the cloud
        if (driveFile.isDeleted) {
            return 101
        }

        // For example, "/x/a.jpg" is downloaded as "/x/a.jpg_temp" and only renamed once complete.
        val tempPath = "${targetPath}_temp"

        errorCode = DriveApi.resumableDownload(
            accessToken,
            media.cloudId,
            tempPath,
            targetSize, { downloaded, _ ->
                media.aptLength = downloaded
                this.onMediaProgress(media)
            }, {
                // Abort predicate: the transfer stops as soon as the downloader is canceled or
                // cloud sync is no longer enabled.
                this.checkState() != 0
            }, {
                this.connection = it
            })
        if (cancelFlag.get()) {
            errorCode = 1
        }
        if (errorCode != 0) {
            return errorCode
        }

        val tempFile = File(tempPath)
        // If the item's album no longer exists, the temp file is deleted, so neither branch below
        // runs and errorCode stays as returned by the download.
        if (!AlbumDao.existsByUid(media.albumId)) {
            tempFile.delete()
        }
        // Only a temp file of exactly fileSize is promoted; a file of any other length is left in
        // place and the item fails with -1.
        if (tempFile.exists() && tempFile.length() == targetSize) {
            val renameFile = File(targetPath)

            if (tempFile.renameTo(renameFile)) {
                loge("BaseCloudDownloader", "renameTo Success")
            } else {
                loge("BaseCloudDownloader", "renameTo Failed")
                // When rename fails, the bytes are copied instead, and the temp file is removed
                // only after a successful copy.
                val copyResult = AppFileUtils.copyFileWithCancel(tempPath, targetPath)
                if (copyResult) {
                    tempFile.delete()
                } else {
                    errorCode = -1
                }
            }

            renameFile.setLastModified(media.dateToken)
        } else if (tempFile.exists()) {
            errorCode = -1
        }

        return errorCode
    }

    protected fun runQueue() {
        loge("BaseCloudDownloader", "doStartDownload")

        if (queue.isEmpty()) {
            loge("BaseCloudDownloader", "doStartDownload Empty")
            return
        }

        // queueCount is a snapshot for onBatchStart; items enqueued later are still polled by the
        // same loop.
        val queueCount = queue.size
        onBatchStart(queueCount)

        // Starts at -1, so a loop canceled before its first download reports onFinished(-1).
        var errorCode = -1

        while (true) {
            if (cancelFlag.get()) {
                break
            }

            val media = queue.poll()
            if (media == null) {
                break
            }

            onMediaBegin(totalCount)

            errorCode = downloadMedia(media)
            // The first failure stops the batch. For example, with three items where the second
            // returns 104, only the first gets onMediaDownloaded, onFinished(104) follows, and the
            // third stays queued.
            if (errorCode != 0) {
                break
            }

            onMediaDownloaded(media)
        }

        if (errorCode == 0 && queueCount > 0) {
            onAllComplete()
        } else {
            onFinished(errorCode)
        }
    }

    fun addListener(listener: DownloadListener2) {
        // Duplicates are ignored, so each listener receives each event once.
        if (listeners.contains(listener)) {
            return
        }

        listeners.add(listener)
    }

    fun removeListener(listener: DownloadListener2) {
        listeners.remove(listener)
    }

}
