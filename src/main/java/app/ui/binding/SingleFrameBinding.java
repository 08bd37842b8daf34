/*
 * Gives typed access to a FrameLayout root that holds one required FrameLayout child. Both inflate
 * methods end in bind. bind performs the single lookup and returns the binding, or throws a
 * NullPointerException naming the content frame's id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.LayoutIds;
import app.resources.ResourceIds;

public final class SingleFrameBinding implements ViewBinding {
    private final FrameLayout rootView;

    public final FrameLayout contentFrame;

    private SingleFrameBinding(FrameLayout rootView, FrameLayout contentFrame) {
        this.rootView = rootView;
        this.contentFrame = contentFrame;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static SingleFrameBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static SingleFrameBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // With attachToParent true, parent must be non-null, because addView is called on it.
        View root = inflater.inflate(LayoutIds.singleFrame, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * With only one child to find, bind throws directly instead of breaking out of a labeled
     * block.
     */
    public static SingleFrameBinding bind(View rootView) {
        int id = ResourceIds.contentFrame;
        FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
        if (contentFrame == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The cast expects a FrameLayout root and runs only after the child was found.
        return new SingleFrameBinding((FrameLayout) rootView, contentFrame);
    }
}
