/*
 * Holds typed references to the six required child views of a layout with a LinearLayout root.
 * inflate builds the view tree and hands it to bind. bind looks up each child by resource ID in a
 * fixed order and either returns a fully populated binding or throws on the first one it cannot
 * find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.DrawableIds;
import app.resources.ResourceIds;

public final class ActionPanelBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageButton firstButton;

    @NonNull
    public final ImageButton secondButton;

    @NonNull
    public final ImageView icon;

    /**
     * Filled from the view found under ResourceIds.actionContainer, which the constructor receives
     * as container.
     */
    @NonNull
    public final ConstraintLayout itvWebsite;

    @NonNull
    public final TextView title;

    @NonNull
    public final TextView subtitle;

    private ActionPanelBinding(@NonNull LinearLayout rootView, @NonNull ImageButton firstButton,
            @NonNull ImageButton secondButton, @NonNull ImageView icon,
            @NonNull ConstraintLayout container, @NonNull TextView title,
            @NonNull TextView subtitle) {
        this.rootView = rootView;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.icon = icon;
        this.itvWebsite = container;
        this.title = title;
        this.subtitle = subtitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActionPanelBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent while attachToRoot is false lets the inflater build layout params from
        // parent without adding the view, so attachment happens only in the addView below.
        View root = inflater.inflate(DrawableIds.actionPanel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActionPanelBinding bind(@NonNull View rootView) {
        // Stops at the first missing view and reports its resource name.
        int id;
        // Each failed lookup breaks out of this labeled block with id still holding the ID just
        // tried, and only a complete set reaches the return inside.
        missingId: {
            id = ResourceIds.actionFirstButton;
            // If a view with this ID exists but is not an ImageButton, the implicit cast of the
            // generic result throws ClassCastException instead of taking the missing-view path.
            ImageButton firstButton = ViewBindings.findChildViewById(rootView, id);
            if (firstButton == null) {
                break missingId;
            }

            id = ResourceIds.actionSecondButton;
            ImageButton secondButton = ViewBindings.findChildViewById(rootView, id);
            if (secondButton == null) {
                break missingId;
            }

            id = ResourceIds.actionIcon;
            ImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            id = ResourceIds.actionContainer;
            ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            id = ResourceIds.actionTitle;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = ResourceIds.actionSubtitle;
            TextView subtitle = ViewBindings.findChildViewById(rootView, id);
            if (subtitle == null) {
                break missingId;
            }

            // The root is cast only after every child was found, and a root that is not a
            // LinearLayout fails here with ClassCastException.
            return new ActionPanelBinding((LinearLayout) rootView, firstButton, secondButton, icon,
                    container, title, subtitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
