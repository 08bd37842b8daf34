/*
 * Runs a DownloadTask on a coroutine and forwards its progress, completion and error events to
 * listener through handler.post. The listener therefore runs on that handler's thread rather than
 * on the IO thread doing the download.
 */
package download

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CallbackDownloadTask(downloadUrl: String, savePath: String) : DownloadTask(
    downloadUrl,
    savePath
) {

    override fun onError(errCode: Int) {
        super.onError(errCode)
        // The downloader reports a cancel as an error; this flag check keeps that error from
        // reaching the listener.
        if (getCancelFlag().get()) {
            return
        }
        handler.post {
            listener?.onDownloadError(errCode)
        }
    }

    override fun onProgress(total: Long, downloaded: Long) {
        super.onProgress(total, downloaded)
        handler.post {
            listener?.onDownloadProgress(total, downloaded)
        }
    }

    override fun onComplete() {
        super.onComplete()
        handler.post {
            listener?.onFinished()
        }
    }

    override fun onStart() {
        super.onStart()
        // Ignores a second start while one is running, and clears the cancel flag so an earlier
        // cancel does not stop the new run.
        if (startingFlag1.get()) {
            return
        }
        startingFlag1.set(true)
        getCancelFlag().set(false)
        GlobalScope.launch(Dispatchers.Main) {
            withContext(Dispatchers.IO) {
                // startDownload blocks until the transfer ends, so startingFlag1 is cleared only
                // after it finishes.
                delay(500)
                startDownload()
            }
            startingFlag1.set(false)
        }
    }
}
