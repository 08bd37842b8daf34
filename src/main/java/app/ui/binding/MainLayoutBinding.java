/*
 * Gives typed access to the views of LayoutIds.mainLayout, whose root is a FrameLayout: two linear
 * layouts, a floating menu, a music player view, a RecyclerView and a Toolbar. Either inflate
 * overload produces the root and passes it to bind. bind looks up all six children in order and
 * builds the binding only if each is found; the first missing one aborts with a
 * NullPointerException naming its ID. Field values are fixed at construction.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.LayoutIds;
import app.resources.ResourceIds;

import com.alvato.vault.ui.music.view.SimpleMusicPlayerView;
import com.alvato.vault.widget.menu.MainFloatingMenuView;

public final class MainLayoutBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final LinearLayout firstLayout;

    @NonNull
    public final LinearLayout secondLayout;

    @NonNull
    public final MainFloatingMenuView floatingMenuView;

    @NonNull
    public final SimpleMusicPlayerView playerView;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final Toolbar toolbar;

    /**
     * The vFloatingMenu parameter fills floatingMenuView and vMusicPlayer fills playerView; the
     * other parameters keep their names.
     */
    private MainLayoutBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout firstLayout,
                              @NonNull LinearLayout secondLayout,
                              @NonNull MainFloatingMenuView vFloatingMenu,
                              @NonNull SimpleMusicPlayerView vMusicPlayer,
                              @NonNull RecyclerView recyclerView, @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.firstLayout = firstLayout;
        this.secondLayout = secondLayout;
        this.floatingMenuView = vFloatingMenu;
        this.playerView = vMusicPlayer;
        this.recyclerView = recyclerView;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MainLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Shortcut for a parentless, unattached inflation; the caller adds the root to a hierarchy
        // itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MainLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                            boolean attachToParent) {
        // false defers attaching to the addView below, which needs a non-null parent when
        // attachToParent is true.
        View root = inflater.inflate(LayoutIds.mainLayout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MainLayoutBinding bind(@NonNull View rootView) {
        // Holds the ID being tried. For example, if firstLayout and secondLayout are found but the
        // floating menu is not, id is ResourceIds.vFloatingMenu when the block is left, and the
        // player, recycler and toolbar are never looked up.
        int id;
        missingId: {
            id = ResourceIds.firstLayout;
            LinearLayout firstLayout = ViewBindings.findChildViewById(rootView, id);
            if (firstLayout == null) {
                break missingId;
            }

            // secondLayout is found under ResourceIds.contentLayout, so a failure at this step
            // reports that ID.
            id = ResourceIds.contentLayout;
            LinearLayout secondLayout = ViewBindings.findChildViewById(rootView, id);
            if (secondLayout == null) {
                break missingId;
            }

            id = ResourceIds.vFloatingMenu;
            MainFloatingMenuView vFloatingMenu = ViewBindings.findChildViewById(rootView, id);
            if (vFloatingMenu == null) {
                break missingId;
            }

            id = ResourceIds.vMusicPlayer;
            SimpleMusicPlayerView vMusicPlayer = ViewBindings.findChildViewById(rootView, id);
            if (vMusicPlayer == null) {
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

            // The root is cast only after all six lookups succeed.
            return new MainLayoutBinding((FrameLayout) rootView, firstLayout, secondLayout,
                    vFloatingMenu, vMusicPlayer, recyclerView, toolbar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
