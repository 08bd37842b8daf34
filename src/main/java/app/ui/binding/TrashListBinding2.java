/*
 * Binds a CoordinatorLayout root to seven required children of mixed framework and custom view
 * types. Two inflate overloads funnel into bind. bind resolves the children in the same order as
 * the constructor parameters and throws, naming the first missing ID. No binding exists unless all
 * seven were found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.DrawableIds;
import app.resources.ResourceIds;

import com.alvato.vault.widget.common.LoadingView;
import com.alvato.vault.widget.common.SimpleEmptyView;
import com.alvato.vault.widget.common.TrashBottomOptionsView;

public final class TrashListBinding2 implements ViewBinding {
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final FrameLayout contentFrame;

    @NonNull
    public final SimpleEmptyView emptyView;

    @NonNull
    public final LoadingView loadingView;

    @NonNull
    public final FrameLayout bottomContainer;

    @NonNull
    public final TrashBottomOptionsView bottomOptions;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final Toolbar toolbar;

    private TrashListBinding2(@NonNull CoordinatorLayout rootView,
            @NonNull FrameLayout contentFrame, @NonNull SimpleEmptyView emptyView,
            @NonNull LoadingView loadingView, @NonNull FrameLayout bottomContainer,
            @NonNull TrashBottomOptionsView bottomOptions, @NonNull RecyclerView recyclerView,
            @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.contentFrame = contentFrame;
        this.emptyView = emptyView;
        this.loadingView = loadingView;
        this.bottomContainer = bottomContainer;
        this.bottomOptions = bottomOptions;
        this.recyclerView = recyclerView;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TrashListBinding2 inflate(@NonNull LayoutInflater inflater) {
        // Without a parent, the root is neither attached nor given layout params derived from a
        // parent. A caller adding it later must supply params or accept the defaults that addView
        // generates.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TrashListBinding2 inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent while attachToRoot stays false lets the inflater read the root's layout
        // attributes against parent's LayoutParams type. Attachment happens only below.
        View root = inflater.inflate(DrawableIds.trashList, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TrashListBinding2 bind(@NonNull View rootView) {
        // Stops at the first missing view and reports its resource name.
        int id;
        // A break at any of the seven checks skips the return and lands at the throw with id
        // naming the failed lookup, so only a full set reaches the constructor.
        missingId: {
            id = ResourceIds.contentFrame;
            FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
            if (contentFrame == null) {
                break missingId;
            }

            id = ResourceIds.emptyView;
            // SimpleEmptyView, LoadingView and TrashBottomOptionsView are custom types. A view
            // with the right ID but another class fails its assignment with ClassCastException
            // rather than the missing-view exception.
            SimpleEmptyView emptyView = ViewBindings.findChildViewById(rootView, id);
            if (emptyView == null) {
                break missingId;
            }

            id = ResourceIds.loadingView;
            LoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
            if (loadingView == null) {
                break missingId;
            }

            id = ResourceIds.bottomContainer;
            FrameLayout bottomContainer = ViewBindings.findChildViewById(rootView, id);
            if (bottomContainer == null) {
                break missingId;
            }

            id = ResourceIds.bottomOptions;
            TrashBottomOptionsView bottomOptions = ViewBindings.findChildViewById(rootView, id);
            if (bottomOptions == null) {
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

            // rootView must be a CoordinatorLayout, and the cast is checked only after every child
            // lookup has passed.
            return new TrashListBinding2((CoordinatorLayout) rootView, contentFrame, emptyView,
                    loadingView, bottomContainer, bottomOptions, recyclerView, toolbar);
        }
        // getResourceName throws Resources.NotFoundException for an ID unknown to these resources,
        // and that exception then replaces the one below.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
