/*
 * Binds a ConstraintLayout root to a FrameLayout container, a RecyclerView, a TextView and an
 * included layout. The included layout is wrapped in its own RootOnlyBinding. bind looks up the
 * include's view and delegates it to RootOnlyBinding.bind, so this binding holds the nested
 * binding rather than the raw view. Lookups run container, recycler, include, then text.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.DrawableIds;
import app.resources.ResourceIds;

public final class RecyclerListBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final FrameLayout container;

    @NonNull
    public final RecyclerView recyclerView;

    /**
     * This is a nested binding, not a view. It is built by RootOnlyBinding.bind from the view
     * found under ResourceIds.listInclude, and callers reach the include's views through it.
     */
    @NonNull
    public final RootOnlyBinding included;

    @NonNull
    public final TextView emptyText;

    private RecyclerListBinding(@NonNull ConstraintLayout rootView,
            @NonNull FrameLayout container, @NonNull RecyclerView recyclerView,
            @NonNull RootOnlyBinding included, @NonNull TextView emptyText) {
        this.rootView = rootView;
        this.container = container;
        this.recyclerView = recyclerView;
        this.included = included;
        this.emptyText = emptyText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RecyclerListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(DrawableIds.recyclerList, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RecyclerListBinding bind(@NonNull View rootView) {
        // Stops at the first missing view and reports its resource name.
        int id;
        // id is reassigned before every lookup, so that after a break it names the step that
        // failed.
        missingId: {
            id = ResourceIds.listContainer;
            FrameLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            id = ResourceIds.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            // The include is found as a plain View and handed to RootOnlyBinding.bind before
            // emptyText is checked. A failure inside the include therefore propagates first, even
            // when emptyText is also absent.
            id = ResourceIds.listInclude;
            // Declared as View so that the include's own root type is checked by
            // RootOnlyBinding.bind rather than here.
            View included = ViewBindings.findChildViewById(rootView, id);
            if (included == null) {
                break missingId;
            }
            RootOnlyBinding binding_included = RootOnlyBinding.bind(included);

            id = ResourceIds.listEmptyText;
            TextView emptyText = ViewBindings.findChildViewById(rootView, id);
            if (emptyText == null) {
                break missingId;
            }

            // Arguments are passed in lookup order, which matches the constructor. The root cast
            // requires a ConstraintLayout.
            return new RecyclerListBinding((ConstraintLayout) rootView, container, recyclerView,
                    binding_included, emptyText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
