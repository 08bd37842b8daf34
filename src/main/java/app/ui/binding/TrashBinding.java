/*
 * Binds the trash screen. inflateWithParent inflates DrawableIds.trashLayout and passes the root
 * to bind, which requires seven children under a CoordinatorLayout root and stores them in final
 * fields. Unlike GalleryBinding, bind does not look up a back button. Instead it requires an
 * empty-state view of type SimpleEmptyView, and the bottom bar is a TrashBottomOptionsView.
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

public final class TrashBinding implements ViewBinding {
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final FrameLayout contentFrame;

    /**
     * detailState holds the SimpleEmptyView found at resIdEmptyView. The loading view is stored
     * separately in loadingView.
     */
    @NonNull
    public final SimpleEmptyView detailState;

    @NonNull
    public final LoadingView loadingView;

    @NonNull
    public final FrameLayout frame;

    @NonNull
    public final TrashBottomOptionsView groupSelectOptions;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final Toolbar toolbar;

    /**
     * The fourth parameter, detailState2, is the LoadingView and becomes loadingView. bind's call
     * must keep this order.
     */
    private TrashBinding(
        @NonNull CoordinatorLayout rootView,
        @NonNull FrameLayout contentFrame,
        @NonNull SimpleEmptyView detailState,
        @NonNull LoadingView detailState2,
        @NonNull FrameLayout frame,
        @NonNull TrashBottomOptionsView groupSelectOptions,
        @NonNull RecyclerView recyclerView,
        @NonNull Toolbar toolbar
    ) {
        this.rootView = rootView;
        this.contentFrame = contentFrame;
        this.detailState = detailState;
        this.loadingView = detailState2;
        this.frame = frame;
        this.groupSelectOptions = groupSelectOptions;
        this.recyclerView = recyclerView;
        this.toolbar = toolbar;
    }

    @NonNull
    public static TrashBinding bind(@NonNull View rootView) {
        int id;
        // The content frame is looked up first. If it is missing, the lookup fails at once and the
        // message names resIdContentFrame.
        id = ResourceIds.resIdContentFrame;
        FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
        if (contentFrame != null) {
            id = ResourceIds.resIdEmptyView;
            SimpleEmptyView detailState = ViewBindings.findChildViewById(rootView, id);
            if (detailState != null) {
                id = ResourceIds.resIdLoadingView;
                LoadingView detailState2 = ViewBindings.findChildViewById(rootView, id);
                if (detailState2 != null) {
                    id = ResourceIds.resIdFrame;
                    FrameLayout frame = ViewBindings.findChildViewById(rootView, id);
                    if (frame != null) {
                        id = ResourceIds.resIdBottomOptions;
                        // GalleryBinding reads resIdBottomOptions as a GalleryBottomOptionsView.
                        // In this layout the view must be a TrashBottomOptionsView, or the
                        // assignment throws ClassCastException.
                        TrashBottomOptionsView groupSelectOptions = ViewBindings.findChildViewById(rootView, id);
                        if (groupSelectOptions != null) {
                            id = ResourceIds.resIdRecyclerView;
                            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
                            if (recyclerView != null) {
                                id = ResourceIds.resIdToolbar;
                                Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
                                if (toolbar != null) {
                                    // The root is cast to CoordinatorLayout only after all seven
                                    // children were found.
                                    return new TrashBinding((CoordinatorLayout) rootView, contentFrame, detailState, detailState2, frame, groupSelectOptions, recyclerView, toolbar);
                                }
                            }
                        }
                    }
                }
            }
        }
        // The message names the entry of the id whose lookup returned null.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    @NonNull
    public static TrashBinding inflate(@NonNull LayoutInflater inflater) {
        // This overload inflates with a null parent and leaves attaching to the caller.
        return inflateWithParent(inflater, null, false);
    }

    @NonNull
    public static TrashBinding inflateWithParent(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so bind gets the layout root. An attach request needs a non-null
        // parent.
        View root = inflater.inflate(DrawableIds.trashLayout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    @Override
    public CoordinatorLayout getRoot() {
        // getRoot returns the CoordinatorLayout root that bind stored.
        return rootView;
    }
}
