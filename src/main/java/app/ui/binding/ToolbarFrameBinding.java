/*
 * Gives typed access to a CoordinatorLayout root holding a frame container, a linear container, a
 * toolbar and a text view. Either inflate overload ends in bind, and bind can also be called on a
 * view the caller already inflated. bind finds the four children by id in order and throws naming
 * the first missing one, so a returned binding has no null fields.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.DrawableIds;
import app.resources.ResourceIds;

public final class ToolbarFrameBinding implements ViewBinding {
    private final CoordinatorLayout rootView;

    public final FrameLayout frameContainer;

    public final LinearLayout linearContainer;

    public final Toolbar toolbar;

    /**
     * Looked up under ResourceIds.alertText, the same id SwitchSettingsBinding uses for its
     * AlertTextView, not under titleView.
     */
    public final TextView titleView;

    private ToolbarFrameBinding(CoordinatorLayout rootView,
                                FrameLayout frameContainer,
                                LinearLayout linearContainer,
                                Toolbar toolbar,
                                TextView titleView) {
        this.rootView = rootView;
        this.frameContainer = frameContainer;
        this.linearContainer = linearContainer;
        this.toolbar = toolbar;
        this.titleView = titleView;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ToolbarFrameBinding inflate(@NonNull final LayoutInflater inflater) {
        // Detached inflation with no parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ToolbarFrameBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent, final boolean attachToParent) {
        final View root = inflater.inflate(DrawableIds.toolbarFrameLayout, parent, false);
        // With attachToParent true, parent has to be non-null.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ToolbarFrameBinding bind(@NonNull final View rootView) {
        // Each lookup stores its id first so the error can name the first missing view.
        int id;
        missingId: {
            id = ResourceIds.frameContainer;
            FrameLayout frameContainer = ViewBindings.findChildViewById(rootView, id);
            if (frameContainer == null) {
                break missingId;
            }

            // The linear container is found under ResourceIds.content, the id the other bindings
            // here use for their content views.
            id = ResourceIds.content;
            LinearLayout linearContainer = ViewBindings.findChildViewById(rootView, id);
            if (linearContainer == null) {
                break missingId;
            }

            id = ResourceIds.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // Read as a TextView, so any TextView or subclass under this id passes the check.
            id = ResourceIds.alertText;
            TextView titleView = ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }

            // All four views found; the root cast to CoordinatorLayout is the only remaining point
            // of failure.
            return new ToolbarFrameBinding((CoordinatorLayout) rootView, frameContainer, linearContainer,
                    toolbar, titleView);
        }
        // Names the first of the four ids whose lookup returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
