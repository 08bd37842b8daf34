/*
 * Binds an image preview layout rooted in a FrameLayout and gives direct access to its large image
 * view, its toolbar and a second FrameLayout. inflate builds the view tree without attaching it,
 * optionally adds it to the parent, and then calls bind. bind looks up the three children and
 * fails with a NullPointerException carrying the name of the first missing resource.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvato.support.media.image.BigImageView;

import app.resources.LayoutIds;
import app.resources.ResourceIds;

public final class ImagePreviewBinding implements ViewBinding {
    private final FrameLayout rootView;

    public final BigImageView imageView;

    public final Toolbar toolbar;

    /**
     * Resolved from the toolbar_container id. Because the lookup searches only descendants, this
     * is a different view from rootView.
     */
    public final FrameLayout contentFrame;

    private ImagePreviewBinding(FrameLayout rootView, BigImageView imageView, Toolbar toolbar,
            FrameLayout contentFrame) {
        this.rootView = rootView;
        this.imageView = imageView;
        this.toolbar = toolbar;
        this.contentFrame = contentFrame;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * When attachToParent is true, parent must be non-null, because addView is called on it
     * directly.
     */
    public static ImagePreviewBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.layout_image_preview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ImagePreviewBinding bind(View rootView) {
        int id;
        missingId: {
            // The image view is checked first. If several children are missing, the message
            // therefore names big_image.
            id = ResourceIds.big_image;
            BigImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = ResourceIds.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = ResourceIds.toolbar_container;
            FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
            if (contentFrame == null) {
                break missingId;
            }

            // The cast of the root runs only after all three lookups succeed. A root of another
            // type throws ClassCastException here.
            return new ImagePreviewBinding((FrameLayout) rootView, imageView, toolbar, contentFrame);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
