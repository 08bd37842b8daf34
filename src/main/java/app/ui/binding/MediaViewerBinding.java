/*
 * Binds a layout whose root is a FrameLayout to three required children: a BigImageView, a Toolbar
 * and a FrameLayout container. Both inflate overloads end in bind, which resolves the children in
 * order and throws, naming the first ID absent from the tree.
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

import com.alvato.support.media.image.BigImageView;

public final class MediaViewerBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final BigImageView image;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final FrameLayout container;

    private MediaViewerBinding(@NonNull FrameLayout rootView, @NonNull BigImageView image,
            @NonNull Toolbar toolbar, @NonNull FrameLayout container) {
        this.rootView = rootView;
        this.image = image;
        this.toolbar = toolbar;
        this.container = container;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MediaViewerBinding inflate(@NonNull LayoutInflater inflater) {
        // The one-argument form inflates with no parent and never attaches, so the root gets no
        // layout params derived from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MediaViewerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(DrawableIds.mediaViewer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MediaViewerBinding bind(@NonNull View rootView) {
        // Stops at the first missing view and reports its resource name.
        int id;
        // A break leaves id at the ID that failed, and leaving the block this way is the only
        // route to the throw below.
        missingId: {
            id = ResourceIds.bigImage;
            BigImageView image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            id = ResourceIds.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = ResourceIds.toolbarLayout;
            // container is looked up under ResourceIds.toolbarLayout, not under an ID carrying its
            // own name.
            FrameLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            return new MediaViewerBinding((FrameLayout) rootView, image, toolbar, container);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // The error is thrown as NullPointerException, so callers that want to catch a
        // missing-view failure must catch that type.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
