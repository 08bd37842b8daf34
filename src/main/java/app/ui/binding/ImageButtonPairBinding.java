/*
 * Binds two ImageButtons under a ConstraintLayout root. inflate builds the tree from the
 * imageButtonPair layout and passes the root to bind, which finds both buttons by ID or throws an
 * exception naming the missing one.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBinding;

public final class ImageButtonPairBinding implements ViewBinding {
    @androidx.annotation.NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout root;

    /**
     * Filled from the view under the secondImageButton ID.
     */
    @androidx.annotation.NonNull
    public final android.widget.ImageButton firstButton;

    /**
     * Filled from the view under the fourthImageButton ID.
     */
    @androidx.annotation.NonNull
    public final android.widget.ImageButton secondButton;

    private ImageButtonPairBinding(
            @androidx.annotation.NonNull androidx.constraintlayout.widget.ConstraintLayout root,
            @androidx.annotation.NonNull android.widget.ImageButton firstButton,
            @androidx.annotation.NonNull android.widget.ImageButton secondButton) {
        this.root = root;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
    }

    @Override
    @androidx.annotation.NonNull
    public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Inflates without attaching, then calls addView on parent when attachToParent is true, so
     * that case needs a non-null parent.
     */
    @androidx.annotation.NonNull
    public static ImageButtonPairBinding inflate(
            @androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup parent,
            boolean attachToParent) {
        android.view.View root = inflater.inflate(app.resources.DrawableIds.imageButtonPair, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static ImageButtonPairBinding bind(@androidx.annotation.NonNull android.view.View rootView) {
        // Tracks the ID being looked up. After a break it still names the button that was not
        // found.
        int viewId;
        missingId: {
            viewId = app.resources.ResourceIds.secondImageButton;
            android.widget.ImageButton firstButton = (android.widget.ImageButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, viewId);
            if (firstButton == null) {
                break missingId;
            }
            viewId = app.resources.ResourceIds.fourthImageButton;
            android.widget.ImageButton secondButton = (android.widget.ImageButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, viewId);
            if (secondButton == null) {
                break missingId;
            }
            // Reached only when both lookups succeed. A root that is not a ConstraintLayout throws
            // ClassCastException here.
            return new ImageButtonPairBinding(/* root = */ (androidx.constraintlayout.widget.ConstraintLayout) rootView,
                    firstButton,
                    secondButton);
        }
        // Example: the first button is found and the second is not, so viewId holds the
        // fourthImageButton ID and the message ends with that resource name.
        String missingId = rootView.getResources()
               .getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: "
                .concat(missingId));
    }
}
