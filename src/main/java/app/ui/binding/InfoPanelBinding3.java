/*
 * Gives typed access to a panel layout rooted in a LinearLayout that holds an action button, two
 * dividers, an icon, two column layouts and six text views. Only bind is offered, so the caller
 * must inflate the layout itself and pass in the resulting root. bind resolves twelve children in
 * a fixed order and hands them to the private constructor. The constructor stores them in fields
 * whose names differ from the parameter names, so the lookups in bind are the reference for which
 * view each field holds.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.ResourceIds;

public final class InfoPanelBinding3 implements ViewBinding {
    private final LinearLayout rootView;

    /**
     * Holds the button found under the action_button id.
     */
    public final AppCompatButton btnUnsubscribe;

    /**
     * divider1 and divider2 are filled from the divider2 and divider5 ids respectively.
     */
    public final View divider1;

    public final View divider2;

    /**
     * Holds the ImageView found under the info_icon id.
     */
    public final ImageView statusIcon;

    public final LinearLayout monthlyCard;

    public final LinearLayout yearlyCard;

    public final TextView statusTitle;

    public final TextView statusSubtitle;

    public final TextView monthlyPrice;

    public final TextView monthlyTitle;

    public final TextView yearlyTitle;

    public final TextView yearlyPrice;

    /**
     * The parameter order matches the lookup order in bind, and values are mapped to fields by
     * position. leftColumn becomes monthlyCard, rightColumn becomes yearlyCard, valueText becomes
     * monthlyPrice, labelText1 becomes monthlyTitle, labelText2 becomes yearlyTitle and footerText
     * becomes yearlyPrice. Reordering parameters here without changing the call in bind would swap
     * views of the same type without any compile error.
     */
    private InfoPanelBinding3(LinearLayout rootView, AppCompatButton actionButton, View divider1,
            View divider2, ImageView iconView, LinearLayout leftColumn, LinearLayout rightColumn,
            TextView titleText, TextView subtitleText, TextView valueText, TextView labelText1,
            TextView labelText2, TextView footerText) {
        this.rootView = rootView;
        this.btnUnsubscribe = actionButton;
        this.divider1 = divider1;
        this.divider2 = divider2;
        this.statusIcon = iconView;
        this.monthlyCard = leftColumn;
        this.yearlyCard = rightColumn;
        this.statusTitle = titleText;
        this.statusSubtitle = subtitleText;
        this.monthlyPrice = valueText;
        this.monthlyTitle = labelText1;
        this.yearlyTitle = labelText2;
        this.yearlyPrice = footerText;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * The view passed in must be a LinearLayout whose descendants carry all twelve ids. A missing
     * child yields a NullPointerException naming it. A wrong root type yields a
     * ClassCastException, but only after every lookup succeeds.
     */
    public static InfoPanelBinding3 bind(View rootView) {
        int id;
        // id is reassigned before every lookup, so after a break it names the failed one. For
        // example, if info_value is absent, the first eight lookups succeed, the ninth breaks out,
        // and the message carries info_value's full resource name.
        missingId: {
            id = ResourceIds.action_button;
            AppCompatButton actionButton = ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }

            id = ResourceIds.divider2;
            View divider1 = ViewBindings.findChildViewById(rootView, id);
            if (divider1 == null) {
                break missingId;
            }

            id = ResourceIds.divider5;
            View divider2 = ViewBindings.findChildViewById(rootView, id);
            if (divider2 == null) {
                break missingId;
            }

            id = ResourceIds.info_icon;
            ImageView iconView = ViewBindings.findChildViewById(rootView, id);
            if (iconView == null) {
                break missingId;
            }

            id = ResourceIds.left_column;
            LinearLayout leftColumn = ViewBindings.findChildViewById(rootView, id);
            if (leftColumn == null) {
                break missingId;
            }

            id = ResourceIds.right_column;
            LinearLayout rightColumn = ViewBindings.findChildViewById(rootView, id);
            if (rightColumn == null) {
                break missingId;
            }

            id = ResourceIds.info_title;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = ResourceIds.info_subtitle;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = ResourceIds.info_value;
            TextView valueText = ViewBindings.findChildViewById(rootView, id);
            if (valueText == null) {
                break missingId;
            }

            id = ResourceIds.info_label1;
            TextView labelText1 = ViewBindings.findChildViewById(rootView, id);
            if (labelText1 == null) {
                break missingId;
            }

            id = ResourceIds.info_label2;
            TextView labelText2 = ViewBindings.findChildViewById(rootView, id);
            if (labelText2 == null) {
                break missingId;
            }

            id = ResourceIds.info_footer;
            TextView footerText = ViewBindings.findChildViewById(rootView, id);
            if (footerText == null) {
                break missingId;
            }

            // The arguments follow the constructor's parameter order. Because ten of them share a
            // type with at least one other argument, the compiler cannot catch a swapped pair.
            return new InfoPanelBinding3((LinearLayout) rootView, actionButton, divider1, divider2,
                    iconView, leftColumn, rightColumn, titleText, subtitleText, valueText,
                    labelText1, labelText2, footerText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
