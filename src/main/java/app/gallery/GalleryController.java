package app.gallery;

import android.content.Context;

import com.alvato.vault.modules.kernel.SMedia;

import java.util.List;

public interface GalleryController {
    /**
     * Companion is the single NoOpController instance. That class has no members.
     */
    NoOpController Companion = NoOpController.INSTANCE;

    boolean isAvailable(Context context);

    int getCount();

    void setEnabled(boolean enabled);

    void setLoading(boolean loading);

    void setPosition(int position);

    List getSelected();

    List getItems();

    void setItems(List items);

    List loadItems(Context context);

    /**
     * ItemDefaults supplies count 1 when the caller leaves it out.
     */
    void notifyItemRangeAll(int count);

    /**
     * ItemDefaults supplies selected false and position 2 when the caller leaves them out.
     */
    void refreshItem(SMedia media, boolean selected, int position);

    void clear();

    void refresh();

    final class NoOpController {
        static final NoOpController INSTANCE = new NoOpController();

        private NoOpController() {
        }
    }

    /**
     * Every callback receives the controller that changed. The media callbacks also carry the
     * affected position.
     */
    interface GalleryObserver {
        void onEnabledChanged(GalleryController controller, boolean enabled);

        void onLoadingChanged(GalleryController controller, boolean loading);

        void onPositionChanged(GalleryController controller, int position);

        void onRefresh(GalleryController controller);

        void onMediaAdded(GalleryController controller, SMedia media, int position);

        void onMediaRemoved(GalleryController controller, SMedia media, int position);

        void onCleared(GalleryController controller);
    }
}
