/*
 * Binds a LinearLayout row with two TextViews, found under titleText and valueText. bind looks up
 * titleText and then valueText, and throws an exception naming the first one missing. inflate
 * inflates the row detached, adds it to parent when asked, and then binds it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.ResourceIds;
import app.resources.DrawableIds;

public final class TwoTextItemBinding implements ViewBinding {
    private final LinearLayout root;

    public final TextView titleText;

    public final TextView valueText;

    private TwoTextItemBinding(final LinearLayout root, final TextView titleText,
            final TextView valueText) {
        this.root = root;
        this.titleText = titleText;
        this.valueText = valueText;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * If both texts are missing, only ResourceIds.titleText is named, because the second lookup
     * never runs.
     */
    public static TwoTextItemBinding bind(final View view) {
        int id;
        id = ResourceIds.titleText;
        final TextView titleTextView = ViewBindings.findChildViewById(view, id);
        if(titleTextView != null) {
            id = ResourceIds.valueText;
            final TextView valueTextView = ViewBindings.findChildViewById(view, id);
            if(valueTextView != null) {
                return new TwoTextItemBinding((LinearLayout) view, titleTextView,
                        valueTextView);
            }
        }
        final String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public static TwoTextItemBinding inflate(final LayoutInflater inflater,
            final ViewGroup parent, final boolean attachToParent) {
        // parent must be non-null when attachToParent is true.
        final View view = inflater.inflate(DrawableIds.twoTextItem, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }
}
