/*
 * Binds a ConstraintLayout-rooted layout to typed fields for an image, a guideline, a logo view, a
 * frame, an inner ConstraintLayout, two texts and a usage view. Callers use one of two inflate
 * overloads; the short one inflates without a parent. Both end in bind, which finds each child by
 * ID in a fixed order and throws at the first missing one, so a built instance holds no null
 * fields.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.DrawableIds;
import app.resources.ResourceIds;

import com.alvato.vault.modules.secdoor.view.SecdoorLogoView;
import com.alvato.vault.ui.secdoor.view.BoosterUsageView;

public final class SecdoorHomeBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    /**
     * Unlike contentLayout in ItemDetailBinding, this is a child found under its own ID, not the
     * root.
     */
    public final ConstraintLayout contentLayout;

    public final FrameLayout frameLayout;

    /**
     * Required like every other field: if the layout has no view under this ID, bind throws.
     */
    public final Guideline guideline;

    public final ImageView logoImage;

    public final SecdoorLogoView logoView;

    public final TextView subtitleText;

    public final TextView titleText;

    public final BoosterUsageView usageView;

    /**
     * Parameters follow bind's lookup order; titleText and subtitleText take the texts found first
     * and second.
     */
    private SecdoorHomeBinding(ConstraintLayout constraintLayout, ImageView imageView, Guideline guideline, SecdoorLogoView secdoorLogoView, FrameLayout frameLayout, ConstraintLayout constraintLayout2, TextView textView, TextView textView2, BoosterUsageView boosterUsageView) {
        this.rootView = constraintLayout;
        this.logoImage = imageView;
        this.guideline = guideline;
        this.logoView = secdoorLogoView;
        this.frameLayout = frameLayout;
        this.contentLayout = constraintLayout2;
        this.titleText = textView;
        this.subtitleText = textView2;
        this.usageView = boosterUsageView;
    }

    /**
     * i tracks the ID of the current lookup, so the message thrown at the end names the first
     * child whose lookup returned null. A child of the wrong class fails its cast instead.
     */
    public static SecdoorHomeBinding bind(View view) {
        int i = ResourceIds.resId2131362102;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, i);
        if (imageView != null) {
            i = ResourceIds.resId2131362313;
            Guideline guideline = (Guideline) ViewBindings.findChildViewById(view, i);
            if (guideline != null) {
                i = ResourceIds.resId2131362367;
                SecdoorLogoView secdoorLogoView = (SecdoorLogoView) ViewBindings.findChildViewById(view, i);
                if (secdoorLogoView != null) {
                    i = ResourceIds.resId2131362420;
                    FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(view, i);
                    if (frameLayout != null) {
                        i = ResourceIds.resId2131362848;
                        ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, i);
                        if (constraintLayout != null) {
                            i = ResourceIds.resId2131363021;
                            TextView textView = (TextView) ViewBindings.findChildViewById(view, i);
                            if (textView != null) {
                                i = ResourceIds.resId2131363022;
                                TextView textView2 = (TextView) ViewBindings.findChildViewById(view, i);
                                if (textView2 != null) {
                                    i = ResourceIds.resId2131363037;
                                    BoosterUsageView boosterUsageView = (BoosterUsageView) ViewBindings.findChildViewById(view, i);
                                    if (boosterUsageView != null) {
                                        // The root is cast only once every child is known to
                                        // exist.
                                        return new SecdoorHomeBinding((ConstraintLayout) view, imageView, guideline, secdoorLogoView, frameLayout, constraintLayout, textView, textView2, boosterUsageView);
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
     * Passes a null parent and attach false, so nothing is attached and no parent-generated layout
     * parameters are applied to the root.
     */
    public static SecdoorHomeBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * Inflates without attaching, so bind gets the layout root. When z is true the root is then
     * added to viewGroup, which must be non-null.
     */
    public static SecdoorHomeBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(DrawableIds.secdoorHome, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
