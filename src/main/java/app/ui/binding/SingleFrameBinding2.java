/*
 * Gives typed access to LayoutIds.singleFrame, a FrameLayout root with one required FrameLayout
 * child. bind looks that child up under ResourceIds.contentLayout. It returns the binding, or
 * throws a NullPointerException naming that ID if the child is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.LayoutIds;
import app.resources.ResourceIds;

public final class SingleFrameBinding2 implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final FrameLayout frameLayout;

    @NonNull
    public final FrameLayout container;

    private SingleFrameBinding2(@NonNull FrameLayout rootView, @NonNull FrameLayout frameLayout,
                                @NonNull FrameLayout container) {
        this.rootView = rootView;
        this.frameLayout = frameLayout;
        this.container = container;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SingleFrameBinding2 inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and leaves the root unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SingleFrameBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                              boolean attachToParent) {
        // Attaching is left to addView, which needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(LayoutIds.singleFrame, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SingleFrameBinding2 bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = ResourceIds.contentLayout;
            FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
            if (frameLayout == null) {
                break missingId;
            }

            // The root view is also exposed as the container
            FrameLayout container = (FrameLayout) rootView;

            // getRoot() and the container field therefore return one object, so any change made
            // through container acts on the root itself.
            return new SingleFrameBinding2(container, frameLayout, container);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
