/*
 * Gives typed access to the views of LayoutIds.infoPanel, whose root is a ConstraintLayout.
 * inflate creates the view tree and passes the root to bind. bind checks six required children in
 * a fixed order and either constructs the binding or throws a NullPointerException naming the
 * first missing ID. The root itself is exposed twice: as rootView through getRoot and as the
 * public container field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.LayoutIds;
import app.resources.ResourceIds;

public final class InfoPanelBinding4 implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final View firstLine;

    @NonNull
    public final View secondLine;

    @NonNull
    public final TextView txvTitle;

    @NonNull
    public final TextView txvMessage;

    @NonNull
    public final TextView txvCancel;

    @NonNull
    public final TextView secondLabel;

    /**
     * Parameters map to fields by position, not by name: titleText becomes txvTitle, label1Text
     * becomes txvMessage, label2Text becomes txvCancel and label3Text becomes secondLabel.
     */
    private InfoPanelBinding4(@NonNull ConstraintLayout rootView,
                              @NonNull ConstraintLayout container, @NonNull View firstLine,
                              @NonNull View secondLine, @NonNull TextView titleText,
                              @NonNull TextView label1Text, @NonNull TextView label2Text,
                              @NonNull TextView label3Text) {
        this.rootView = rootView;
        this.container = container;
        this.firstLine = firstLine;
        this.secondLine = secondLine;
        this.txvTitle = titleText;
        this.txvMessage = label1Text;
        this.txvCancel = label2Text;
        this.secondLabel = label3Text;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static InfoPanelBinding4 inflate(@NonNull LayoutInflater inflater,
                                            @Nullable ViewGroup parent, boolean attachToParent) {
        // false leaves attaching to the addView call below, which needs a non-null parent when
        // attachToParent is true.
        View root = inflater.inflate(LayoutIds.infoPanel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static InfoPanelBinding4 bind(@NonNull View rootView) {
        // Tracks the ID being looked up, so the exception after the block reports the first child
        // that was not found. Once one lookup fails, the later children are not checked.
        int id;
        missingId: {
            // container is the root cast, not a looked-up child, so it can never be missing. The
            // cast throws ClassCastException before any lookup if the root is not a
            // ConstraintLayout.
            ConstraintLayout container = (ConstraintLayout) rootView;

            id = ResourceIds.firstLine;
            View firstLine = ViewBindings.findChildViewById(rootView, id);
            if (firstLine == null) {
                break missingId;
            }

            id = ResourceIds.secondLine;
            View secondLine = ViewBindings.findChildViewById(rootView, id);
            if (secondLine == null) {
                break missingId;
            }

            id = ResourceIds.titleText;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = ResourceIds.label1Text;
            TextView label1Text = ViewBindings.findChildViewById(rootView, id);
            if (label1Text == null) {
                break missingId;
            }

            id = ResourceIds.label2Text;
            TextView label2Text = ViewBindings.findChildViewById(rootView, id);
            if (label2Text == null) {
                break missingId;
            }

            id = ResourceIds.label3Text;
            TextView label3Text = ViewBindings.findChildViewById(rootView, id);
            if (label3Text == null) {
                break missingId;
            }

            return new InfoPanelBinding4((ConstraintLayout) rootView, container, firstLine,
                    secondLine, titleText, label1Text, label2Text, label3Text);
        }
        // Only reachable by a break out of the block; id still holds the failed lookup's ID.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
