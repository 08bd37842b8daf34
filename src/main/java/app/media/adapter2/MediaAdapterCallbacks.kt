package app.media.adapter2

/**
 * No-op handlers for BaseMediaAdapter selection events. Each takes the listener first, so
 * listeners can delegate to them.
 */
object MediaAdapterCallbacks {

    fun onSelectionConfirmed(listener: BaseMediaAdapter.SelectionListener, adapter: BaseMediaAdapter) {
    }

    fun onSelectionCleared(listener: BaseMediaAdapter.SelectionListener, adapter: BaseMediaAdapter) {
    }

    fun onSelectionIndexChanged(listener: BaseMediaAdapter.SelectionListener, adapter: BaseMediaAdapter, count: Int) {
    }

    fun onSelectionModeEntered(listener: BaseMediaAdapter.SelectionListener, adapter: BaseMediaAdapter, animated: Boolean) {
    }

    fun onSelectionModeExited(listener: BaseMediaAdapter.SelectionListener, adapter: BaseMediaAdapter, confirmed: Boolean) {
    }
}
