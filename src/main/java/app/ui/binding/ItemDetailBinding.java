/*
 * Binds the item-detail layout, whose root is a ConstraintLayout, to typed fields for its header,
 * divider, two images and six labels. inflate creates the hierarchy from DrawableIds.itemDetail,
 * optionally attaches it to a parent, and passes it to bind. bind can also be called directly on a
 * view inflated elsewhere. bind checks the children one after another and throws at the first
 * absent one, so a constructed instance never holds a null field.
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

import app.resources.DrawableIds;
import app.resources.ResourceIds;

public final class ItemDetailBinding implements ViewBinding {
    /**
     * This is the same object as contentLayout; both come from the root view passed to bind.
     */
    private final ConstraintLayout rootView;

    /**
     * Not a separate child: bind passes the root ConstraintLayout here as well, so changes made
     * through contentLayout act on the root itself.
     */
    public final ConstraintLayout contentLayout;

    public final View divider;

    public final LinearLayout headerLayout;

    public final ImageView imgCloud;

    public final ImageView iconTwo;

    public final TextView labelFive;

    public final TextView labelFour;

    public final TextView labelOne;

    public final TextView labelSix;

    public final TextView labelThree;

    public final TextView labelTwo;

    /**
     * The root comes first, followed by the children in lookup order; the third argument is the
     * root again.
     */
    private ItemDetailBinding(ConstraintLayout constraintLayout, LinearLayout linearLayout, ConstraintLayout constraintLayout2, View view, ImageView imageView, ImageView imageView2, TextView textView, TextView textView2, TextView textView3, TextView textView4, TextView textView5, TextView textView6) {
        this.rootView = constraintLayout;
        this.headerLayout = linearLayout;
        this.contentLayout = constraintLayout2;
        this.divider = view;
        this.imgCloud = imageView;
        this.iconTwo = imageView2;
        this.labelOne = textView;
        this.labelTwo = textView2;
        this.labelThree = textView3;
        this.labelFour = textView4;
        this.labelFive = textView5;
        this.labelSix = textView6;
    }

    /**
     * i is overwritten before every lookup, so at the throw it still holds the ID whose lookup
     * returned null, and the message names that child.
     */
    public static ItemDetailBinding bind(View view) {
        int i = ResourceIds.resId2131361998;
        LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, i);
        if (linearLayout != null) {
            // The root is cast after the header is found but before the other lookups. A root that
            // is not a ConstraintLayout therefore fails here even when later children are also
            // missing.
            ConstraintLayout constraintLayout = (ConstraintLayout) view;
            i = ResourceIds.resId2131362169;
            // Kept as a plain View with no cast, so a view of any type with this ID satisfies the
            // divider.
            View viewFindChildViewById = ViewBindings.findChildViewById(view, i);
            if (viewFindChildViewById != null) {
                i = ResourceIds.resId2131362339;
                ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, i);
                if (imageView != null) {
                    i = ResourceIds.resId2131362373;
                    ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(view, i);
                    if (imageView2 != null) {
                        i = ResourceIds.resId2131362897;
                        TextView textView = (TextView) ViewBindings.findChildViewById(view, i);
                        if (textView != null) {
                            i = ResourceIds.resId2131362920;
                            TextView textView2 = (TextView) ViewBindings.findChildViewById(view, i);
                            if (textView2 != null) {
                                i = ResourceIds.resId2131362928;
                                TextView textView3 = (TextView) ViewBindings.findChildViewById(view, i);
                                if (textView3 != null) {
                                    i = ResourceIds.resId2131362929;
                                    TextView textView4 = (TextView) ViewBindings.findChildViewById(view, i);
                                    if (textView4 != null) {
                                        i = ResourceIds.resId2131362933;
                                        TextView textView5 = (TextView) ViewBindings.findChildViewById(view, i);
                                        if (textView5 != null) {
                                            i = ResourceIds.resId2131362995;
                                            TextView textView6 = (TextView) ViewBindings.findChildViewById(view, i);
                                            if (textView6 != null) {
                                                // constraintLayout is passed twice, filling both
                                                // rootView and contentLayout.
                                                return new ItemDetailBinding(constraintLayout, linearLayout, constraintLayout, viewFindChildViewById, imageView, imageView2, textView, textView2, textView3, textView4, textView5, textView6);
                                            }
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
     * The layout is inflated with attachToRoot false even when z is true. This way the parent
     * still builds layout parameters from the layout's attributes, while the addView call below
     * does the attaching and bind receives the new root itself. When z is true the parent must not
     * be null, or addView throws.
     */
    public static ItemDetailBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(DrawableIds.itemDetail, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    /**
     * Returns the root captured in bind, which is the same instance exposed as contentLayout.
     */
    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
