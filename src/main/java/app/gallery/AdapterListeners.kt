/*
 * Gives each GalleryController.GalleryObserver callback a static handler with an empty body, so
 * calling any of them has no effect and reads none of its arguments. The @JvmStatic companion
 * members can be called from Java as plain static methods on AdapterListeners, and the abstract
 * class has no instance members, so it is used only through them.
 */
package app.gallery

import com.alvato.vault.modules.kernel.SMedia

// No-op default handlers for GalleryController.GalleryObserver callbacks.
abstract class AdapterListeners {
    companion object {
        @JvmStatic fun onMediaClicked(observer: GalleryController.GalleryObserver?, adapter: GalleryController, item: SMedia, position: Int) {}
        @JvmStatic fun onMediaLongClicked(observer: GalleryController.GalleryObserver?, adapter: GalleryController, item: SMedia, position: Int) {}
        @JvmStatic fun onSelectAllChanged(observer: GalleryController.GalleryObserver?, adapter: GalleryController, selectAll: Boolean) {}
        @JvmStatic fun onSelectionModeChanged(observer: GalleryController.GalleryObserver?, adapter: GalleryController, selectionMode: Boolean) {}
        @JvmStatic fun onSelectionStarted(observer: GalleryController.GalleryObserver?, adapter: GalleryController) {}
        @JvmStatic fun onSelectionEnded(observer: GalleryController.GalleryObserver?, adapter: GalleryController) {}
        @JvmStatic fun onSelectionCountChanged(observer: GalleryController.GalleryObserver?, adapter: GalleryController, totalSelected: Int) {}
    }
}
