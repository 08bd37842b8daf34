/*
 * Gives typed access to the views of the layout LayoutIds.coordinatorMain, whose root is a
 * CoordinatorLayout. Either inflate overload inflates the layout and hands the new root to bind.
 * bind looks up five required child views by ID and builds the binding only when all of them are
 * present; otherwise it throws, naming the first ID it could not find. The fields are set once in
 * the private constructor and never reassigned, so an instance stays tied to one view tree.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.LayoutIds;
import app.resources.ResourceIds;

import com.alvato.vault.widget.common.VaultBottomOptionsView;
import com.alvato.vault.widget.list.FastRecyclerView;

public final class CoordinatorMainBinding implements ViewBinding {
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final FrameLayout frameContainer;

    /**
     * Found under ResourceIds.optionsLayout and passed in as the constructor's optionsLayout
     * parameter.
     */
    @NonNull
    public final VaultBottomOptionsView bottomOptions;

    @NonNull
    public final FastRecyclerView recyclerView;

    @NonNull
    public final Toolbar toolbar;

    private CoordinatorMainBinding(@NonNull CoordinatorLayout rootView,
                                   @NonNull ConstraintLayout contentLayout,
                                   @NonNull FrameLayout frameContainer,
                                   @NonNull VaultBottomOptionsView optionsLayout,
                                   @NonNull FastRecyclerView recyclerView,
                                   @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.contentLayout = contentLayout;
        this.frameContainer = frameContainer;
        this.bottomOptions = optionsLayout;
        this.recyclerView = recyclerView;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CoordinatorMainBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no parent-derived layout params and is left
        // unattached for the caller to place.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CoordinatorMainBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false means the parent only supplies layout params. Attaching is done by the
        // addView below, which needs a non-null parent whenever attachToParent is true.
        View root = inflater.inflate(LayoutIds.coordinatorMain, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CoordinatorMainBinding bind(@NonNull View rootView) {
        // id always holds the ID of the most recent lookup, so after a break it names the missing
        // view. For example, if the options view is absent, id is ResourceIds.optionsLayout and
        // the recycler and toolbar lookups never run.
        int id;
        missingId: {
            id = ResourceIds.contentLayout;
            ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = ResourceIds.frameContainer;
            FrameLayout frameContainer = ViewBindings.findChildViewById(rootView, id);
            if (frameContainer == null) {
                break missingId;
            }

            id = ResourceIds.optionsLayout;
            VaultBottomOptionsView optionsLayout = ViewBindings.findChildViewById(rootView, id);
            if (optionsLayout == null) {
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

            // The root is cast only after every child is found, so a root of another type fails
            // here with ClassCastException rather than with the missing-ID exception.
            return new CoordinatorMainBinding((CoordinatorLayout) rootView, contentLayout,
                    frameContainer, optionsLayout, recyclerView, toolbar);
        }
        // Reached only through a break, since the block otherwise returns. getResourceName turns
        // the numeric ID into its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
