/*
 * Binds a scrolling layout rooted in a CoordinatorLayout that contains a nested layout, a
 * NestedScrollView and a toolbar. bind finds the nested view by id and wraps it with
 * CleanOverviewBinding.bind, so that layout's children are reached through includedBar rather than
 * through this class. Both inflate overloads end in bind, which stops with an exception at the
 * first problem it meets.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.LayoutIds;
import app.resources.ResourceIds;

public final class ScrollToolbarBinding implements ViewBinding {
    private final CoordinatorLayout rootView;

    /**
     * A separate binding object built from the nested view, not a view itself. It is created
     * during bind, before the scroll view and toolbar are checked.
     */
    public final CleanOverviewBinding includedBar;

    public final NestedScrollView scrollView;

    public final Toolbar toolbar;

    private ScrollToolbarBinding(CoordinatorLayout rootView, CleanOverviewBinding includedBar,
            NestedScrollView scrollView, Toolbar toolbar) {
        this.rootView = rootView;
        this.includedBar = includedBar;
        this.scrollView = scrollView;
        this.toolbar = toolbar;
    }

    @Override
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    public static ScrollToolbarBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToParent is not forwarded to the inflater. Attaching happens through addView
     * afterwards, which needs a non-null parent.
     */
    public static ScrollToolbarBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.layout_scroll_toolbar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ScrollToolbarBinding bind(View rootView) {
        int id;
        missingId: {
            id = ResourceIds.overview_bar;
            // Only the nested layout's root view is found here. What lies inside it is handled by
            // CleanOverviewBinding.bind on the next line.
            View barView = ViewBindings.findChildViewById(rootView, id);
            if (barView == null) {
                break missingId;
            }
            // This call runs before the scroll view and toolbar lookups. Any exception it throws
            // surfaces first, and the later lookups never run.
            CleanOverviewBinding includedBar = CleanOverviewBinding.bind(barView);

            id = ResourceIds.scroll_view;
            NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = ResourceIds.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // The root is cast only after the nested binding and both lookups succeed. A root that
            // is not a CoordinatorLayout throws ClassCastException here.
            return new ScrollToolbarBinding((CoordinatorLayout) rootView, includedBar, scrollView,
                    toolbar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
