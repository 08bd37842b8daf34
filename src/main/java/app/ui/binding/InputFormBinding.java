/*
 * Binds a form layout whose ConstraintLayout root is also exposed as content, together with two
 * plain views, an EditText and three TextViews. inflate creates the tree from the inputForm layout
 * and delegates to bind. bind casts the root first and then looks up six children in a fixed
 * order. Any missing child ends the method with an exception that names its ID.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBinding;

public final class InputFormBinding implements ViewBinding {
    @androidx.annotation.NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout root;

    /**
     * The same object as root. Both fields hold the view that was passed to bind, not a separate
     * child.
     */
    @androidx.annotation.NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout content;

    /**
     * Typed as plain View, so any view class under the divider ID is accepted. separator below is
     * handled the same way.
     */
    @androidx.annotation.NonNull
    public final android.view.View divider;

    @androidx.annotation.NonNull
    public final android.view.View separator;

    /**
     * Filled from the view under the input ID. The constructor parameter for it is named input.
     */
    @androidx.annotation.NonNull
    public final android.widget.EditText edtName;

    @androidx.annotation.NonNull
    public final android.widget.TextView titleText;

    @androidx.annotation.NonNull
    public final android.widget.TextView subtitleText;

    @androidx.annotation.NonNull
    public final android.widget.TextView footerText;

    private InputFormBinding(
            @androidx.annotation.NonNull androidx.constraintlayout.widget.ConstraintLayout root,
            @androidx.annotation.NonNull androidx.constraintlayout.widget.ConstraintLayout content,
            @androidx.annotation.NonNull android.view.View divider,
            @androidx.annotation.NonNull android.view.View separator,
            @androidx.annotation.NonNull android.widget.EditText input,
            @androidx.annotation.NonNull android.widget.TextView titleText,
            @androidx.annotation.NonNull android.widget.TextView subtitleText,
            @androidx.annotation.NonNull android.widget.TextView footerText) {
        this.root = root;
        this.content = content;
        this.divider = divider;
        this.separator = separator;
        this.edtName = input;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.footerText = footerText;
    }

    @Override
    @androidx.annotation.NonNull
    public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
        return root;
    }

    /**
     * The inflater gets parent only for layout params. Attaching is done with addView, so parent
     * must be non-null when attachToParent is true.
     */
    @androidx.annotation.NonNull
    public static InputFormBinding inflate(
            @androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup parent,
            boolean attachToParent) {
        android.view.View root = inflater.inflate(app.resources.DrawableIds.inputForm, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static InputFormBinding bind(@androidx.annotation.NonNull android.view.View rootView) {
        // Updated before each lookup and not changed on a break, so the error path can name the
        // missing view.
        int viewId;
        // The cast runs before any lookup. A root that is not a ConstraintLayout therefore throws
        // ClassCastException before any child is searched.
        final androidx.constraintlayout.widget.ConstraintLayout content = (androidx.constraintlayout.widget.ConstraintLayout) rootView;
        missingId: {
            viewId = app.resources.ResourceIds.divider;
            // No cast follows, because the field type is View. findChildViewById searches only
            // below rootView's children and returns null on no match.
            android.view.View divider = androidx.viewbinding.ViewBindings.findChildViewById(rootView, viewId);
            if (divider == null) {
                break missingId;
            }
            viewId = app.resources.ResourceIds.separator;
            android.view.View separator = androidx.viewbinding.ViewBindings.findChildViewById(rootView, viewId);
            if (separator == null) {
                break missingId;
            }
            viewId = app.resources.ResourceIds.input;
            // The cast needs the view under the input ID to be an EditText, or it throws
            // ClassCastException.
            android.widget.EditText input = (android.widget.EditText) androidx.viewbinding.ViewBindings.findChildViewById(rootView, viewId);
            if (input == null) {
                break missingId;
            }
            viewId = app.resources.ResourceIds.titleText;
            android.widget.TextView titleText = (android.widget.TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, viewId);
            if (titleText == null) {
                break missingId;
            }
            viewId = app.resources.ResourceIds.subtitleText;
            android.widget.TextView subtitleText = (android.widget.TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, viewId);
            if (subtitleText == null) {
                break missingId;
            }
            viewId = app.resources.ResourceIds.footerText;
            android.widget.TextView footerText = (android.widget.TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, viewId);
            if (footerText == null) {
                break missingId;
            }
            // content is passed twice, once for root and once for the content field, which is why
            // getRoot and content return the same view.
            return new InputFormBinding(/* root = */ content, /* content = */
                    content,
                    divider,
                    separator,
                    input,
                    titleText,
                    subtitleText,
                    footerText);
        }
        // Example: the first three lookups succeed and titleText comes back null, so viewId still
        // holds the titleText ID and the message ends with its resource name.
        String missingId = rootView.getResources()
               .getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: "
                .concat(missingId));
    }
}
