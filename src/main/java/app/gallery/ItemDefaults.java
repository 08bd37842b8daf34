/*
 * Each helper forwards to the controller and swaps in a default for every argument whose mask bit
 * is set. A non-null superCall is rejected with UnsupportedOperationException.
 */
package app.gallery;

import com.alvato.vault.modules.kernel.SMedia;

/**
 * Applies the default arguments of {@link GalleryController} calls.
 */
public abstract class ItemDefaults {

    static {
        GalleryController.NoOpController companion = GalleryController.Companion;
    }

    public static void notifyItemRangeAll(GalleryController ctrl1, int count, int mask, Object superCall) {
        if (superCall != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: notifyItemRangeAll");
        }
        // Bit 1 selects the default: mask 1 with count 7 sends 1, and mask 0 sends 7.
        ctrl1.notifyItemRangeAll((mask & 1) != 0 ? 1 : count);
    }

    public static void refreshItem(GalleryController ctrl1, SMedia media, boolean isSelected, int position, int mask, Object superCall) {
        if (superCall != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: refreshItem");
        }
        // Bit 2 forces selected to false and bit 4 forces position to 2: mask 6 with (true, 9)
        // sends (false, 2).
        ctrl1.refreshItem(media, (mask & 2) != 0 ? false : isSelected, (mask & 4) != 0 ? 2 : position);
    }
}
