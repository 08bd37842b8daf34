/*
 * Gives typed fields for a layout holding a divider, an ImageView, a SwitchCompat and two
 * TextViews. inflate builds the view detached, adds it to parent when asked, and calls bind. bind
 * resolves the ids in the order divider, icon, toggle, titleText, summaryText and throws on the
 * first one missing.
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

import com.alvato.vault.R;

/**
 * Binds switch_setting_2, with a ConstraintLayout root and five required child views.
 */
public final class SwitchSettingBinding2 implements ViewBinding {
    /**
     * The cast root from bind, returned by getRoot.
     */
    private final ConstraintLayout rootView;

    /**
     * Declared as a plain View, so a view of any type with id divider satisfies the lookup.
     */
    public final View divider;

    public final ImageView icon;

    public final TextView summaryText;

    public final SwitchCompat toggle;

    /**
     * Holds the view with id titleText; the constructor stores its titleText parameter here.
     */
    public final TextView txvDesc;

    /**
     * Parameter order differs from field declaration order. titleText and summaryText are both
     * TextView, so swapping them at the call in bind would compile and bind the wrong views.
     */
    private SwitchSettingBinding2(ConstraintLayout rootView, View divider, ImageView icon,
            SwitchCompat toggle, TextView titleText, TextView summaryText) {
        this.rootView = rootView;
        this.divider = divider;
        this.icon = icon;
        this.toggle = toggle;
        this.txvDesc = titleText;
        this.summaryText = summaryText;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static SwitchSettingBinding2 inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflated detached; when attachToParent is true, addView is called on parent, which then
        // must not be null.
        View root = inflater.inflate(R.layout.switch_setting_2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static SwitchSettingBinding2 bind(View rootView) {
        int id;
        // Each id is set before its lookup. For example, if divider and icon exist but toggle does
        // not, id is R.id.toggle at the break and the message names toggle.
        missingId: {
            id = R.id.divider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = R.id.icon;
            ImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            id = R.id.toggle;
            SwitchCompat toggle = ViewBindings.findChildViewById(rootView, id);
            if (toggle == null) {
                break missingId;
            }

            id = R.id.titleText;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.summaryText;
            TextView summaryText = ViewBindings.findChildViewById(rootView, id);
            if (summaryText == null) {
                break missingId;
            }

            // Built only after all five lookups succeed; the cast requires a ConstraintLayout
            // root.
            return new SwitchSettingBinding2((ConstraintLayout) rootView, divider, icon, toggle,
                    titleText, summaryText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // The resource name, not the integer id, makes the message readable.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
