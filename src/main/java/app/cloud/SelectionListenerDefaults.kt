/*
 * Holds handlers for SyncListener events, each taking the listener as its first argument. Every
 * body is empty, so calling any of them changes nothing.
 */
package app.cloud

import com.alvato.vault.modules.kernel.SMedia

object SelectionListenerDefaults {
    fun onSyncStart(listener: SyncListener) {
    }

    fun onSyncEnd(listener: SyncListener) {
    }

    fun onSyncProgress(listener: SyncListener, progress: Int) {
    }

    fun onSyncError(listener: SyncListener, errCode: Int) {
    }

    fun onMediaSelected(listener: SyncListener, media: SMedia) {
    }

    fun onMediaDeselected(listener: SyncListener, media: SMedia) {
    }

    fun onMediaClicked(listener: SyncListener, media: SMedia) {
    }

    fun onSelectionCleared(listener: SyncListener) {
    }
}
