/*
 * Binds a container layout whose root is a CoordinatorLayout and exposes two frame panels, a
 * toolbar and the root itself as contentLayout. Both inflate overloads end in bind. bind resolves
 * the two panels and the toolbar by id and passes the root to the constructor twice, once as
 * rootView and once as contentLayout.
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

import app.resources.LayoutIds;
import app.resources.ResourceIds;

public final class ToolbarContainerBinding implements ViewBinding {
    private final CoordinatorLayout rootView;

    public final FrameLayout leftPanel;

    public final FrameLayout rightPanel;

    /**
     * This is the same view as rootView, so getRoot and this field return one object.
     */
    public final CoordinatorLayout contentLayout;

    public final Toolbar toolbar;

    private ToolbarContainerBinding(CoordinatorLayout rootView, FrameLayout leftPanel,
            FrameLayout rightPanel, CoordinatorLayout contentLayout, Toolbar toolbar) {
        this.rootView = rootView;
        this.leftPanel = leftPanel;
        this.rightPanel = rightPanel;
        this.contentLayout = contentLayout;
        this.toolbar = toolbar;
    }

    @Override
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    /**
     * Forwards with a null parent and attachToParent false, so the addView branch is skipped and
     * the root comes back unattached.
     */
    public static ToolbarContainerBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ToolbarContainerBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.layout_toolbar_container, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ToolbarContainerBinding bind(View rootView) {
        int id;
        missingId: {
            id = ResourceIds.left_panel;
            FrameLayout leftPanel = ViewBindings.findChildViewById(rootView, id);
            if (leftPanel == null) {
                break missingId;
            }

            id = ResourceIds.right_panel;
            // Uses the same right_panel id that RecyclerToolbarBinding4 and MainPagerBinding2 look
            // up.
            FrameLayout rightPanel = ViewBindings.findChildViewById(rootView, id);
            if (rightPanel == null) {
                break missingId;
            }

            // The cast sits between lookups. A root of another type throws ClassCastException
            // here, before the toolbar is searched, so a missing toolbar goes unreported in that
            // case.
            CoordinatorLayout contentLayout = (CoordinatorLayout) rootView;

            id = ResourceIds.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // contentLayout fills both the root and the contentLayout parameters, which keeps them
            // identical.
            return new ToolbarContainerBinding(contentLayout, leftPanel, rightPanel,
                    contentLayout, toolbar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
