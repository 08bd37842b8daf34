/*
 * Binds a CoordinatorLayout-rooted layout that contains an included app bar, a NestedScrollView
 * and a Toolbar. bind wraps the app bar's view in its own AppBarBinding before finding the other
 * two children, so a failure inside that nested bind also stops this one.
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

import app.resources.DrawableIds;
import app.resources.ResourceIds;

public final class ToolbarScrollBinding implements ViewBinding {
    private final CoordinatorLayout rootView;

    /**
     * A nested binding rather than a view; the app bar's views are reached through its own fields.
     */
    public final AppBarBinding appBar;

    public final NestedScrollView scrollView;

    public final Toolbar toolbar;

    private ToolbarScrollBinding(CoordinatorLayout coordinatorLayout, AppBarBinding appBarBinding, NestedScrollView nestedScrollView, Toolbar toolbar2) {
        this.rootView = coordinatorLayout;
        this.appBar = appBarBinding;
        this.scrollView = nestedScrollView;
        this.toolbar = toolbar2;
    }

    public static ToolbarScrollBinding bind(View view) {
        int i = ResourceIds.resId2131361997;
        // Looked up as a plain View because AppBarBinding.bind takes the view and builds the
        // nested binding from it.
        View findChildViewById = ViewBindings.findChildViewById(view, i);
        if (findChildViewById != null) {
            // This runs before the scroll view and toolbar lookups, so anything it throws leaves
            // this method before those lookups are tried.
            AppBarBinding appBarBinding = AppBarBinding.bind(findChildViewById);
            i = ResourceIds.resId2131362717;
            NestedScrollView nestedScrollView = (NestedScrollView) ViewBindings.findChildViewById(view, i);
            if (nestedScrollView != null) {
                i = ResourceIds.resId2131362845;
                Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(view, i);
                if (toolbar != null) {
                    return new ToolbarScrollBinding((CoordinatorLayout) view, appBarBinding, nestedScrollView, toolbar);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    /**
     * Inflates with no parent and without attaching.
     */
    public static ToolbarScrollBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * Inflates detached so bind gets the layout root, then adds it to viewGroup only when z is
     * true; if z is true and viewGroup is null, addView throws.
     */
    public static ToolbarScrollBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(DrawableIds.toolbarScroll, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override
    public CoordinatorLayout getRoot() {
        return this.rootView;
    }
}
