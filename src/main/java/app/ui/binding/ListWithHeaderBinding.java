/*
 * Wraps the listWithHeader layout: a LinearLayout root holding a RecyclerView, a nested block
 * bound through RootOnlyBinding, and four text views. inflate builds the tree and passes it to
 * bind, which searches the root's children for each required ID in a fixed order. Construction
 * happens only once all six are found; otherwise a NullPointerException names the resource of the
 * first missing one.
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

public final class ListWithHeaderBinding implements ViewBinding {
    /**
     * Outermost view; bind casts the given root to LinearLayout, so a root of another class throws
     * ClassCastException there.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RecyclerView recyclerView;

    /**
     * Binding for the child found under the stateLayout ID, created by RootOnlyBinding.bind during
     * bind.
     */
    @NonNull
    public final RootOnlyBinding header;

    @NonNull
    public final TextView txvCleanNow;

    @NonNull
    public final TextView txvDesc;

    @NonNull
    public final TextView thirdText;

    @NonNull
    public final TextView textView4;

    private ListWithHeaderBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView recyclerView,
            @NonNull RootOnlyBinding stateLayout, @NonNull TextView textView1,
            @NonNull TextView textView2, @NonNull TextView textView3, @NonNull TextView textView4) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
        this.header = stateLayout;
        this.txvCleanNow = textView1;
        this.txvDesc = textView2;
        this.thirdText = textView3;
        this.textView4 = textView4;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ListWithHeaderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against the parent gives the root parent-derived layout params without
        // attaching it; attachToParent true then adds it and needs a non-null parent.
        View root = inflater.inflate(DrawableIds.listWithHeader, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ListWithHeaderBinding bind(@NonNull View rootView) {
        // Updated before every lookup so that, after a break, it still holds the ID that was not
        // found.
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
            // Runs only after the stateLayout view was found, so RootOnlyBinding.bind is never
            // handed a null view.
            RootOnlyBinding binding_stateLayout = RootOnlyBinding.bind(stateLayout);

            // The fields txvCleanNow, txvDesc, thirdText and textView4 are bound from the text1 to text4
            // IDs.
            id = ResourceIds.text1;
            TextView textView1 = ViewBindings.findChildViewById(rootView, id);
            if (textView1 == null) {
                break missingId;
            }

            id = ResourceIds.text2;
            TextView textView2 = ViewBindings.findChildViewById(rootView, id);
            if (textView2 == null) {
                break missingId;
            }

            id = ResourceIds.text3;
            TextView textView3 = ViewBindings.findChildViewById(rootView, id);
            if (textView3 == null) {
                break missingId;
            }

            id = ResourceIds.text4;
            TextView textView4 = ViewBindings.findChildViewById(rootView, id);
            if (textView4 == null) {
                break missingId;
            }

            // Reached only when all six lookups returned a view, which is what lets every field be
            // non-null.
            return new ListWithHeaderBinding((LinearLayout) rootView, recyclerView,
                    binding_stateLayout, textView1, textView2, textView3, textView4);
        }
        // The numeric id is turned into its resource name for the message; if text2 is missing,
        // the message names the text2 entry and text3 and text4 are never searched.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
