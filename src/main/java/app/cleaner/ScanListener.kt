/*
 * Receives scan lifecycle events; every method has an empty default body, so implementers override
 * only the events they handle.
 */
package app.cleaner

interface ScanListener {
    /**
     * 任务开启
     */
    fun onStarted() {}

    /**
     * 文件增加
     */
    fun onFilesAdded(list: List<FileItem>) {}

    /**
     * 文件移除
     */
    fun onFilesRemoved(list: List<FileItem>) {}


    /**
     * 扫描进度变化
     */
    fun onProgress(progress: Long) {}

    /**
     * 扫描完成
     */
    fun onCompleted(list: List<FileItem>) {}

    /**
     * 异常退出
     */
    fun onError(list: List<FileItem>) {}
}
