/*
 * Binds a switch row layout rooted in a ConstraintLayout, holding a divider, a preview image, a
 * SwitchCompat and a TextView label. inflate creates the row and optionally attaches it, then
 * calls bind. bind finds the four children in order and either returns the binding or throws a
 * NullPointerException naming the first one it could not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.LayoutIds;
import app.resources.ResourceIds;

public final class SwitchItemBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    /**
     * Filled from the divider3 id.
     */
    public final View divider;

    public final ImageView previewImage;

    public final SwitchCompat toggle;

    public final TextView label;

    private SwitchItemBinding(ConstraintLayout rootView, View divider, ImageView previewImage,
            SwitchCompat toggle, TextView label) {
        this.rootView = rootView;
        this.divider = divider;
        this.previewImage = previewImage;
        this.toggle = toggle;
        this.label = label;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * There is no one-argument overload, so callers always supply a parent argument. That parent
     * may be null only when attachToParent is false, since addView is called on it otherwise.
     */
    public static SwitchItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.item_switch, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static SwitchItemBinding bind(View rootView) {
        int id;
        // Lookups run in the order divider, image, switch, label, and the first null decides which
        // name appears in the error. For example, a row missing both the switch and the label
        // reports toggle_switch.
        missingId: {
            id = ResourceIds.divider3;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = ResourceIds.preview_image;
            ImageView previewImage = ViewBindings.findChildViewById(rootView, id);
            if (previewImage == null) {
                break missingId;
            }

            id = ResourceIds.toggle_switch;
            SwitchCompat toggle = ViewBindings.findChildViewById(rootView, id);
            if (toggle == null) {
                break missingId;
            }

            id = ResourceIds.switch_label;
            TextView label = ViewBindings.findChildViewById(rootView, id);
            if (label == null) {
                break missingId;
            }

            // The ConstraintLayout cast runs only after all four children are found. A root of
            // another type throws ClassCastException here.
            return new SwitchItemBinding((ConstraintLayout) rootView, divider, previewImage, toggle,
                    label);
        }
        // getResourceName turns the numeric id into its package-qualified name for the message. If
        // the id has no resource entry, it throws Resources.NotFoundException instead.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
