/*
 * Holds three handlers that each take an album listener, an album adapter and an album; their
 * bodies are empty, so none of them acts on its arguments.
 */
package app.gallery

import com.alvato.vault.modules.kernel.SAlbum

/** Default no-op handlers for [AlbumListAdapter.AlbumListener]. */
object AlbumMenuActions {
    fun handleOpen(listener: AlbumListAdapter.AlbumListener, adapter: AlbumListAdapter, album: SAlbum) {
    }

    fun handleSelect(listener: AlbumListAdapter.AlbumListener, adapter: AlbumListAdapter, album: SAlbum) {
    }

    fun handleMenu(listener: AlbumListAdapter.AlbumListener, adapter: AlbumListAdapter, album: SAlbum) {
    }
}
