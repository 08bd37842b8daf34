/*
 * Binds a LinearLayout-rooted layout holding a RadioGroup, five RadioButtons and three TextViews
 * to typed fields. inflate builds it from DrawableIds.radioOptions and passes the root to bind.
 * bind looks up each child by ID in order and throws at the first missing one. The buttons are
 * searched for across the whole root, so bind does not check whether they sit inside optionGroup.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.DrawableIds;
import app.resources.ResourceIds;

public final class RadioOptionsBinding implements ViewBinding {
    /**
     * Holds the view passed to bind; getRoot returns it typed as a LinearLayout.
     */
    private final LinearLayout rootView;

    public final TextView descriptionText;

    public final TextView footerText;

    public final RadioButton firstRadio;

    public final RadioButton fifthRadio;

    public final RadioButton fourthRadio;

    public final RadioGroup optionGroup;

    public final TextView titleText;

    public final RadioButton secondRadio;

    public final RadioButton thirdRadio;

    /**
     * Arguments follow bind's lookup order: two buttons, then the group, then three more buttons,
     * then the three texts. The fields named first through fifth take the buttons in that order.
     */
    private RadioOptionsBinding(LinearLayout linearLayout, RadioButton radioButton, RadioButton radioButton2, RadioGroup radioGroup, RadioButton radioButton3, RadioButton radioButton4, RadioButton radioButton5, TextView textView, TextView textView2, TextView textView3) {
        this.rootView = linearLayout;
        this.firstRadio = radioButton;
        this.secondRadio = radioButton2;
        this.optionGroup = radioGroup;
        this.thirdRadio = radioButton3;
        this.fourthRadio = radioButton4;
        this.fifthRadio = radioButton5;
        this.titleText = textView;
        this.descriptionText = textView2;
        this.footerText = textView3;
    }

    /**
     * Each step sets i before its lookup, so when a lookup returns null the throw below names that
     * ID.
     */
    public static RadioOptionsBinding bind(View view) {
        int i = ResourceIds.resId2131362672;
        RadioButton radioButton = (RadioButton) ViewBindings.findChildViewById(view, i);
        if (radioButton != null) {
            i = ResourceIds.resId2131362673;
            RadioButton radioButton2 = (RadioButton) ViewBindings.findChildViewById(view, i);
            if (radioButton2 != null) {
                i = ResourceIds.resId2131362675;
                // The group is looked up between the second and third buttons; only the order of
                // the ID lookups fixes this position in the constructor call.
                RadioGroup radioGroup = (RadioGroup) ViewBindings.findChildViewById(view, i);
                if (radioGroup != null) {
                    i = ResourceIds.resId2131362676;
                    RadioButton radioButton3 = (RadioButton) ViewBindings.findChildViewById(view, i);
                    if (radioButton3 != null) {
                        i = ResourceIds.resId2131362677;
                        RadioButton radioButton4 = (RadioButton) ViewBindings.findChildViewById(view, i);
                        if (radioButton4 != null) {
                            i = ResourceIds.resId2131362682;
                            RadioButton radioButton5 = (RadioButton) ViewBindings.findChildViewById(view, i);
                            if (radioButton5 != null) {
                                i = ResourceIds.resId2131362883;
                                TextView textView = (TextView) ViewBindings.findChildViewById(view, i);
                                if (textView != null) {
                                    // ItemDetailBinding uses this same ID constant for labelOne.
                                    // Each lookup is scoped to the view passed in, so sharing an
                                    // ID across the two layouts causes no clash.
                                    i = ResourceIds.resId2131362897;
                                    TextView textView2 = (TextView) ViewBindings.findChildViewById(view, i);
                                    if (textView2 != null) {
                                        i = ResourceIds.resId2131362958;
                                        TextView textView3 = (TextView) ViewBindings.findChildViewById(view, i);
                                        if (textView3 != null) {
                                            // The root is cast to LinearLayout only after all nine
                                            // children have been found.
                                            return new RadioOptionsBinding((LinearLayout) view, radioButton, radioButton2, radioGroup, radioButton3, radioButton4, radioButton5, textView, textView2, textView3);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    /**
     * attachToRoot is false, so the inflated layout itself is the view that reaches bind. When z
     * is true it is added to viewGroup by hand, and viewGroup must then be non-null.
     */
    public static RadioOptionsBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(DrawableIds.radioOptions, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
