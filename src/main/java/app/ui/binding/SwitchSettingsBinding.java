/*
 * Binds one switch settings row, rooted in a ConstraintLayout, to typed fields for its header,
 * barrier, divider, icon, switch, switch container, text and alert text. inflate builds the row
 * and hands it to bind; bind checks eight ids in order and throws naming the first missing one.
 * Two fields are named differently from their ids: stcSwitch holds the view under switchView, and
 * txvDesc holds the view under titleView.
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
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.DrawableIds;
import app.resources.ResourceIds;

import com.alvato.vault.widget.common.AlertTextView;

public final class SwitchSettingsBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    /**
     * Typed as plain View, so whatever view the layout places under headerView is accepted.
     */
    public final View headerView;

    /**
     * A ConstraintLayout Barrier is a layout helper rather than a drawn view, yet it must still be
     * present under ResourceIds.barrier for binding to succeed.
     */
    public final Barrier barrier;

    public final View dividerView;

    public final ImageView iconView;

    public final SwitchCompat stcSwitch;

    public final FrameLayout switchContainer;

    public final TextView txvDesc;

    public final AlertTextView alertText;

    private SwitchSettingsBinding(ConstraintLayout rootView,
                                  View headerView, Barrier barrier,
                                  View dividerView,
                                  ImageView iconView,
                                  SwitchCompat switchView,
                                  FrameLayout switchContainer,
                                  TextView titleView,
                                  AlertTextView alertText) {
        this.rootView = rootView;
        this.headerView = headerView;
        this.barrier = barrier;
        this.dividerView = dividerView;
        this.iconView = iconView;
        this.stcSwitch = switchView;
        this.switchContainer = switchContainer;
        this.txvDesc = titleView;
        this.alertText = alertText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SwitchSettingsBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent, final boolean attachToParent) {
        // Inflate without attaching so parent still provides layout params; attach below if asked.
        final View root = inflater.inflate(DrawableIds.switchSettingsLayout, parent, false);
        if (attachToParent) {
            // Requires parent to be non-null when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SwitchSettingsBinding bind(@NonNull final View rootView) {
        // Each lookup stores its id first so the error can name the first missing view.
        int id;
        // Order of checks is header, barrier, divider, icon, switch, container, text, alert; a
        // layout missing both the icon and the alert reports the icon.
        missingId: {
            id = ResourceIds.headerView;
            View headerView = ViewBindings.findChildViewById(rootView, id);
            if (headerView == null) {
                break missingId;
            }

            id = ResourceIds.barrier;
            Barrier barrier = ViewBindings.findChildViewById(rootView, id);
            if (barrier == null) {
                break missingId;
            }

            id = ResourceIds.dividerView;
            View dividerView = ViewBindings.findChildViewById(rootView, id);
            if (dividerView == null) {
                break missingId;
            }

            id = ResourceIds.iconView;
            ImageView iconView = ViewBindings.findChildViewById(rootView, id);
            if (iconView == null) {
                break missingId;
            }

            id = ResourceIds.switchView;
            SwitchCompat switchView = ViewBindings.findChildViewById(rootView, id);
            if (switchView == null) {
                break missingId;
            }

            id = ResourceIds.switchContainer;
            FrameLayout switchContainer = ViewBindings.findChildViewById(rootView, id);
            if (switchContainer == null) {
                break missingId;
            }

            // ResourceIds.titleView is also used by BackupProgressBinding; here its view is stored
            // as txvDesc.
            id = ResourceIds.titleView;
            TextView titleView = ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }

            // Assigned to AlertTextView, so a view of another type under this id throws
            // ClassCastException at the assignment instead of taking the break.
            id = ResourceIds.alertText;
            AlertTextView alertText = ViewBindings.findChildViewById(rootView, id);
            if (alertText == null) {
                break missingId;
            }

            // Only reached after all eight lookups succeed.
            return new SwitchSettingsBinding((ConstraintLayout) rootView, headerView, barrier, dividerView,
                    iconView, switchView, switchContainer, titleView, alertText);
        }
        // Turns the id of the failed lookup into a resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
