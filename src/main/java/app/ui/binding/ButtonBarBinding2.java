/*
 * Wraps one inflated button-bar layout whose root is a FrameLayout and exposes its two
 * ImageButtons as final fields. Both creation paths end in bind: inflate builds the view tree
 * first, and bind resolves each button by id on a view that already exists. If either button is
 * absent, bind throws a NullPointerException that names the missing resource.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.LayoutIds;
import app.resources.ResourceIds;

public final class ButtonBarBinding2 implements ViewBinding {
    private final FrameLayout rootView;

    public final ImageButton firstButton;

    public final ImageButton secondButton;

    private ButtonBarBinding2(FrameLayout rootView, ImageButton firstButton,
            ImageButton secondButton) {
        this.rootView = rootView;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * The inflater is given attachToParent false, so parent only supplies layout params. Attaching
     * is done by the explicit addView, which needs a non-null parent whenever attachToParent is
     * true.
     */
    public static ButtonBarBinding2 inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.layout_button_bar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ButtonBarBinding2 bind(View rootView) {
        int id;
        // id is set before every lookup. A break therefore leaves it naming the view that was not
        // found, and the code after the block reports that resource.
        missingId: {
            id = ResourceIds.first_button;
            ImageButton firstButton = ViewBindings.findChildViewById(rootView, id);
            if (firstButton == null) {
                break missingId;
            }

            id = ResourceIds.second_button;
            ImageButton secondButton = ViewBindings.findChildViewById(rootView, id);
            if (secondButton == null) {
                break missingId;
            }

            // The root itself is cast. A root that is not a FrameLayout throws ClassCastException,
            // but only after both buttons have been found.
            return new ButtonBarBinding2((FrameLayout) rootView, firstButton, secondButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
