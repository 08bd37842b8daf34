/*
 * Binds a list layout rooted at a LinearLayout: a RecyclerView, a header section bound as
 * RootOnlyBinding, and four TextViews. bind resolves the views in the order recyclerView, header,
 * then the four labels, and throws at the first one that is missing. Only the three-argument
 * inflate is offered; it inflates R.layout.recycler_list_3 detached, adds it to parent when asked,
 * and then binds it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.ResourceIds;
import com.alvato.vault.R;

/**
 * Typed handles to the list layout. header is a nested RootOnlyBinding, and txvCleanNow, txvDesc,
 * txvSize and label4 are TextViews under resource IDs that do not match their field names.
 */
public final class RecyclerListBinding3 implements ViewBinding {
    private final LinearLayout root;

    public final RecyclerView recyclerView;

    /**
     * Built from the view under ResourceIds.header by RootOnlyBinding.bind, right after that view
     * is found.
     */
    public final RootOnlyBinding header;

    public final TextView txvCleanNow;

    public final TextView txvDesc;

    public final TextView txvSize;

    public final TextView label4;

    /**
     * The four TextView parameters are positional: label1 through label4 land in txvCleanNow,
     * txvDesc, txvSize and label4. Reordering the arguments in bind would change that mapping
     * without a compile error.
     */
    private RecyclerListBinding3(final LinearLayout root, final RecyclerView recyclerView,
            final RootOnlyBinding header, final TextView label1, final TextView label2,
            final TextView label3, final TextView label4) {
        this.root = root;
        this.recyclerView = recyclerView;
        this.header = header;
        this.txvCleanNow = label1;
        this.txvDesc = label2;
        this.txvSize = label3;
        this.label4 = label4;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * The header binding is created before any label lookup. If the view under ResourceIds.label
     * is missing, the header has already been bound, but the method still throws and names
     * ResourceIds.label.
     */
    public static RecyclerListBinding3 bind(final View view) {
        int id;
        id = ResourceIds.recyclerView;
        final RecyclerView recyclerViewView = ViewBindings.findChildViewById(view, id);
        if(recyclerViewView != null) {
            id = ResourceIds.header;
            final View headerView = ViewBindings.findChildViewById(view, id);
            if(headerView != null) {
                final RootOnlyBinding headerBinding = RootOnlyBinding.bind(headerView);
                // Field names and IDs differ: txvCleanNow is ResourceIds.label, txvDesc is titleText,
                // txvSize is detailText and label4 is title. Renaming a field or an ID must keep
                // this mapping.
                id = ResourceIds.label;
                final TextView label1View = ViewBindings.findChildViewById(view, id);
                if(label1View != null) {
                    id = ResourceIds.titleText;
                    final TextView label2View = ViewBindings.findChildViewById(view, id);
                    if(label2View != null) {
                        id = ResourceIds.detailText;
                        final TextView label3View = ViewBindings.findChildViewById(view, id);
                        if(label3View != null) {
                            id = ResourceIds.title;
                            final TextView label4View = ViewBindings.findChildViewById(view, id);
                            if(label4View != null) {
                                return new RecyclerListBinding3((LinearLayout) view,
                                        recyclerViewView, headerBinding, label1View, label2View, label3View,
                                        label4View);
                            }
                        }
                    }
                }
            }
        }
        // id still holds the last ID tried, which is the one whose lookup returned null.
        final String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public static RecyclerListBinding3 inflate(final LayoutInflater inflater,
            final ViewGroup parent, final boolean attachToParent) {
        // With attachToParent true, parent must be non-null, because addView is called on it
        // directly.
        final View view = inflater.inflate(R.layout.recycler_list_3, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }
}
