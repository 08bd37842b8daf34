package download

/**
 * Hears a CallbackDownloadTask on the main thread. Every event defaults to doing nothing.
 */
interface DownloadListener {
    fun onDownloadProgress(totalLen: Long, readLen: Long) {}

    fun onDownloadError(errCode: Int) {}

    fun onFinished() {}
}
