/*
 * Every handler here has an empty body and reads none of its arguments, so an event forwarded here
 * leaves the adapter, the item and the selection untouched. Each signature puts listener, then
 * adapter, then the event's own value.
 */
package app.browser

import app.download.DownloadItem

/**
 * No-op handlers for GroupedAdapter events. Each takes the listener first, so callers can delegate
 * to them.
 */
object GroupedAdapterListenerDefaults {

    fun onItemClicked(listener: GroupedAdapter.GroupedAdapterListener, adapter: GroupedAdapter, item: DownloadItem) {
    }

    fun onItemOpened(listener: GroupedAdapter.GroupedAdapterListener, adapter: GroupedAdapter, item: DownloadItem) {
    }

    fun onItemShared(listener: GroupedAdapter.GroupedAdapterListener, adapter: GroupedAdapter, item: DownloadItem) {
    }

    fun onItemMenuClicked(listener: GroupedAdapter.GroupedAdapterListener, adapter: GroupedAdapter, item: DownloadItem) {
    }

    fun onItemEdited(listener: GroupedAdapter.GroupedAdapterListener, adapter: GroupedAdapter, item: DownloadItem) {
    }

    fun onSelectionCountChanged(listener: GroupedAdapter.GroupedAdapterListener, adapter: GroupedAdapter, count: Int) {
    }

    /**
     * Enter and exit take the same Boolean; neither checks it, so either value does nothing.
     */
    fun onSelectModeEnter(listener: GroupedAdapter.GroupedAdapterListener, adapter: GroupedAdapter, selectMode: Boolean) {
    }

    fun onSelectModeExit(listener: GroupedAdapter.GroupedAdapterListener, adapter: GroupedAdapter, selectMode: Boolean) {
    }
}
