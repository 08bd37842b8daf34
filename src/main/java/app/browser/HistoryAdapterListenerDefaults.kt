/*
 * Empty bodies that read no arguments, mirroring the GroupedAdapter defaults for the expandable
 * history list.
 */
package app.browser

import app.download.DownloadInfo

/**
 * No-op handlers for ExpandableSelectAdapter events. Each takes the listener first, so callers can
 * delegate to them.
 */
object HistoryAdapterListenerDefaults {

    fun onSelectModeEnter(listener: ExpandableSelectAdapter.SelectionListener, adapter: ExpandableSelectAdapter, selecting: Boolean) {
    }

    fun onSelectModeExit(listener: ExpandableSelectAdapter.SelectionListener, adapter: ExpandableSelectAdapter, selecting: Boolean) {
    }

    fun onSelectionCountChanged(listener: ExpandableSelectAdapter.SelectionListener, adapter: ExpandableSelectAdapter, count: Int) {
    }

    /**
     * The only handler without a value of its own: just listener and adapter.
     */
    fun onDataChanged(listener: ExpandableSelectAdapter.SelectionListener, adapter: ExpandableSelectAdapter) {
    }

    fun onItemClicked(listener: ExpandableSelectAdapter.SelectionListener, adapter: ExpandableSelectAdapter, item: DownloadInfo) {
    }
}
