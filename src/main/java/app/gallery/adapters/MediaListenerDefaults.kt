package app.gallery.adapters

import com.alvato.vault.modules.ghost.GMedia

/**
 * No-op handlers for MediaAdapter events. Each takes the listener first, so callers can delegate
 * to them.
 */
object MediaListenerDefaults {

    fun onMediaSelected(listener: MediaAdapter.Listener, position: Int, media: GMedia) {
    }

    fun onSelectModeChanged(listener: MediaAdapter.Listener, selected: Boolean) {
    }

    fun onSelectionToggled(listener: MediaAdapter.Listener, toggled: Boolean) {
    }
}
