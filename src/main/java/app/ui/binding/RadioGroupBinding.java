/*
 * Binds a LinearLayout root holding a RadioGroup, five RadioButtons and three TextViews. inflate
 * builds the tree from the radioGroup layout and passes it to bind. bind looks up the nine
 * children in a fixed order. It either builds the binding or throws naming the first ID it could
 * not find.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBinding;

public final class RadioGroupBinding implements ViewBinding {
    @androidx.annotation.NonNull
    private final android.widget.LinearLayout root;

    /**
     * Filled from the view under the sortNone ID.
     */
    @androidx.annotation.NonNull
    public final android.widget.RadioButton firstButton;

    @androidx.annotation.NonNull
    public final android.widget.RadioGroup radioGroup;

    /**
     * Filled from the sortDateDesc ID. thirdButton through fifthButton come from sortDateAsc,
     * sortNameDesc and sortNameAsc, in that order.
     */
    @androidx.annotation.NonNull
    public final android.widget.RadioButton secondButton;

    @androidx.annotation.NonNull
    public final android.widget.RadioButton thirdButton;

    @androidx.annotation.NonNull
    public final android.widget.RadioButton fourthButton;

    @androidx.annotation.NonNull
    public final android.widget.RadioButton fifthButton;

    @androidx.annotation.NonNull
    public final android.widget.TextView titleText;

    @androidx.annotation.NonNull
    public final android.widget.TextView subtitleText;

    /**
     * Filled from the view under the bottomText ID.
     */
    @androidx.annotation.NonNull
    public final android.widget.TextView footerText;

    /**
     * The parameter order puts radioGroup between the first and second buttons. It matches the
     * lookup order in bind, and callers of the constructor must keep that order.
     */
    private RadioGroupBinding(
            @androidx.annotation.NonNull android.widget.LinearLayout root,
            @androidx.annotation.NonNull android.widget.RadioButton firstButton,
            @androidx.annotation.NonNull android.widget.RadioGroup radioGroup,
            @androidx.annotation.NonNull android.widget.RadioButton secondButton,
            @androidx.annotation.NonNull android.widget.RadioButton thirdButton,
            @androidx.annotation.NonNull android.widget.RadioButton fourthButton,
            @androidx.annotation.NonNull android.widget.RadioButton fifthButton,
            @androidx.annotation.NonNull android.widget.TextView titleText,
            @androidx.annotation.NonNull android.widget.TextView subtitleText,
            @androidx.annotation.NonNull android.widget.TextView footerText) {
        this.root = root;
        this.firstButton = firstButton;
        this.radioGroup = radioGroup;
        this.secondButton = secondButton;
        this.thirdButton = thirdButton;
        this.fourthButton = fourthButton;
        this.fifthButton = fifthButton;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.footerText = footerText;
    }

    @Override
    @androidx.annotation.NonNull
    public android.widget.LinearLayout getRoot() {
        return root;
    }

    /**
     * The inflater gets parent only for layout params. addView is called on parent when
     * attachToParent is true, so that case needs a non-null parent.
     */
    @androidx.annotation.NonNull
    public static RadioGroupBinding inflate(
            @androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup parent,
            boolean attachToParent) {
        android.view.View root = inflater.inflate(app.resources.DrawableIds.radioGroup, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static RadioGroupBinding bind(@androidx.annotation.NonNull android.view.View rootView) {
        // Holds the ID of the lookup in progress. On a break it still names the view that came
        // back null.
        int viewId;
        missingId: {
            viewId = app.resources.ResourceIds.sortNone;
            // findChildViewById searches beneath rootView's children and never matches rootView
            // itself. The first null breaks out at once, so no later ID is searched.
            android.widget.RadioButton firstButton = (android.widget.RadioButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, viewId);
            if (firstButton == null) {
                break missingId;
            }
            viewId = app.resources.ResourceIds.radioGroup;
            // The group is looked up second, after the sortNone button and before the other four
            // buttons, which sets which missing ID gets reported first.
            android.widget.RadioGroup radioGroup = (android.widget.RadioGroup) androidx.viewbinding.ViewBindings.findChildViewById(rootView, viewId);
            if (radioGroup == null) {
                break missingId;
            }
            viewId = app.resources.ResourceIds.sortDateDesc;
            android.widget.RadioButton secondButton = (android.widget.RadioButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, viewId);
            if (secondButton == null) {
                break missingId;
            }
            viewId = app.resources.ResourceIds.sortDateAsc;
            android.widget.RadioButton thirdButton = (android.widget.RadioButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, viewId);
            if (thirdButton == null) {
                break missingId;
            }
            viewId = app.resources.ResourceIds.sortNameDesc;
            android.widget.RadioButton fourthButton = (android.widget.RadioButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, viewId);
            if (fourthButton == null) {
                break missingId;
            }
            viewId = app.resources.ResourceIds.sortNameAsc;
            android.widget.RadioButton fifthButton = (android.widget.RadioButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, viewId);
            if (fifthButton == null) {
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
            viewId = app.resources.ResourceIds.bottomText;
            // The bottomText ID is searched, and the result is stored as footerText.
            android.widget.TextView footerText = (android.widget.TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, viewId);
            if (footerText == null) {
                break missingId;
            }
            // The root is cast to LinearLayout only after all nine children are found. A wrong
            // root type throws ClassCastException only in that case.
            return new RadioGroupBinding(/* root = */ (android.widget.LinearLayout) rootView,
                    firstButton,
                    radioGroup,
                    secondButton,
                    thirdButton,
                    fourthButton,
                    fifthButton,
                    titleText,
                    subtitleText,
                    footerText);
        }
        // Example: the first four lookups succeed and sortNameDesc is not found, so viewId is that
        // ID and the message ends with its resource name.
        String missingId = rootView.getResources()
               .getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: "
                .concat(missingId));
    }
}
