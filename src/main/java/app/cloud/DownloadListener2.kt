package app.cloud

import com.alvato.vault.modules.kernel.SMedia

/**
 * Hears CloudDownloader's batch on the main thread. Every event defaults to doing nothing, so a
 * listener overrides only what it shows.
 */
interface DownloadListener2 {
    fun onBatchStart(total: Int, completed: Int) {}

    fun onMediaBegin(count: Int, completed: Int) {}

    fun onMediaStart(media: SMedia) {}

    fun onMediaProgress(media: SMedia) {}

    fun onMediaDownloaded(media: SMedia) {}

    fun onAllComplete() {}

    /**
     * The batch stopped on an error; code is the failure code.
     */
    fun onFinished(code: Int) {}
}
