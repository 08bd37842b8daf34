package app.transfer

/**
 * Receives ProgressMediaProcessor's reports on the main thread.
 */
interface ProcessListener {
    fun onProgress(totalCount: Int, flowCount: Int) {}

    fun onFinished() {}
}
