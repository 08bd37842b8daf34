/*
 * Gives typed access to the views of one layout: a CoordinatorLayout root holding two FrameLayouts
 * and a Toolbar. bind looks each child up by resource ID and either returns a complete binding or
 * throws, so a caller never receives a half-filled object. The inflate overloads inflate the
 * layout without attaching it, add it to the parent when asked, and then hand the new view to
 * bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.ResourceIds;
import app.resources.DrawableIds;

public final class ContainerToolbarBinding implements ViewBinding {
    private final CoordinatorLayout root;

    public final FrameLayout leftContainer;

    public final FrameLayout rightContainer;

    public final Toolbar toolbar;

    private ContainerToolbarBinding(final CoordinatorLayout root, final FrameLayout leftContainer,
            final FrameLayout rightContainer, final Toolbar toolbar) {
        this.root = root;
        this.leftContainer = leftContainer;
        this.rightContainer = rightContainer;
        this.toolbar = toolbar;
    }

    @Override
    public CoordinatorLayout getRoot() {
        return root;
    }

    /**
     * Looks up the children in a fixed order and sets id before each lookup, so on failure id
     * holds the first ID that was missing. For example, if only the toolbar is absent, the message
     * names ResourceIds.toolbar. The root is cast to CoordinatorLayout only after all three
     * lookups succeed.
     */
    public static ContainerToolbarBinding bind(final View view) {
        int id;
        id = ResourceIds.leftContainer;
        final FrameLayout leftContainerView = ViewBindings.findChildViewById(view, id);
        if(leftContainerView != null) {
            id = ResourceIds.container;
            // rightContainer is found under ResourceIds.container, not under an ID named after the
            // field.
            final FrameLayout rightContainerView = ViewBindings.findChildViewById(view, id);
            if(rightContainerView != null) {
                id = ResourceIds.toolbar;
                final Toolbar toolbarView = ViewBindings.findChildViewById(view, id);
                if(toolbarView != null) {
                    return new ContainerToolbarBinding((CoordinatorLayout) view,
                            leftContainerView, rightContainerView, toolbarView);
                }
            }
        }
        final String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public static ContainerToolbarBinding inflate(final LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ContainerToolbarBinding inflate(final LayoutInflater inflater,
            final ViewGroup parent, final boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater build layout params for that
        // parent without adding the view. addView is then called directly, so parent must be
        // non-null whenever attachToParent is true.
        final View view = inflater.inflate(DrawableIds.containerToolbar, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }
}
