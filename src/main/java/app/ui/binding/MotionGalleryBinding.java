/*
 * Binds an already inflated MotionLayout tree: two RecyclerViews, a notice frame, a bottom options
 * bar and a top OverFrameLayout, plus the root itself. No inflate method is given, so callers must
 * build the tree elsewhere and pass its root to bind. bind checks five children by ID in a fixed
 * order and throws a NullPointerException naming the first missing one.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.ResourceIds;

import com.alvato.support.core.widget.over.OverFrameLayout;
import com.alvato.vault.widget.common.GalleryBottomOptionsView;

public final class MotionGalleryBinding implements ViewBinding {
    @NonNull
    private final MotionLayout rootView;

    @NonNull
    public final RecyclerView cateRecyclerView;

    /**
     * The same object as rootView: bind takes it from the root instead of searching, so getRoot()
     * and motionLayout return one view.
     */
    @NonNull
    public final MotionLayout motionLayout;

    @NonNull
    public final FrameLayout globalNoticeLayout;

    /**
     * Bound from the optionsView ID.
     */
    @NonNull
    public final GalleryBottomOptionsView selectBar;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final OverFrameLayout topLayout;

    private MotionGalleryBinding(@NonNull MotionLayout rootView,
            @NonNull RecyclerView cateRecyclerView, @NonNull MotionLayout fileFrameView,
            @NonNull FrameLayout globalNoticeLayout, @NonNull GalleryBottomOptionsView optionsView,
            @NonNull RecyclerView recyclerView, @NonNull OverFrameLayout topLayout) {
        this.rootView = rootView;
        this.cateRecyclerView = cateRecyclerView;
        this.motionLayout = fileFrameView;
        this.globalNoticeLayout = globalNoticeLayout;
        this.selectBar = optionsView;
        this.recyclerView = recyclerView;
        this.topLayout = topLayout;
    }

    @Override
    @NonNull
    public MotionLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MotionGalleryBinding bind(@NonNull View rootView) {
        // Set before each lookup so that, after a break, it names the child that was not found.
        int id;
        missingId: {
            id = app.resources.ResourceIds.cateRecyclerView;
                  RecyclerView cateRecyclerView = ViewBindings.<RecyclerView>findChildViewById(rootView, id);
            if (cateRecyclerView == null) {
                break missingId;
            }

            // The root is cast, not searched for, so no ID check covers it; a root that is not a
            // MotionLayout throws ClassCastException here before the later lookups run.
            MotionLayout fileFrameView = (MotionLayout) rootView;

            id = app.resources.ResourceIds.globalNoticeLayout;
                   FrameLayout globalNoticeLayout = ViewBindings.<FrameLayout>findChildViewById(rootView, id);
            if (globalNoticeLayout == null) {
                break missingId;
            }

            id = app.resources.ResourceIds.optionsView;
                  GalleryBottomOptionsView optionsView = ViewBindings.<GalleryBottomOptionsView>findChildViewById(rootView, id);
            if (optionsView == null) {
                break missingId;
            }

            id = app.resources.ResourceIds.recyclerView;
                  RecyclerView recyclerView = ViewBindings.<RecyclerView>findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = app.resources.ResourceIds.topLayout;
                  OverFrameLayout topLayout = ViewBindings.<OverFrameLayout>findChildViewById(rootView, id);
            if (topLayout == null) {
                break missingId;
            }

            // The root is passed twice, once as rootView and once as fileFrameView, which the
            // constructor stores as motionLayout.
            return new MotionGalleryBinding((MotionLayout) rootView, cateRecyclerView, fileFrameView, globalNoticeLayout, optionsView, recyclerView, topLayout);
        }
        // If optionsView is missing, id still holds that ID and the message names it, while
        // recyclerView and topLayout are never searched.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
