/*
 * Wraps the threeButton layout, a FrameLayout root holding three image buttons. inflate builds the
 * tree and passes it to bind, which finds button1, button2 and button3 in order and builds the
 * binding only when all three exist. The first missing ID stops the search and is named in a
 * NullPointerException.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.DrawableIds;
import app.resources.ResourceIds;

public final class ThreeButtonBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageButton button1;

    @NonNull
    public final ImageButton button2;

    /**
     * Bound from the button3 ID.
     */
    @NonNull
    public final ImageButton thirdButton;

    private ThreeButtonBinding(@NonNull FrameLayout rootView, @NonNull ImageButton button1,
            @NonNull ImageButton button2, @NonNull ImageButton button3) {
        this.rootView = rootView;
        this.button1 = button1;
        this.button2 = button2;
        this.thirdButton = button3;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ThreeButtonBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies only layout params here; attachToParent true adds the root on the
        // next line and requires a non-null parent.
        View root = inflater.inflate(DrawableIds.threeButton, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ThreeButtonBinding bind(@NonNull View rootView) {
        // Set before each of the three lookups, so after a break it names the button that was not
        // found.
        int id;
        missingId: {
            id = ResourceIds.button1;
            ImageButton button1 = ViewBindings.findChildViewById(rootView, id);
            if (button1 == null) {
                break missingId;
            }

            id = ResourceIds.button2;
            ImageButton button2 = ViewBindings.findChildViewById(rootView, id);
            if (button2 == null) {
                break missingId;
            }

            id = ResourceIds.button3;
            ImageButton button3 = ViewBindings.findChildViewById(rootView, id);
            if (button3 == null) {
                break missingId;
            }

            // The root must be a FrameLayout for this cast; any other class throws
            // ClassCastException.
            return new ThreeButtonBinding((FrameLayout) rootView, button1, button2, button3);
        }
        // If button2 is missing, for example, the message names the button2 resource and button3
        // is never searched.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
