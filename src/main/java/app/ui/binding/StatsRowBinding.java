/*
 * Gives typed access to LayoutIds.statsRow, a LinearLayout root with six required TextViews.
 * inflate inflates the layout, optionally attaches it, and hands the root to bind. bind looks the
 * six views up in a fixed order and constructs the binding only when every one is found. A missing
 * view stops the lookups and throws a NullPointerException naming its resource ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.LayoutIds;
import app.resources.ResourceIds;

public final class StatsRowBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView value1Text;

    @NonNull
    public final TextView value2Text;

    @NonNull
    public final TextView value3Text;

    @NonNull
    public final TextView value4Text;

    @NonNull
    public final TextView value5Text;

    @NonNull
    public final TextView txvRevert;

    /**
     * The sixth parameter, value6Text, is stored as txvRevert; the other five keep their names.
     */
    private StatsRowBinding(@NonNull LinearLayout rootView, @NonNull TextView value1Text,
                            @NonNull TextView value2Text, @NonNull TextView value3Text,
                            @NonNull TextView value4Text, @NonNull TextView value5Text,
                            @NonNull TextView value6Text) {
        this.rootView = rootView;
        this.value1Text = value1Text;
        this.value2Text = value2Text;
        this.value3Text = value3Text;
        this.value4Text = value4Text;
        this.value5Text = value5Text;
        this.txvRevert = value6Text;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static StatsRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                          boolean attachToParent) {
        // addView does the attaching, so parent must be non-null when attachToParent is true.
        View root = inflater.inflate(LayoutIds.statsRow, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static StatsRowBinding bind(@NonNull View rootView) {
        // Holds the ID currently being tried. For example, if the first four views exist but the
        // fifth does not, id is ResourceIds.value5Text on leaving the block and value6Text is
        // never looked up.
        int id;
        missingId: {
            // value1Text is looked up under ResourceIds.titleText, so a failure at this first step
            // reports that ID.
            id = ResourceIds.titleText;
            TextView value1Text = ViewBindings.findChildViewById(rootView, id);
            if (value1Text == null) {
                break missingId;
            }

            id = ResourceIds.value2Text;
            TextView value2Text = ViewBindings.findChildViewById(rootView, id);
            if (value2Text == null) {
                break missingId;
            }

            id = ResourceIds.value3Text;
            TextView value3Text = ViewBindings.findChildViewById(rootView, id);
            if (value3Text == null) {
                break missingId;
            }

            id = ResourceIds.value4Text;
            TextView value4Text = ViewBindings.findChildViewById(rootView, id);
            if (value4Text == null) {
                break missingId;
            }

            id = ResourceIds.value5Text;
            TextView value5Text = ViewBindings.findChildViewById(rootView, id);
            if (value5Text == null) {
                break missingId;
            }

            id = ResourceIds.value6Text;
            TextView value6Text = ViewBindings.findChildViewById(rootView, id);
            if (value6Text == null) {
                break missingId;
            }

            // The LinearLayout cast runs only after all six lookups succeed.
            return new StatsRowBinding((LinearLayout) rootView, value1Text, value2Text,
                    value3Text, value4Text, value5Text, value6Text);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
