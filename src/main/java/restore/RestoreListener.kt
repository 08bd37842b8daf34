package restore

/**
 * Progress of a restore from the SD copies, posted on the main thread.
 */
interface RestoreListener {
    fun onRestoreStarted(totalCount: Int, totalSize: Long)
    fun updateCountText(totalCount: Int, flowCount: Int)
    fun onRestoreProgress(totalSize: Long, flowedSize: Long)
    fun onRestoreCompleted()
    fun onRestoreFailed(retCode: Int)
}
