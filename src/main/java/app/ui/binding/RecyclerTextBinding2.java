/*
 * Binds a LinearLayout root holding a RecyclerView and two TextViews. inflate builds the tree from
 * the recyclerText layout and hands it to bind. bind finds the three children by ID in that order.
 * It either builds the binding or throws naming the first missing ID.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBinding;

public final class RecyclerTextBinding2 implements ViewBinding {
    @androidx.annotation.NonNull
    private final android.widget.LinearLayout root;

    @androidx.annotation.NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;

    /**
     * Filled from the view under the titleText ID. secondText comes from the subtitleText ID.
     */
    @androidx.annotation.NonNull
    public final android.widget.TextView firstText;

    @androidx.annotation.NonNull
    public final android.widget.TextView secondText;

    private RecyclerTextBinding2(
            @androidx.annotation.NonNull android.widget.LinearLayout root,
            @androidx.annotation.NonNull androidx.recyclerview.widget.RecyclerView recyclerView,
            @androidx.annotation.NonNull android.widget.TextView firstText,
            @androidx.annotation.NonNull android.widget.TextView secondText) {
        this.root = root;
        this.recyclerView = recyclerView;
        this.firstText = firstText;
        this.secondText = secondText;
    }

    @Override
    @androidx.annotation.NonNull
    public android.widget.LinearLayout getRoot() {
        return root;
    }

    /**
     * The inflater gets parent only for layout params. When attachToParent is true, addView is
     * called on parent, which must then be non-null.
     */
    @androidx.annotation.NonNull
    public static RecyclerTextBinding2 inflate(
            @androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup parent,
            boolean attachToParent) {
        android.view.View root = inflater.inflate(app.resources.DrawableIds.recyclerText, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static RecyclerTextBinding2 bind(@androidx.annotation.NonNull android.view.View rootView) {
        // Set before each lookup and kept on a break, so it names the view that was not found.
        int viewId;
        missingId: {
            viewId = app.resources.ResourceIds.recyclerView;
            // findChildViewById searches below rootView's children, never rootView itself. It
            // returns null on no match or when rootView is not a ViewGroup.
            androidx.recyclerview.widget.RecyclerView recyclerView = (androidx.recyclerview.widget.RecyclerView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, viewId);
            if (recyclerView == null) {
                break missingId;
            }
            viewId = app.resources.ResourceIds.titleText;
            android.widget.TextView firstText = (android.widget.TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, viewId);
            if (firstText == null) {
                break missingId;
            }
            viewId = app.resources.ResourceIds.subtitleText;
            android.widget.TextView secondText = (android.widget.TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, viewId);
            if (secondText == null) {
                break missingId;
            }
            // Reached only when all three lookups succeed. A root that is not a LinearLayout
            // throws ClassCastException here.
            return new RecyclerTextBinding2(/* root = */ (android.widget.LinearLayout) rootView,
                    recyclerView,
                    firstText,
                    secondText);
        }
        // Example: recyclerView and firstText are found but the subtitleText lookup returns null,
        // so viewId holds that ID and the message ends with its full resource name.
        String missingId = rootView.getResources()
               .getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: "
                .concat(missingId));
    }
}
