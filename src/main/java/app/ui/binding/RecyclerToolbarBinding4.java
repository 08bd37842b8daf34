/*
 * Binds a list layout rooted in a CoordinatorLayout and exposes a FrameLayout, a RecyclerView and
 * a toolbar. The one-argument inflate forwards to the three-argument form with no parent. That
 * form inflates without attaching, optionally adds the root to the parent, and calls bind. bind
 * finds the three children or throws a NullPointerException naming the first missing one.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.LayoutIds;
import app.resources.ResourceIds;

public final class RecyclerToolbarBinding4 implements ViewBinding {
    private final CoordinatorLayout rootView;

    /**
     * Filled from the right_panel id.
     */
    public final FrameLayout headerPanel;

    public final RecyclerView recyclerView;

    public final Toolbar toolbar;

    private RecyclerToolbarBinding4(CoordinatorLayout rootView, FrameLayout headerPanel,
            RecyclerView recyclerView, Toolbar toolbar) {
        this.rootView = rootView;
        this.headerPanel = headerPanel;
        this.recyclerView = recyclerView;
        this.toolbar = toolbar;
    }

    @Override
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    /**
     * With a null parent and attachToParent false, the addView branch is never reached, so no
     * parent is needed.
     */
    public static RecyclerToolbarBinding4 inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent is used by the inflater only for layout params. When attachToParent is true, it must
     * be non-null for addView.
     */
    public static RecyclerToolbarBinding4 inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.layout_recycler_toolbar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static RecyclerToolbarBinding4 bind(View rootView) {
        int id;
        // A null from any lookup breaks out with id still set to that lookup's resource, and the
        // code after the block builds the message from it.
        missingId: {
            id = ResourceIds.right_panel;
            FrameLayout headerPanel = ViewBindings.findChildViewById(rootView, id);
            if (headerPanel == null) {
                break missingId;
            }

            id = ResourceIds.recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = ResourceIds.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // The CoordinatorLayout cast comes last, after every child has been found. A root of
            // another type throws ClassCastException here.
            return new RecyclerToolbarBinding4((CoordinatorLayout) rootView, headerPanel,
                    recyclerView, toolbar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
