/*
 * Gives typed access to a ConstraintLayout detail layout with a header LinearLayout, a divider,
 * two images and six text views. The three-argument inflate ends in bind. bind checks ten children
 * in a fixed order and stores the root itself as bodyLayout. The first missing child stops bind
 * with a NullPointerException naming its resource. The constructor stores the views in final
 * fields, two of whose names differ from the ids or parameters that feed them.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.LayoutIds;
import app.resources.ResourceIds;

public final class ProfileDetailBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final LinearLayout headerLayout;

    /**
     * Holds the same object as the root: bind assigns the root here, so bodyLayout and getRoot()
     * return one instance.
     */
    public final ConstraintLayout bodyLayout;

    /**
     * Comes from ResourceIds.topDivider.
     */
    public final View separator;

    /**
     * Holds the view found under ResourceIds.leadingImage, passed in as the constructor's imageOne
     * parameter.
     */
    public final ImageView imgCloud;

    /**
     * Comes from ResourceIds.trailingImage.
     */
    public final ImageView imageTwo;

    /**
     * labelOne through labelSix come, in order, from labelText, titleText, infoText, statusText,
     * extraText and detailText, so the numbers follow lookup order rather than the id names.
     */
    public final TextView labelOne;

    public final TextView labelTwo;

    public final TextView labelThree;

    public final TextView labelFour;

    public final TextView labelFive;

    public final TextView labelSix;

    private ProfileDetailBinding(ConstraintLayout rootView, LinearLayout headerLayout,
            ConstraintLayout bodyLayout, View separator, ImageView imageOne, ImageView imageTwo,
            TextView labelOne, TextView labelTwo, TextView labelThree, TextView labelFour,
            TextView labelFive, TextView labelSix) {
        this.rootView = rootView;
        this.headerLayout = headerLayout;
        this.bodyLayout = bodyLayout;
        this.separator = separator;
        this.imgCloud = imageOne;
        this.imageTwo = imageTwo;
        this.labelOne = labelOne;
        this.labelTwo = labelTwo;
        this.labelThree = labelThree;
        this.labelFour = labelFour;
        this.labelFive = labelFive;
        this.labelSix = labelSix;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static ProfileDetailBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false; when attachToParent is true, parent must be non-null for the
        // addView below.
        View root = inflater.inflate(LayoutIds.profileDetail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The header is checked before the root is cast. A missing header is therefore reported even
     * when the root is not a ConstraintLayout, while any later missing child is reported only
     * after the cast passed.
     */
    public static ProfileDetailBinding bind(View rootView) {
        // Breaking out of the block reports the id of the missing child view.
        int id;
        missingId: {
            id = ResourceIds.headerLayout;
            LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
            if (headerLayout == null) {
                break missingId;
            }

            // Placed between lookups, this cast fails with ClassCastException for a
            // non-ConstraintLayout root once the header was found.
            ConstraintLayout bodyLayout = (ConstraintLayout) rootView;

            id = ResourceIds.topDivider;
            View separator = ViewBindings.findChildViewById(rootView, id);
            if (separator == null) {
                break missingId;
            }

            id = ResourceIds.leadingImage;
            ImageView imageOne = ViewBindings.findChildViewById(rootView, id);
            if (imageOne == null) {
                break missingId;
            }

            id = ResourceIds.trailingImage;
            ImageView imageTwo = ViewBindings.findChildViewById(rootView, id);
            if (imageTwo == null) {
                break missingId;
            }

            id = ResourceIds.labelText;
            TextView labelOne = ViewBindings.findChildViewById(rootView, id);
            if (labelOne == null) {
                break missingId;
            }

            id = ResourceIds.titleText;
            TextView labelTwo = ViewBindings.findChildViewById(rootView, id);
            if (labelTwo == null) {
                break missingId;
            }

            // With infoText and detailText both missing, only ResourceIds.infoText is reported,
            // because lookups stop at the first null.
            id = ResourceIds.infoText;
            TextView labelThree = ViewBindings.findChildViewById(rootView, id);
            if (labelThree == null) {
                break missingId;
            }

            id = ResourceIds.statusText;
            TextView labelFour = ViewBindings.findChildViewById(rootView, id);
            if (labelFour == null) {
                break missingId;
            }

            id = ResourceIds.extraText;
            TextView labelFive = ViewBindings.findChildViewById(rootView, id);
            if (labelFive == null) {
                break missingId;
            }

            id = ResourceIds.detailText;
            TextView labelSix = ViewBindings.findChildViewById(rootView, id);
            if (labelSix == null) {
                break missingId;
            }

            // The root is passed twice, once as the root and once as bodyLayout.
            return new ProfileDetailBinding((ConstraintLayout) rootView, headerLayout, bodyLayout,
                    separator, imageOne, imageTwo, labelOne, labelTwo, labelThree, labelFour,
                    labelFive, labelSix);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
