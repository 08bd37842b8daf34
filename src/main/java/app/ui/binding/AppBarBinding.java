/*
 * Holds typed references to the views of one inflated layout whose root is a CoordinatorLayout, so
 * callers reach the app bar, toolbar, title text, content frame and loading view without doing
 * their own lookups. inflate builds the view tree from a layout resource, adds it to a parent if
 * asked, and hands the root to bind. bind looks up each child by ID in a fixed order. It either
 * passes all five views to the private constructor or throws on the first one it cannot find.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBinding;

public final class AppBarBinding implements ViewBinding {
    /**
     * Kept private and reached through getRoot. It is the same view passed to bind, taken by a
     * cast rather than by a lookup.
     */
    @androidx.annotation.NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout root;

    @androidx.annotation.NonNull
    public final com.google.android.material.appbar.AppBarLayout appBar;

    @androidx.annotation.NonNull
    public final android.widget.FrameLayout contentFrame;

    @androidx.annotation.NonNull
    public final com.alvato.vault.widget.common.LoadingView loadingView;

    @androidx.annotation.NonNull
    public final androidx.appcompat.widget.Toolbar toolbar;

    /**
     * Filled from the view found under the toolbarTitleText ID. The constructor parameter that
     * feeds it is named titleText.
     */
    @androidx.annotation.NonNull
    public final android.widget.TextView txvContent;

    private AppBarBinding(
            @androidx.annotation.NonNull androidx.coordinatorlayout.widget.CoordinatorLayout root,
            @androidx.annotation.NonNull com.google.android.material.appbar.AppBarLayout appBar,
            @androidx.annotation.NonNull android.widget.FrameLayout contentFrame,
            @androidx.annotation.NonNull com.alvato.vault.widget.common.LoadingView loadingView,
            @androidx.annotation.NonNull androidx.appcompat.widget.Toolbar toolbar,
            @androidx.annotation.NonNull android.widget.TextView titleText) {
        this.root = root;
        this.appBar = appBar;
        this.contentFrame = contentFrame;
        this.loadingView = loadingView;
        this.toolbar = toolbar;
        this.txvContent = titleText;
    }

    @Override
    @androidx.annotation.NonNull
    public androidx.coordinatorlayout.widget.CoordinatorLayout getRoot() {
        return root;
    }

    /**
     * Inflates with attach set to false, so the inflater uses parent only for layout params, and
     * then adds the root itself when asked. When attachToParent is true, parent must be non-null
     * because addView is called on it directly.
     */
    @androidx.annotation.NonNull
    public static AppBarBinding inflate(
            @androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup parent,
            boolean attachToParent) {
        android.view.View root = inflater.inflate(app.resources.DrawableIds.appBar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be a CoordinatorLayout, or the cast in the return throws ClassCastException.
     * That cast runs only after all five children are found, so a missing child is reported before
     * a wrong root type.
     */
    @androidx.annotation.NonNull
    public static AppBarBinding bind(@androidx.annotation.NonNull android.view.View rootView) {
        // Set before each lookup and left as it is on a break, so after the block it holds the ID
        // that was not found. Example: appBar is found but contentFrame is not, so the break
        // leaves viewId at the contentFrame ID and the message names that resource.
        int viewId;
        // A break jumps past the return to the error path below. The label and the later String
        // local share a name but live in separate Java namespaces.
        missingId: {
            viewId = app.resources.ResourceIds.appBar;
            // findChildViewById searches beneath rootView's children and never matches rootView
            // itself. It returns null when no descendant has the ID, or when rootView is not a
            // ViewGroup.
            com.google.android.material.appbar.AppBarLayout appBar = (com.google.android.material.appbar.AppBarLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, viewId);
            if (appBar == null) {
                break missingId;
            }
            viewId = app.resources.ResourceIds.contentFrame;
            android.widget.FrameLayout contentFrame = (android.widget.FrameLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, viewId);
            if (contentFrame == null) {
                break missingId;
            }
            viewId = app.resources.ResourceIds.loadingView;
            com.alvato.vault.widget.common.LoadingView loadingView = (com.alvato.vault.widget.common.LoadingView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, viewId);
            if (loadingView == null) {
                break missingId;
            }
            viewId = app.resources.ResourceIds.toolbar;
            androidx.appcompat.widget.Toolbar toolbar = (androidx.appcompat.widget.Toolbar) androidx.viewbinding.ViewBindings.findChildViewById(rootView, viewId);
            if (toolbar == null) {
                break missingId;
            }
            viewId = app.resources.ResourceIds.toolbarTitleText;
            android.widget.TextView titleText = (android.widget.TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, viewId);
            if (titleText == null) {
                break missingId;
            }
            return new AppBarBinding(/* root = */ (androidx.coordinatorlayout.widget.CoordinatorLayout) rootView,
                    appBar,
                    contentFrame,
                    loadingView,
                    toolbar,
                    titleText);
        }
        // getResourceName turns the int ID into its full resource name for the exception message.
        String missingId = rootView.getResources()
               .getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: "
                .concat(missingId));
    }
}
