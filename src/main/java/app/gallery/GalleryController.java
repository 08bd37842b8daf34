/*
 * Contract for a gallery that loads, holds, selects and refreshes SMedia items, with enabled,
 * loading and position state. Companion refers to an empty singleton holder. GalleryObserver gives
 * every change callback an empty default body, so an observer overrides only the events it
 * handles.
 */
package app.gallery;

import android.content.Context;

import com.alvato.vault.modules.kernel.SMedia;

import java.util.List;

public interface GalleryController {
    NoOpController Companion = NoOpController.INSTANCE;

    boolean isAvailable(Context context);

    int getCount();

    void setEnabled(boolean enabled);

    void setLoading(boolean loading);

    void setPosition(int position);

    List<SMedia> getSelected();

    List<SMedia> getItems();

    void setItems(List<SMedia> items);

    List<SMedia> loadItems(Context context);

    /**
     * Through ItemDefaults, a count left out becomes 1.
     */
    void notifyItemRangeAll(int count);

    /**
     * Through ItemDefaults, selected left out becomes false and position left out becomes 2.
     */
    void refreshItem(SMedia media, boolean selected, int position);

    void clear();

    void refresh();

    final class NoOpController {
        static final NoOpController INSTANCE = new NoOpController();

        private NoOpController() {
        }
    }

    interface GalleryObserver {
        default void onEnabledChanged(GalleryController controller, boolean enabled) {
        }

        default void onLoadingChanged(GalleryController controller, boolean loading) {
        }

        default void onPositionChanged(GalleryController controller, int position) {
        }

        default void onRefresh(GalleryController controller) {
        }

        default void onMediaAdded(GalleryController controller, SMedia media, int position) {
        }

        default void onMediaRemoved(GalleryController controller, SMedia media, int position) {
        }

        default void onCleared(GalleryController controller) {
        }
    }
}
