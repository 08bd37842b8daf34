package app.revert

/**
 * Progress of a backup run, called on the main thread; each method does nothing unless overridden.
 */
interface BackupCallback {
    fun onJobStarted(totalCount: Int, totalBytes: Long) {}

    fun onJobCompleted() {}

    fun onJobFailed(retCode: Int) {}

    fun onBytesChanged(totalBytes: Long, flowBytes: Long) {}

    fun onFlowCountChanged(totalCount: Int, flowCount: Int) {}
}
