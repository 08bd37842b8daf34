/*
 * Binds a CoordinatorLayout root with a content frame, a ProgressBar and a toolbar. inflate builds
 * the tree from the progressToolbar layout, and its one-argument form uses no parent. bind finds
 * the three children by ID in that order. It either builds the binding or throws an exception
 * naming the first missing ID.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBinding;

public final class ProgressToolbarBinding3 implements ViewBinding {
    /**
     * Exposed only through getRoot. It is the view passed to bind, taken by a cast.
     */
    @androidx.annotation.NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout root;

    @androidx.annotation.NonNull
    public final android.widget.FrameLayout contentFrame;

    @androidx.annotation.NonNull
    public final android.widget.ProgressBar progressBar;

    @androidx.annotation.NonNull
    public final androidx.appcompat.widget.Toolbar toolbar;

    private ProgressToolbarBinding3(
            @androidx.annotation.NonNull androidx.coordinatorlayout.widget.CoordinatorLayout root,
            @androidx.annotation.NonNull android.widget.FrameLayout contentFrame,
            @androidx.annotation.NonNull android.widget.ProgressBar progressBar,
            @androidx.annotation.NonNull androidx.appcompat.widget.Toolbar toolbar) {
        this.root = root;
        this.contentFrame = contentFrame;
        this.progressBar = progressBar;
        this.toolbar = toolbar;
    }

    @Override
    @androidx.annotation.NonNull
    public androidx.coordinatorlayout.widget.CoordinatorLayout getRoot() {
        return root;
    }

    /**
     * Passes a null parent and false, so nothing is attached and the inflater has no parent for
     * layout params.
     */
    @androidx.annotation.NonNull
    public static ProgressToolbarBinding3 inflate(
            @androidx.annotation.NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent only supplies layout params to the inflater. Attaching goes through addView, so
     * parent must be non-null when attachToParent is true.
     */
    @androidx.annotation.NonNull
    public static ProgressToolbarBinding3 inflate(
            @androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup parent,
            boolean attachToParent) {
        android.view.View root = inflater.inflate(app.resources.DrawableIds.progressToolbar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static ProgressToolbarBinding3 bind(@androidx.annotation.NonNull android.view.View rootView) {
        // Set before each lookup and untouched on a break, so it names the view that was not
        // found.
        int viewId;
        missingId: {
            viewId = app.resources.ResourceIds.contentFrame;
            // findChildViewById searches only under rootView's children. It returns null if no
            // descendant has the ID or rootView is not a ViewGroup.
            android.widget.FrameLayout contentFrame = (android.widget.FrameLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, viewId);
            if (contentFrame == null) {
                break missingId;
            }
            viewId = app.resources.ResourceIds.progressBar;
            android.widget.ProgressBar progressBar = (android.widget.ProgressBar) androidx.viewbinding.ViewBindings.findChildViewById(rootView, viewId);
            if (progressBar == null) {
                break missingId;
            }
            viewId = app.resources.ResourceIds.toolbar;
            androidx.appcompat.widget.Toolbar toolbar = (androidx.appcompat.widget.Toolbar) androidx.viewbinding.ViewBindings.findChildViewById(rootView, viewId);
            if (toolbar == null) {
                break missingId;
            }
            // Reached only when all three lookups succeed. A root that is not a CoordinatorLayout
            // throws ClassCastException here.
            return new ProgressToolbarBinding3(/* root = */ (androidx.coordinatorlayout.widget.CoordinatorLayout) rootView,
                    contentFrame,
                    progressBar,
                    toolbar);
        }
        // Example: contentFrame is found and progressBar is not, so viewId is the progressBar ID
        // and the message ends with that resource name.
        String missingId = rootView.getResources()
               .getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: "
                .concat(missingId));
    }
}
