/*
 * Gives typed access to a ConstraintLayout row with a divider, two images and two text views. The
 * three-argument inflate ends in bind. bind checks the five children in order: divider, start
 * image, end image, title and detail. It constructs the binding only when all five were found.
 * Otherwise it throws a NullPointerException naming the first missing child's resource, so the
 * fields of a returned binding are never null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.LayoutIds;
import app.resources.ResourceIds;

public final class ImageTextItemBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    /**
     * Typed as a plain View because the binding reads only the divider's view properties; it is
     * found under ResourceIds.dividerLine.
     */
    public final View dividerView;

    /**
     * firstImage and secondImage come from startImage and endImage, and firstText and secondText
     * come from titleText and detailText.
     */
    public final ImageView firstImage;

    public final ImageView secondImage;

    public final TextView firstText;

    public final TextView secondText;

    private ImageTextItemBinding(ConstraintLayout rootView, View dividerView, ImageView firstImage,
            ImageView secondImage, TextView firstText, TextView secondText) {
        this.rootView = rootView;
        this.dividerView = dividerView;
        this.firstImage = firstImage;
        this.secondImage = secondImage;
        this.firstText = firstText;
        this.secondText = secondText;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static ImageTextItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // With attachToParent true, parent must be non-null, since addView is called on it.
        View root = inflater.inflate(LayoutIds.imageTextItem, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * If the divider is missing, bind stops at the first check and no image or text lookup runs.
     */
    public static ImageTextItemBinding bind(View rootView) {
        // Breaking out of the block reports the id of the missing child view.
        int id;
        missingId: {
            id = ResourceIds.dividerLine;
            View dividerView = ViewBindings.findChildViewById(rootView, id);
            if (dividerView == null) {
                break missingId;
            }

            id = ResourceIds.startImage;
            ImageView firstImage = ViewBindings.findChildViewById(rootView, id);
            if (firstImage == null) {
                break missingId;
            }

            id = ResourceIds.endImage;
            ImageView secondImage = ViewBindings.findChildViewById(rootView, id);
            if (secondImage == null) {
                break missingId;
            }

            id = ResourceIds.titleText;
            TextView firstText = ViewBindings.findChildViewById(rootView, id);
            if (firstText == null) {
                break missingId;
            }

            id = ResourceIds.detailText;
            TextView secondText = ViewBindings.findChildViewById(rootView, id);
            if (secondText == null) {
                break missingId;
            }

            // The cast expects a ConstraintLayout root and runs only after every child was found.
            return new ImageTextItemBinding((ConstraintLayout) rootView, dividerView, firstImage,
                    secondImage, firstText, secondText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
