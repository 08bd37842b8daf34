/*
 * Binds a CoordinatorLayout screen holding an included section, a NestedScrollView and a toolbar.
 * bind checks the included view, builds a RootOnlyBinding from it, then looks up scrollView and
 * toolbar. It throws a NullPointerException naming the first outer id it finds missing. It follows
 * the same steps as NestedScrollBinding but wraps the included view in RootOnlyBinding instead of
 * SwitchItemsBinding.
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
 * NestedScrollPagerBinding Layout 文件的视图绑定类
 */
public final class NestedScrollPagerBinding implements ViewBinding {
    @NonNull
    private final CoordinatorLayout rootView;

    /**
     * Holds the RootOnlyBinding built from the view under the included id, rather than the view
     * itself.
     */
    @NonNull
    public final RootOnlyBinding included;

    @NonNull
    public final NestedScrollView scrollView;

    @NonNull
    public final Toolbar toolbar;

    /**
     * Private; within this class bind is the only caller, and it passes the RootOnlyBinding it has
     * already built.
     */
    private NestedScrollPagerBinding(@NonNull CoordinatorLayout rootView,
            @NonNull RootOnlyBinding included, @NonNull NestedScrollView scrollView,
            @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.included = included;
        this.scrollView = scrollView;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NestedScrollPagerBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        missingId: {
            id = ResourceIds.included;
            View included = ViewBindings.findChildViewById(rootView, id);
            if (included == null) {
                break missingId;
            }
            // RootOnlyBinding.bind runs before scrollView and toolbar are looked up. Anything it
            // throws leaves this method before those two checks run.
            RootOnlyBinding includedBinding = RootOnlyBinding.bind(included);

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

            // The cast requires a CoordinatorLayout root and runs only after all three outer
            // lookups succeed.
            return new NestedScrollPagerBinding((CoordinatorLayout) rootView, includedBinding,
                    scrollView, toolbar);
        }
        // For example, with included and scrollView present but toolbar absent, id is
        // ResourceIds.toolbar and the message names it.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static NestedScrollPagerBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent and no attachment.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NestedScrollPagerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating unattached returns the layout root for bind; a true attachToParent then needs
        // a non-null parent for addView.
        View root = inflater.inflate(LayoutIds.nestedScrollPager, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
