/*
 * Holds handlers for DownloadListener2 events, each taking the listener as its first argument.
 * Every body is empty, so calling any of them changes nothing.
 */
package app.cloud

import com.alvato.vault.modules.kernel.SMedia

object TransferListenerDefaults {
    fun onDownloadStart(listener: DownloadListener2, media: SMedia) {
    }

    fun onDownloadSuccess(listener: DownloadListener2, media: SMedia) {
    }

    fun onDownloadFailed(listener: DownloadListener2, media: SMedia) {
    }

    fun onDownloadCancel(listener: DownloadListener2) {
    }

    fun onDownloadError(listener: DownloadListener2, code: Int) {
    }

    fun onDownloadProgress(listener: DownloadListener2, done: Int, total: Int) {
    }

    fun onDownloadStatus(listener: DownloadListener2, success: Int, failed: Int) {
    }
}
