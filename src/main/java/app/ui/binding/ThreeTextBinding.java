/*
 * Wraps the threeText layout, a LinearLayout root holding three text views. inflate builds the
 * tree and passes it to bind, which finds the caption1, caption2 and caption3 children in that
 * order. The binding is built only when all three exist; otherwise a NullPointerException names
 * the first missing ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.DrawableIds;
import app.resources.ResourceIds;

public final class ThreeTextBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * text1 to text3 are bound from the caption1 to caption3 IDs in that order.
     */
    @NonNull
    public final TextView text1;

    @NonNull
    public final TextView text2;

    @NonNull
    public final TextView text3;

    private ThreeTextBinding(@NonNull LinearLayout rootView, @NonNull TextView text1,
            @NonNull TextView text2, @NonNull TextView text3) {
        this.rootView = rootView;
        this.text1 = text1;
        this.text2 = text2;
        this.text3 = text3;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ThreeTextBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against the parent gives the root layout params without attaching it;
        // attachToParent true then needs a non-null parent.
        View root = inflater.inflate(DrawableIds.threeText, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ThreeTextBinding bind(@NonNull View rootView) {
        // Tracks the current lookup so the message after a break names the caption that was
        // missing.
        int id;
        missingId: {
            id = ResourceIds.caption1;
            TextView text1 = ViewBindings.findChildViewById(rootView, id);
            if (text1 == null) {
                break missingId;
            }

            id = ResourceIds.caption2;
            TextView text2 = ViewBindings.findChildViewById(rootView, id);
            if (text2 == null) {
                break missingId;
            }

            id = ResourceIds.caption3;
            TextView text3 = ViewBindings.findChildViewById(rootView, id);
            if (text3 == null) {
                break missingId;
            }

            // The root must be a LinearLayout for this cast, or ClassCastException is thrown.
            return new ThreeTextBinding((LinearLayout) rootView, text1, text2, text3);
        }
        // If caption1 is found but caption2 is not, id holds caption2 and the message names it;
        // caption3 is not searched.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
