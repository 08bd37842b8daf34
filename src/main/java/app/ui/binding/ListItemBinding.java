/*
 * Binds a list row layout. inflate creates DrawableIds.listItemLayout under an optional parent,
 * and bind resolves a divider, an indicator frame with its image, and two text views. If a view is
 * absent, bind fails with a NullPointerException naming the first missing id. The root must be a
 * ConstraintLayout, and the returned object only holds the references it found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.DrawableIds;
import app.resources.ResourceIds;

public final class ListItemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final View dividerView;

    @NonNull
    public final FrameLayout frame;

    @NonNull
    public final ImageView image;

    @NonNull
    public final TextView nameTextView;

    @NonNull
    public final TextView nameTextView2;

    private ListItemBinding(
        @NonNull ConstraintLayout rootView,
        @NonNull View dividerView,
        @NonNull FrameLayout frame,
        @NonNull ImageView image,
        @NonNull TextView nameTextView,
        @NonNull TextView nameTextView2
    ) {
        this.rootView = rootView;
        this.dividerView = dividerView;
        this.frame = frame;
        this.image = image;
        this.nameTextView = nameTextView;
        this.nameTextView2 = nameTextView2;
    }

    @NonNull
    public static ListItemBinding bind(@NonNull View rootView) {
        int id;
        // The divider is looked up first. If it is missing, the message names resIdDivider and no
        // other view is checked.
        id = ResourceIds.resIdDivider;
        View dividerView = ViewBindings.findChildViewById(rootView, id);
        if (dividerView != null) {
            id = ResourceIds.resIdIndicatorFrame;
            FrameLayout frame = ViewBindings.findChildViewById(rootView, id);
            if (frame != null) {
                id = ResourceIds.resIdIndicatorImage;
                ImageView image = ViewBindings.findChildViewById(rootView, id);
                if (image != null) {
                    id = ResourceIds.resIdListItemText;
                    TextView nameTextView = ViewBindings.findChildViewById(rootView, id);
                    if (nameTextView != null) {
                        id = ResourceIds.resIdListItemText2;
                        TextView nameTextView2 = ViewBindings.findChildViewById(rootView, id);
                        if (nameTextView2 != null) {
                            // The root is cast to ConstraintLayout only after all five children
                            // were found.
                            return new ListItemBinding((ConstraintLayout) rootView, dividerView, frame, image, nameTextView, nameTextView2);
                        }
                    }
                }
            }
        }
        // The id left in the variable is the one whose lookup returned null.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    @NonNull
    public static ListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // parent supplies layout params for the row. The root is added to parent only when
        // attachToParent is true, which then requires a non-null parent.
        View root = inflater.inflate(DrawableIds.listItemLayout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        // getRoot returns the ConstraintLayout that bind cast and stored.
        return rootView;
    }
}
