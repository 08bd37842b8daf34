package app.cleaner

/**
 * Screen side of CleanerPresenter: the scan lists arrive through the ScanListener callbacks, the
 * running total and the end of the scan through the two below.
 */
interface CleanerView : ScanListener {
    /**
     * 已扫描总大小变化
     */
    fun onSizeChanged(totalSize: Long) {}

    /**
     * 扫描完成
     */
    fun onCleanCompleted() {}
}
