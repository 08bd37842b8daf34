/*
 * Holds typed references to the views of one checkable row rooted in a ConstraintLayout: an icon
 * frame, a checkbox, two dividers and four text views. inflate creates the layout and passes it to
 * bind. bind looks each child up by resource id in a fixed order and builds the binding only when
 * all eight are found. The root is exposed twice, through getRoot and through the container field,
 * and both refer to one object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.LayoutIds;
import app.resources.ResourceIds;

public final class CheckableRowBinding implements ViewBinding {
    /**
     * This is the same object as container. It is stored here so that getRoot can return it as the
     * ViewBinding root.
     */
    private final ConstraintLayout rootView;

    public final FrameLayout iconFrame;

    public final AppCompatCheckBox checkBox;

    public final ConstraintLayout container;

    public final View divider1;

    /**
     * Filled from the divider4 id, while divider1 comes from the divider1 id.
     */
    public final View divider2;

    public final TextView titleText;

    public final TextView subtitleText;

    public final TextView detailText;

    public final TextView statusText;

    private CheckableRowBinding(ConstraintLayout rootView, FrameLayout iconFrame,
            AppCompatCheckBox checkBox, ConstraintLayout container, View divider1, View divider2,
            TextView titleText, TextView subtitleText, TextView detailText, TextView statusText) {
        this.rootView = rootView;
        this.iconFrame = iconFrame;
        this.checkBox = checkBox;
        this.container = container;
        this.divider1 = divider1;
        this.divider2 = divider2;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.detailText = detailText;
        this.statusText = statusText;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * parent is passed to the inflater only for layout params. With attachToParent true the row is
     * added to parent afterwards, so parent must not be null in that case.
     */
    public static CheckableRowBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.item_checkable_row, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static CheckableRowBinding bind(View rootView) {
        int id;
        // Each lookup stores its id before searching, so a null result breaks out with id still
        // holding the failing resource. For example, if row_title is absent, the first four
        // lookups succeed and the fifth breaks out. The exception then carries the full resource
        // name of row_title.
        missingId: {
            id = ResourceIds.check_frame;
            // findChildViewById searches the root's descendants, so every id here must belong to a
            // child view rather than to the root.
            FrameLayout iconFrame = ViewBindings.findChildViewById(rootView, id);
            if (iconFrame == null) {
                break missingId;
            }

            id = ResourceIds.check_box;
            AppCompatCheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
            if (checkBox == null) {
                break missingId;
            }

            // The cast sits between lookups. A root that is not a ConstraintLayout fails here with
            // ClassCastException before the divider and text lookups run, rather than with the
            // missing-id message.
            ConstraintLayout container = (ConstraintLayout) rootView;

            id = ResourceIds.divider1;
            View divider1 = ViewBindings.findChildViewById(rootView, id);
            if (divider1 == null) {
                break missingId;
            }

            id = ResourceIds.divider4;
            View divider2 = ViewBindings.findChildViewById(rootView, id);
            if (divider2 == null) {
                break missingId;
            }

            id = ResourceIds.row_title;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = ResourceIds.row_subtitle;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = ResourceIds.row_detail;
            TextView detailText = ViewBindings.findChildViewById(rootView, id);
            if (detailText == null) {
                break missingId;
            }

            id = ResourceIds.row_status;
            TextView statusText = ViewBindings.findChildViewById(rootView, id);
            if (statusText == null) {
                break missingId;
            }

            // container fills both the rootView and the container parameters, which is why getRoot
            // and the container field return the same view.
            return new CheckableRowBinding(container, iconFrame, checkBox, container,
                    divider1, divider2, titleText, subtitleText, detailText, statusText);
        }
        // getResourceName turns the numeric id into its package-qualified name for the message. If
        // the id has no resource entry, it throws Resources.NotFoundException instead.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
