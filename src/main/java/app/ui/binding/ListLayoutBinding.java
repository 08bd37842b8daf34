/*
 * Wraps a list layout with a LinearLayout root: a RecyclerView, a nested block bound through
 * RootOnlyBinding, and four text views. inflate creates the tree from the listLayout resource and
 * hands it to bind, which resolves the six required children in a fixed order and builds the
 * binding only when every one is present. The first absent child ends the lookup and raises a
 * NullPointerException naming that child's resource.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.DrawableIds;
import app.resources.ResourceIds;

public final class ListLayoutBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RecyclerView recyclerView;

    /**
     * Binding built by RootOnlyBinding.bind from the view found under the stateLayout ID.
     */
    @NonNull
    public final RootOnlyBinding header;

    /**
     * The four text fields come from the text1 to text4 IDs in that order, so txvCleanNow holds
     * the text1 view and text4 the text4 view.
     */
    @NonNull
    public final TextView txvCleanNow;

    @NonNull
    public final TextView txvDesc;

    @NonNull
    public final TextView thirdText;

    @NonNull
    public final TextView text4;

    private ListLayoutBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView recyclerView,
            @NonNull RootOnlyBinding stateLayout, @NonNull TextView text1,
            @NonNull TextView text2, @NonNull TextView text3, @NonNull TextView text4) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
        this.header = stateLayout;
        this.txvCleanNow = text1;
        this.txvDesc = text2;
        this.thirdText = text3;
        this.text4 = text4;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ListLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params for the root here; attaching happens on the next
        // step, and attachToParent true requires a non-null parent.
        View root = inflater.inflate(DrawableIds.listLayout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ListLayoutBinding bind(@NonNull View rootView) {
        // Holds the ID of the lookup in progress, so the failure path below reports exactly the
        // view that broke out of the block.
        int id;
        missingId: {
            id = ResourceIds.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = ResourceIds.stateLayout;
            View stateLayout = ViewBindings.findChildViewById(rootView, id);
            if (stateLayout == null) {
                break missingId;
            }
            // The nested binding is made only after its view is known to exist, and any checks it
            // runs happen before the text views are searched.
            RootOnlyBinding binding_stateLayout = RootOnlyBinding.bind(stateLayout);

            id = ResourceIds.text1;
            TextView text1 = ViewBindings.findChildViewById(rootView, id);
            if (text1 == null) {
                break missingId;
            }

            id = ResourceIds.text2;
            TextView text2 = ViewBindings.findChildViewById(rootView, id);
            if (text2 == null) {
                break missingId;
            }

            id = ResourceIds.text3;
            TextView text3 = ViewBindings.findChildViewById(rootView, id);
            if (text3 == null) {
                break missingId;
            }

            id = ResourceIds.text4;
            TextView text4 = ViewBindings.findChildViewById(rootView, id);
            if (text4 == null) {
                break missingId;
            }

            return new ListLayoutBinding((LinearLayout) rootView, recyclerView, binding_stateLayout,
                    text1, text2, text3, text4);
        }
        // getResourceName turns the numeric ID into its full resource name for the message; a
        // missing text3 view, for example, reports the text3 entry.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
