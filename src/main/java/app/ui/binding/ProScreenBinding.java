/*
 * Binds a screen whose CoordinatorLayout root holds a Toolbar and a card section under
 * ResourceIds.content, which ProCardBinding.bind binds in turn. bind throws an exception naming
 * the first missing ID. inflate creates the view detached, attaches it when asked, and then binds
 * it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.ResourceIds;
import app.resources.DrawableIds;

public final class ProScreenBinding implements ViewBinding {
    private final CoordinatorLayout root;

    /**
     * Nested binding built from the view under ResourceIds.content; the card's buttons and texts
     * are reached through it.
     */
    public final ProCardBinding proCard;

    public final Toolbar toolbar;

    private ProScreenBinding(final CoordinatorLayout root, final ProCardBinding proCard,
            final Toolbar toolbar) {
        this.root = root;
        this.proCard = proCard;
        this.toolbar = toolbar;
    }

    @Override
    public CoordinatorLayout getRoot() {
        return root;
    }

    public static ProScreenBinding bind(final View view) {
        int id;
        id = ResourceIds.content;
        final View proCardView = ViewBindings.findChildViewById(view, id);
        if(proCardView != null) {
            // The card is bound before the toolbar is looked up. A missing card child is therefore
            // reported by ProCardBinding.bind even if the toolbar is also absent.
            final ProCardBinding proCardBinding = ProCardBinding.bind(proCardView);
            id = ResourceIds.toolbar;
            final Toolbar toolbarView = ViewBindings.findChildViewById(view, id);
            if(toolbarView != null) {
                return new ProScreenBinding((CoordinatorLayout) view,
                        proCardBinding, toolbarView);
            }
        }
        final String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public static ProScreenBinding inflate(final LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ProScreenBinding inflate(final LayoutInflater inflater,
            final ViewGroup parent, final boolean attachToParent) {
        // parent must be non-null when attachToParent is true; the one-argument overload passes
        // null and false.
        final View view = inflater.inflate(DrawableIds.proScreen, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }
}
