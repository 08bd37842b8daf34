/*
 * Binds four TextViews inside a layout whose root is a LinearLayout. inflate creates the tree from
 * the fourText layout and delegates to bind. bind looks each text up by ID and either builds the
 * binding or throws an exception that names the first ID it could not find.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBinding;

public final class FourTextBinding implements ViewBinding {
    @androidx.annotation.NonNull
    private final android.widget.LinearLayout root;

    /**
     * Filled from the view under the titleText ID. The next three fields come from secondaryText,
     * tertiaryText and bottomText, in that order.
     */
    @androidx.annotation.NonNull
    public final android.widget.TextView firstText;

    @androidx.annotation.NonNull
    public final android.widget.TextView secondText;

    @androidx.annotation.NonNull
    public final android.widget.TextView thirdText;

    @androidx.annotation.NonNull
    public final android.widget.TextView fourthText;

    private FourTextBinding(
            @androidx.annotation.NonNull android.widget.LinearLayout root,
            @androidx.annotation.NonNull android.widget.TextView firstText,
            @androidx.annotation.NonNull android.widget.TextView secondText,
            @androidx.annotation.NonNull android.widget.TextView thirdText,
            @androidx.annotation.NonNull android.widget.TextView fourthText) {
        this.root = root;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.fourthText = fourthText;
    }

    @Override
    @androidx.annotation.NonNull
    public android.widget.LinearLayout getRoot() {
        return root;
    }

    /**
     * The inflater gets parent only for layout params. Attaching happens through addView, so
     * parent must be non-null when attachToParent is true.
     */
    @androidx.annotation.NonNull
    public static FourTextBinding inflate(
            @androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup parent,
            boolean attachToParent) {
        android.view.View root = inflater.inflate(app.resources.DrawableIds.fourText, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static FourTextBinding bind(@androidx.annotation.NonNull android.view.View rootView) {
        // Holds the ID of the current lookup, so on a break it still names the view that came back
        // null.
        int viewId;
        missingId: {
            viewId = app.resources.ResourceIds.titleText;
            // Lookups run in field order, and the first null breaks out at once, so later IDs are
            // never searched. The root view itself is never matched, only its descendants.
            android.widget.TextView firstText = (android.widget.TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, viewId);
            if (firstText == null) {
                break missingId;
            }
            viewId = app.resources.ResourceIds.secondaryText;
            android.widget.TextView secondText = (android.widget.TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, viewId);
            if (secondText == null) {
                break missingId;
            }
            viewId = app.resources.ResourceIds.tertiaryText;
            android.widget.TextView thirdText = (android.widget.TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, viewId);
            if (thirdText == null) {
                break missingId;
            }
            viewId = app.resources.ResourceIds.bottomText;
            android.widget.TextView fourthText = (android.widget.TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, viewId);
            if (fourthText == null) {
                break missingId;
            }
            // The root is cast only after all four texts are found. A root that is not a
            // LinearLayout therefore throws ClassCastException only when no child is missing.
            return new FourTextBinding(/* root = */ (android.widget.LinearLayout) rootView, firstText,
                    secondText,
                    thirdText,
                    fourthText);
        }
        // Example: the first two texts are found and the tertiaryText lookup returns null, so
        // viewId is that ID here and the NullPointerException message ends with its full resource
        // name.
        String missingId = rootView.getResources()
               .getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: "
                .concat(missingId));
    }
}
