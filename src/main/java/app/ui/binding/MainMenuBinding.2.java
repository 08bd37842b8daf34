package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.ResourceIds;

import com.alvato.vault.widget.menu.MainFloatingMenuView;

/**
 * MainMenuBinding（主页面菜单控件） Layout 文件的视图绑定类
 */
public final class MainMenuBinding implements ViewBinding {
    /**
     * This binding offers only bind and no inflate. Callers must pass a root already inflated from
     * the matching layout, and that root must be a FrameLayout.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final FrameLayout content;

    @NonNull
    public final MainFloatingMenuView floatingMenu;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final Toolbar toolbar;

    private MainMenuBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout content,
            @NonNull MainFloatingMenuView floatingMenu, @NonNull RecyclerView recyclerView,
            @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.content = content;
        this.floatingMenu = floatingMenu;
        this.recyclerView = recyclerView;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Looks up content, floatingMenu, recyclerView and toolbar in that order. If more than one is
     * missing, only the first is reported.
     */
    @NonNull
    public static MainMenuBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        missingId: {
            id = ResourceIds.content;
            FrameLayout content = ViewBindings.findChildViewById(rootView, id);
            if (content == null) {
                break missingId;
            }

            id = ResourceIds.floatingMenu;
            MainFloatingMenuView floatingMenu = ViewBindings.findChildViewById(rootView, id);
            if (floatingMenu == null) {
                break missingId;
            }

            id = ResourceIds.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = ResourceIds.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // The cast runs after all four lookups. A root that is not a FrameLayout throws
            // ClassCastException here, not the missing-view exception.
            return new MainMenuBinding((FrameLayout) rootView, content, floatingMenu, recyclerView,
                    toolbar);
        }
        // Only a break reaches this line, so id always names the view that was absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
