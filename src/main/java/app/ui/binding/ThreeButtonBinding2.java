/*
 * Binds three ImageButtons under a FrameLayout root. inflate builds the tree from the threeButton
 * layout and passes it to bind. bind finds the buttons by ID in order and returns the binding, or
 * throws an exception naming the first ID it could not find.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBinding;

public final class ThreeButtonBinding2 implements ViewBinding {
    /**
     * Exposed only through getRoot. It is the view passed to bind, taken by a cast rather than a
     * lookup.
     */
    @androidx.annotation.NonNull
    private final android.widget.FrameLayout root;

    @androidx.annotation.NonNull
    public final android.widget.ImageButton firstButton;

    @androidx.annotation.NonNull
    public final android.widget.ImageButton secondButton;

    @androidx.annotation.NonNull
    public final android.widget.ImageButton thirdButton;

    private ThreeButtonBinding2(
            @androidx.annotation.NonNull android.widget.FrameLayout root,
            @androidx.annotation.NonNull android.widget.ImageButton firstButton,
            @androidx.annotation.NonNull android.widget.ImageButton secondButton,
            @androidx.annotation.NonNull android.widget.ImageButton thirdButton) {
        this.root = root;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.thirdButton = thirdButton;
    }

    @Override
    @androidx.annotation.NonNull
    public android.widget.FrameLayout getRoot() {
        return root;
    }

    /**
     * Inflates without attaching so parent only supplies layout params. addView is then called on
     * parent when attachToParent is true, so that case needs a non-null parent.
     */
    @androidx.annotation.NonNull
    public static ThreeButtonBinding2 inflate(
            @androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup parent,
            boolean attachToParent) {
        android.view.View root = inflater.inflate(app.resources.DrawableIds.threeButton, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static ThreeButtonBinding2 bind(@androidx.annotation.NonNull android.view.View rootView) {
        // Updated before each lookup and not changed on a break, so after the block it holds the
        // ID that came back null.
        int viewId;
        missingId: {
            // The fields map to the IDs as firstButton from button1, secondButton from button2,
            // and thirdButton from button3, the buttons ThreeButtonBinding binds. The error names
            // the ID, not the field.
            viewId = app.resources.ResourceIds.button1;
            // findChildViewById searches beneath rootView's children and never matches rootView
            // itself. The first null breaks out, so later IDs are not searched.
            android.widget.ImageButton firstButton = (android.widget.ImageButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, viewId);
            if (firstButton == null) {
                break missingId;
            }
            viewId = app.resources.ResourceIds.button2;
            android.widget.ImageButton secondButton = (android.widget.ImageButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, viewId);
            if (secondButton == null) {
                break missingId;
            }
            viewId = app.resources.ResourceIds.button3;
            android.widget.ImageButton thirdButton = (android.widget.ImageButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, viewId);
            if (thirdButton == null) {
                break missingId;
            }
            // The FrameLayout cast runs only after all three buttons are found. A root of another
            // type raises ClassCastException only when no button is missing.
            return new ThreeButtonBinding2(/* root = */ (android.widget.FrameLayout) rootView,
                    firstButton,
                    secondButton,
                    thirdButton);
        }
        // Example: button1 is found but button2 is not, so viewId holds the button2 ID and the
        // NullPointerException message ends with that resource name.
        String missingId = rootView.getResources()
               .getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: "
                .concat(missingId));
    }
}
