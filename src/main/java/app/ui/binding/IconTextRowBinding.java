/*
 * Binds one icon-and-text row whose root is a LinearLayout, exposing its icon ImageView and two
 * TextViews. inflate creates the layout from the row resource and passes it to bind. bind resolves
 * the three children in order and either returns a binding or throws a NullPointerException naming
 * the first child it could not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.LayoutIds;
import app.resources.ResourceIds;

public final class IconTextRowBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final ImageView iconView;

    public final TextView titleText;

    public final TextView subtitleText;

    private IconTextRowBinding(LinearLayout rootView, ImageView iconView, TextView titleText,
            TextView subtitleText) {
        this.rootView = rootView;
        this.iconView = iconView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * The layout is inflated without attaching, so parent contributes only layout params. When
     * attachToParent is true, addView does the attaching, and parent must then be non-null.
     */
    public static IconTextRowBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.item_icon_text_row, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static IconTextRowBinding bind(View rootView) {
        int id;
        // The labeled block acts as a single failure exit: any null lookup breaks out with id
        // still naming the view that was missing.
        missingId: {
            id = ResourceIds.row_icon;
            ImageView iconView = ViewBindings.findChildViewById(rootView, id);
            if (iconView == null) {
                break missingId;
            }

            id = ResourceIds.item_title;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = ResourceIds.item_subtitle;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            // The root is cast last. A root that is not a LinearLayout therefore fails with
            // ClassCastException only after all three children have been found.
            return new IconTextRowBinding((LinearLayout) rootView, iconView, titleText, subtitleText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
