package app.download

/**
 * Hears WebDownloadManager's item changes. Both events default to doing nothing.
 */
interface DownloadListener2 {
    /**
     * The item was taken off the download list.
     */
    fun onItemQueued(item: DownloadItem) {}

    /**
     * The item's state or progress changed.
     */
    fun onItemUpdated(item: DownloadItem) {}
}
