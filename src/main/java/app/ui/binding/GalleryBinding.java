/*
 * Binds the gallery layout. inflateWithParent inflates DrawableIds.galleryLayout and passes the
 * root to bind, which resolves eight required children by id into final fields under a
 * CoordinatorLayout root. Unlike DetailBinding, the view at resIdContentFrame is exposed as
 * ctvScanHint, and resIdFrame is typed FrameLayout and stored as frame. The list is a
 * FastRecyclerView, and the bottom bar is a GalleryBottomOptionsView.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.DrawableIds;
import app.resources.ResourceIds;

import com.alvato.vault.widget.common.GalleryBottomOptionsView;
import com.alvato.vault.widget.common.LoadingView;
import com.alvato.vault.widget.list.FastRecyclerView;

public final class GalleryBinding implements ViewBinding {
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final ImageButton backImageButton;

    @NonNull
    public final FrameLayout ctvScanHint;

    @NonNull
    public final ConstraintLayout contentView;

    @NonNull
    public final LoadingView loadingView;

    @NonNull
    public final FrameLayout frame;

    @NonNull
    public final GalleryBottomOptionsView optionsView;

    @NonNull
    public final FastRecyclerView recyclerView;

    @NonNull
    public final Toolbar toolbar;

    /**
     * Parameter names differ from field names: contentFrame is stored as ctvScanHint, detailState
     * as loadingView and groupSelectOptions as optionsView. The argument order in bind's final
     * call must match this list.
     */
    private GalleryBinding(
        @NonNull CoordinatorLayout rootView,
        @NonNull ImageButton backImageButton,
        @NonNull FrameLayout contentFrame,
        @NonNull ConstraintLayout contentView,
        @NonNull LoadingView detailState,
        @NonNull FrameLayout frame,
        @NonNull GalleryBottomOptionsView groupSelectOptions,
        @NonNull FastRecyclerView recyclerView,
        @NonNull Toolbar toolbar
    ) {
        this.rootView = rootView;
        this.backImageButton = backImageButton;
        this.ctvScanHint = contentFrame;
        this.contentView = contentView;
        this.loadingView = detailState;
        this.frame = frame;
        this.optionsView = groupSelectOptions;
        this.recyclerView = recyclerView;
        this.toolbar = toolbar;
    }

    @NonNull
    public static GalleryBinding bind(@NonNull View rootView) {
        // id always holds the last id tried, so when the chain breaks, the exception names the
        // view that was absent.
        int id;
        id = ResourceIds.resIdBackImageButton;
        ImageButton backImageButton = ViewBindings.findChildViewById(rootView, id);
        if (backImageButton != null) {
            id = ResourceIds.resIdContentFrame;
            FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
            if (contentFrame != null) {
                id = ResourceIds.resIdContentView;
                ConstraintLayout contentView = ViewBindings.findChildViewById(rootView, id);
                if (contentView != null) {
                    // The loading view is stored as loadingView here, as in TrashBinding.
                    id = ResourceIds.resIdLoadingView;
                    LoadingView detailState = ViewBindings.findChildViewById(rootView, id);
                    if (detailState != null) {
                        id = ResourceIds.resIdFrame;
                        FrameLayout frame = ViewBindings.findChildViewById(rootView, id);
                        if (frame != null) {
                            id = ResourceIds.resIdBottomOptions;
                            GalleryBottomOptionsView groupSelectOptions = ViewBindings.findChildViewById(rootView, id);
                            if (groupSelectOptions != null) {
                                id = ResourceIds.resIdRecyclerView;
                                // The declared type decides the cast. If the view at
                                // resIdRecyclerView is a plain RecyclerView rather than a
                                // FastRecyclerView, the assignment throws ClassCastException
                                // instead of producing the missing-view error.
                                FastRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
                                if (recyclerView != null) {
                                    id = ResourceIds.resIdToolbar;
                                    Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
                                    if (toolbar != null) {
                                        // Every child was found. The root must still be a
                                        // CoordinatorLayout, or this cast throws
                                        // ClassCastException.
                                        return new GalleryBinding((CoordinatorLayout) rootView, backImageButton, contentFrame, contentView, detailState, frame, groupSelectOptions, recyclerView, toolbar);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // This line is reached only after some lookup returned null. For example, a layout without
        // the toolbar yields a message naming resIdToolbar's resource entry.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    @NonNull
    public static GalleryBinding inflate(@NonNull LayoutInflater inflater) {
        // The root is inflated without a parent and not attached; the caller decides where it
        // goes.
        return inflateWithParent(inflater, null, false);
    }

    @NonNull
    public static GalleryBinding inflateWithParent(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is passed as false, so the inflated root is what bind receives. Attaching
        // happens afterwards and needs a non-null parent.
        View root = inflater.inflate(DrawableIds.galleryLayout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    @Override
    public CoordinatorLayout getRoot() {
        // getRoot returns the CoordinatorLayout root stored by bind.
        return rootView;
    }
}
