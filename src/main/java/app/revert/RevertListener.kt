package app.revert

/**
 * Progress of a revert (restore from the backup archive), called on the main thread.
 */
interface RevertListener {
    fun onRevertStarted(totalCount: Int, totalSize: Long)

    fun updateCountText(totalCount: Int, flowCount: Int)

    fun onRevertProgress(totalSize: Long, flowedSize: Long)

    fun onRevertFailed(retCode: Int)

    fun onRevertCompleted()
}
