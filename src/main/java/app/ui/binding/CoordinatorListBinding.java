/*
 * Gives typed access to a CoordinatorLayout screen with two FrameLayout containers, an empty-state
 * view, a floating action button, a loading view, a recycler list and a toolbar. Both inflate
 * methods end in bind. bind resolves the seven required children one by one and constructs the
 * binding only when every lookup returned a view. A missing child stops bind with a
 * NullPointerException naming that child's resource, so bind never returns a binding with a null
 * field.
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

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.alvato.vault.widget.common.DetailsEmptyView;
import com.alvato.vault.widget.common.LoadingView;
import com.alvato.vault.widget.list.FastRecyclerView;

import app.resources.LayoutIds;
import app.resources.ResourceIds;

public final class CoordinatorListBinding implements ViewBinding {
    private final CoordinatorLayout rootView;

    public final FrameLayout topLayout;

    public final DetailsEmptyView emptyView;

    public final FloatingActionButton fab;

    public final LoadingView loadingView;

    public final FrameLayout bottomLayout;

    public final FastRecyclerView recyclerView;

    public final Toolbar toolbar;

    private CoordinatorListBinding(CoordinatorLayout rootView, FrameLayout topLayout,
            DetailsEmptyView emptyView, FloatingActionButton fab, LoadingView loadingView,
            FrameLayout bottomLayout, FastRecyclerView recyclerView, Toolbar toolbar) {
        this.rootView = rootView;
        this.topLayout = topLayout;
        this.emptyView = emptyView;
        this.fab = fab;
        this.loadingView = loadingView;
        this.bottomLayout = bottomLayout;
        this.recyclerView = recyclerView;
        this.toolbar = toolbar;
    }

    @Override
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    /**
     * Shortcut for callers with no parent; it calls inflate(inflater, null, false).
     */
    public static CoordinatorListBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static CoordinatorListBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // The parent, when given, only supplies layout parameters during inflation; attaching
        // happens only through the explicit addView when attachToParent is true.
        View root = inflater.inflate(LayoutIds.coordinatorList, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * On success the lookup order does not matter. When several children are missing, the order
     * decides which id is reported. For example, if both the loading view and the toolbar are
     * absent, the message names ResourceIds.loadingView.
     */
    public static CoordinatorListBinding bind(View rootView) {
        // Breaking out of the block reports the id of the missing child view.
        int id;
        missingId: {
            id = ResourceIds.topContainer;
            FrameLayout topLayout = ViewBindings.findChildViewById(rootView, id);
            if (topLayout == null) {
                break missingId;
            }

            id = ResourceIds.emptyView;
            DetailsEmptyView emptyView = ViewBindings.findChildViewById(rootView, id);
            if (emptyView == null) {
                break missingId;
            }

            // The field is named fab but the id it comes from is ResourceIds.actionFab; match on
            // the id when editing the layout.
            id = ResourceIds.actionFab;
            FloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
            if (fab == null) {
                break missingId;
            }

            id = ResourceIds.loadingView;
            LoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
            if (loadingView == null) {
                break missingId;
            }

            id = ResourceIds.bottomContainer;
            FrameLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
            if (bottomLayout == null) {
                break missingId;
            }

            id = ResourceIds.recyclerView;
            FastRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = ResourceIds.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // The root must be a CoordinatorLayout; any other type fails this cast only after all
            // seven lookups passed.
            return new CoordinatorListBinding((CoordinatorLayout) rootView, topLayout, emptyView,
                    fab, loadingView, bottomLayout, recyclerView, toolbar);
        }
        // Reached only through a break, with id holding the id of the lookup that returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
