/*
 * Binds a settings screen: a CoordinatorLayout root with a NestedScrollView, a Toolbar, and a
 * section under ResourceIds.content that SettingsItemsBinding binds into its eight rows. bind
 * works in the order content, scrollView, toolbar, and throws an exception naming the first
 * missing ID. inflate creates the view detached, adds it to parent when asked, and then binds it.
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

import app.resources.ResourceIds;
import app.resources.DrawableIds;

public final class SettingsScreenBinding implements ViewBinding {
    private final CoordinatorLayout root;

    /**
     * Nested binding; the individual rows are reached as settings.itvUnlock and so on.
     */
    public final SettingsItemsBinding settings;

    public final NestedScrollView scrollView;

    public final Toolbar toolbar;

    private SettingsScreenBinding(final CoordinatorLayout root, final SettingsItemsBinding settings,
            final NestedScrollView scrollView, final Toolbar toolbar) {
        this.root = root;
        this.settings = settings;
        this.scrollView = scrollView;
        this.toolbar = toolbar;
    }

    @Override
    public CoordinatorLayout getRoot() {
        return root;
    }

    public static SettingsScreenBinding bind(final View view) {
        int id;
        id = ResourceIds.content;
        final View settingsView = ViewBindings.findChildViewById(view, id);
        if(settingsView != null) {
            // The rows are bound immediately, so a missing settings row is reported before the
            // scroll view or the toolbar is checked.
            final SettingsItemsBinding settingsBinding = SettingsItemsBinding.bind(settingsView);
            id = ResourceIds.scrollView;
            final NestedScrollView nestedScrollViewView = ViewBindings.findChildViewById(view, id);
            if(nestedScrollViewView != null) {
                id = ResourceIds.toolbar;
                final Toolbar toolbarView = ViewBindings.findChildViewById(view, id);
                if(toolbarView != null) {
                    return new SettingsScreenBinding(
                            (CoordinatorLayout) view, settingsBinding,
                            nestedScrollViewView,
                            toolbarView);
                }
            }
        }
        final String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public static SettingsScreenBinding inflate(final LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static SettingsScreenBinding inflate(final LayoutInflater inflater,
            final ViewGroup parent, final boolean attachToParent) {
        // parent may be null only when attachToParent is false, as in the one-argument overload.
        final View view = inflater.inflate(DrawableIds.settingsScreen, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }
}
