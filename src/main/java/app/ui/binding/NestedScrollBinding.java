/*
 * Binds a CoordinatorLayout screen that has a toolbar, a NestedScrollView and an included switch
 * list. bind resolves the included view first and passes it straight to SwitchItemsBinding.bind,
 * so the nested binding is built before scrollView and toolbar are checked. The resulting holder
 * exposes that nested binding rather than the raw included view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.LayoutIds;
import app.resources.ResourceIds;

/**
 * NestedScrollBinding（嵌套滚动） Layout 文件的视图绑定类
 */
public final class NestedScrollBinding implements ViewBinding {
    @NonNull
    private final CoordinatorLayout rootView;

    /**
     * Built from the view under the included id; the switch list's own children are reached
     * through it.
     */
    @NonNull
    public final SwitchItemsBinding switchItems;

    @NonNull
    public final NestedScrollView scrollView;

    @NonNull
    public final Toolbar toolbar;

    private NestedScrollBinding(@NonNull CoordinatorLayout rootView,
            @NonNull SwitchItemsBinding switchItems, @NonNull NestedScrollView scrollView,
            @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.switchItems = switchItems;
        this.scrollView = scrollView;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NestedScrollBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        missingId: {
            id = ResourceIds.included;
            View switchItems = ViewBindings.findChildViewById(rootView, id);
            if (switchItems == null) {
                break missingId;
            }
            // If a child of the included view is missing, SwitchItemsBinding.bind throws its own
            // NullPointerException naming that child, and scrollView and toolbar are never looked
            // up.
            SwitchItemsBinding switchItemsBinding = SwitchItemsBinding.bind(switchItems);

            id = ResourceIds.scrollView;
            NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = ResourceIds.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            return new NestedScrollBinding((CoordinatorLayout) rootView, switchItemsBinding,
                    scrollView, toolbar);
        }
        // id is the outer lookup that failed, one of included, scrollView or toolbar; failures
        // inside the switch list leave through SwitchItemsBinding.bind and never reach this line.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static NestedScrollBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent and false, so nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NestedScrollBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so the layout root comes back; a true attachToParent then needs
        // a non-null parent.
        View root = inflater.inflate(LayoutIds.nestedScroll, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
