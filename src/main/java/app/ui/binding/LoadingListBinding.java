/*
 * Wraps the loadingList layout, whose CoordinatorLayout root holds a loading view, a RecyclerView,
 * a Toolbar and a hint text view. Two inflate overloads build the tree, the short one with no
 * parent, and both pass it to bind. bind resolves the four children in a fixed order and throws a
 * NullPointerException naming the first missing ID, or builds the binding when all are present.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.DrawableIds;
import app.resources.ResourceIds;

import com.alvato.vault.widget.common.LoadingView;

public final class LoadingListBinding implements ViewBinding {
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final LoadingView loadingView;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final Toolbar toolbar;

    /**
     * Bound from the messageText ID; the constructor receives it as tvEmpty.
     */
    @NonNull
    public final TextView txvHint;

    private LoadingListBinding(@NonNull CoordinatorLayout rootView, @NonNull LoadingView loadingView,
            @NonNull RecyclerView recyclerView, @NonNull Toolbar toolbar,
            @NonNull TextView tvEmpty) {
        this.rootView = rootView;
        this.loadingView = loadingView;
        this.recyclerView = recyclerView;
        this.toolbar = toolbar;
        this.txvHint = tvEmpty;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LoadingListBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent the root gets no parent-derived layout params and stays unattached until
        // the caller adds it somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LoadingListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used only for layout params; attaching, when asked, follows on the next
        // line and then needs a non-null parent.
        View root = inflater.inflate(DrawableIds.loadingList, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LoadingListBinding bind(@NonNull View rootView) {
        // Always holds the ID being searched, so the message after a break names the view that
        // stopped the lookup.
        int id;
        missingId: {
            id = ResourceIds.loadingView;
            LoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
            if (loadingView == null) {
                break missingId;
            }

            id = ResourceIds.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = ResourceIds.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = ResourceIds.messageText;
            TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
            if (tvEmpty == null) {
                break missingId;
            }

            // The root itself is never searched for; this cast requires it to be a
            // CoordinatorLayout, and any other class throws ClassCastException.
            return new LoadingListBinding((CoordinatorLayout) rootView, loadingView, recyclerView,
                    toolbar, tvEmpty);
        }
        // If, say, the toolbar is missing, id still holds the toolbar ID and the message names
        // that resource; messageText is not searched.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
