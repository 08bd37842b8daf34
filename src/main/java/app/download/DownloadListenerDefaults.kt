/*
 * Holds static, Java-callable notify helpers for a listener and an item. Both bodies are empty, so
 * calling them has no effect.
 */
package app.download

abstract class DownloadListenerDefaults {
    companion object {
        @JvmStatic
        fun notifyItemAdded(listener: DownloadListener2, item: DownloadItem) {
            
        }
        
        @JvmStatic
        fun notifyItemRemoved(listener: DownloadListener2, item: DownloadItem) {
            
        }
    }
}
