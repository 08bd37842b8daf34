/*
 * Binds the list_panel layout, a ConstraintLayout root holding a FrameLayout, a RecyclerView, a
 * header view and a TextView. inflate creates the view detached, adds it to parent when asked, and
 * calls bind. bind resolves the four required ids in a fixed order, building a nested
 * RootOnlyBinding from the header view. Any absent id ends binding with a NullPointerException
 * that names it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvato.vault.R;

public final class ListPanelBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final FrameLayout container;

    public final TextView emptyText;

    /**
     * Nested binding built from the view with id header, not the raw View.
     */
    public final RootOnlyBinding header;

    public final RecyclerView recyclerView;

    private ListPanelBinding(ConstraintLayout rootView, FrameLayout container,
            RecyclerView recyclerView, RootOnlyBinding header, TextView emptyText) {
        this.rootView = rootView;
        this.container = container;
        this.recyclerView = recyclerView;
        this.header = header;
        this.emptyText = emptyText;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static ListPanelBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // The view is inflated detached, with parent used only for layout params; it is attached
        // below only on request, which needs a non-null parent.
        View root = inflater.inflate(R.layout.list_panel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ListPanelBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.container;
            FrameLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.header;
            // Found as a plain View because it is only handed to RootOnlyBinding.bind, whose
            // result becomes the header field.
            View header = ViewBindings.findChildViewById(rootView, id);
            if (header == null) {
                break missingId;
            }
            // This nested bind runs before emptyText is checked, so it happens even when emptyText
            // later turns out to be missing.
            RootOnlyBinding binding_header = RootOnlyBinding.bind(header);

            id = R.id.emptyText;
            TextView emptyText = ViewBindings.findChildViewById(rootView, id);
            if (emptyText == null) {
                break missingId;
            }

            // The cast requires the root to be a ConstraintLayout.
            return new ListPanelBinding((ConstraintLayout) rootView, container, recyclerView,
                    binding_header, emptyText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
