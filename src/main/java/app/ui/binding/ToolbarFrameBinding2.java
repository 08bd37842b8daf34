/*
 * Wraps the toolbarFrame layout, a FrameLayout root holding two FrameLayouts and a Toolbar. Two
 * inflate overloads build the tree, the short one with no parent, and both hand it to bind. bind
 * finds the three children in a fixed order and builds the binding only when all exist, otherwise
 * throwing a NullPointerException naming the first missing ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.DrawableIds;
import app.resources.ResourceIds;

public final class ToolbarFrameBinding2 implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    /**
     * Bound from the topFrame ID.
     */
    @NonNull
    public final FrameLayout topLayout;

    /**
     * Bound from the contentContainer ID and typed as a FrameLayout; the lookup's cast fails with
     * ClassCastException if that view is of an unrelated class.
     */
    @NonNull
    public final FrameLayout scrollView;

    @NonNull
    public final Toolbar toolbar;

    private ToolbarFrameBinding2(@NonNull FrameLayout rootView, @NonNull FrameLayout topLayout,
            @NonNull FrameLayout scrollView, @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.topLayout = topLayout;
        this.scrollView = scrollView;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ToolbarFrameBinding2 inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent and no attachment, so the returned root has no parent-derived layout
        // params and must be added by the caller.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ToolbarFrameBinding2 inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies only layout params; attachToParent true adds the root next and
        // requires a non-null parent.
        View root = inflater.inflate(DrawableIds.toolbarFrame, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ToolbarFrameBinding2 bind(@NonNull View rootView) {
        // Holds the ID being searched, so the failure path names the child that was not found.
        int id;
        missingId: {
            id = ResourceIds.topFrame;
            FrameLayout topLayout = ViewBindings.findChildViewById(rootView, id);
            if (topLayout == null) {
                break missingId;
            }

            id = ResourceIds.contentContainer;
            FrameLayout scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = ResourceIds.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // The root must be a FrameLayout for this cast; any other class throws
            // ClassCastException.
            return new ToolbarFrameBinding2((FrameLayout) rootView, topLayout, scrollView, toolbar);
        }
        // If contentContainer is missing, id still holds that ID, the message names it, and the
        // toolbar is never searched.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
