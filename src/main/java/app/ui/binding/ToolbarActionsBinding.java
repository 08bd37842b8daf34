/*
 * Binds the toolbar_actions layout, a ConstraintLayout root holding two ImageButtons, a
 * FrameLayout and two TextViews. inflate creates the view detached, adds it to parent when asked,
 * and calls bind. bind resolves the five ids in a fixed order and throws on the first one absent.
 * Three fields take their views from ids with other names, which the lookups in bind show.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvato.vault.R;

public final class ToolbarActionsBinding implements ViewBinding {
    /**
     * Root view from bind, returned by getRoot.
     */
    private final ConstraintLayout rootView;

    public final ImageButton firstButton;

    /**
     * Holds the view with id actionFrame.
     */
    public final FrameLayout frame;

    public final ImageButton secondButton;

    /**
     * Holds the view with id toolbarSubtitle.
     */
    public final TextView subtitleText;

    /**
     * Holds the view with id toolbarTitle.
     */
    public final TextView titleText;

    private ToolbarActionsBinding(ConstraintLayout rootView, ImageButton firstButton,
            ImageButton secondButton, FrameLayout frame, TextView titleText,
            TextView subtitleText) {
        this.rootView = rootView;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.frame = frame;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static ToolbarActionsBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false so the returned view is this layout's root; addView below attaches
        // it only on request and needs a non-null parent.
        View root = inflater.inflate(R.layout.toolbar_actions, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ToolbarActionsBinding bind(View rootView) {
        int id;
        // Lookups stop at the first failure. For example, if firstButton and secondButton exist
        // but actionFrame does not, id is R.id.actionFrame at the break and the title and subtitle
        // are never searched.
        missingId: {
            id = R.id.firstButton;
            ImageButton firstButton = ViewBindings.findChildViewById(rootView, id);
            if (firstButton == null) {
                break missingId;
            }

            id = R.id.secondButton;
            ImageButton secondButton = ViewBindings.findChildViewById(rootView, id);
            if (secondButton == null) {
                break missingId;
            }

            id = R.id.actionFrame;
            FrameLayout frame = ViewBindings.findChildViewById(rootView, id);
            if (frame == null) {
                break missingId;
            }

            id = R.id.toolbarTitle;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.toolbarSubtitle;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the root is not a ConstraintLayout; both
            // ImageButton and both TextView arguments share a type, so their order must match the
            // constructor.
            return new ToolbarActionsBinding((ConstraintLayout) rootView, firstButton, secondButton,
                    frame, titleText, subtitleText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // The thrown message carries the package-qualified resource name of the missing id.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
