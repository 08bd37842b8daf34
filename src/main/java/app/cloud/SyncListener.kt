package app.cloud

import com.alvato.vault.modules.kernel.SMedia

/**
 * Hears CloudSyncService on the main thread. Every event defaults to doing nothing, so a listener
 * overrides only what it shows.
 */
interface SyncListener {
    fun onSyncStarted() {}

    /**
     * The number of media the upload pass has to send.
     */
    fun onProgress(progress: Int) {}

    /**
     * Upload progress or the finished upload of one media.
     */
    fun onMediaUpdated(media: SMedia) {}

    fun onMediaRemoved(media: SMedia) {}

    /**
     * One media starts uploading.
     */
    fun onMediaAdded(media: SMedia) {}

    fun onSyncFinished() {}

    /**
     * Sync was turned off.
     */
    fun onSyncCancelled() {}

    fun onError(errCode: Int) {}
}
