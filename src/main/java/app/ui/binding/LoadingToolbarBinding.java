/*
 * Binds a CoordinatorLayout root with a content frame, a loading view, a toolbar and a toolbar
 * title text. inflate creates the tree from the loadingToolbar layout and passes it to bind. bind
 * finds the four children by ID in that order. It builds the binding only when all four are found,
 * and otherwise throws naming the first missing ID.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBinding;

public final class LoadingToolbarBinding implements ViewBinding {
    /**
     * Exposed only through getRoot. It is the view given to bind, taken by a cast.
     */
    @androidx.annotation.NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout root;

    @androidx.annotation.NonNull
    public final android.widget.FrameLayout contentFrame;

    @androidx.annotation.NonNull
    public final com.alvato.vault.widget.common.LoadingView loadingView;

    @androidx.annotation.NonNull
    public final androidx.appcompat.widget.Toolbar toolbar;

    /**
     * Filled from the view under the toolbarTitleText ID. The constructor parameter for it is
     * named titleText.
     */
    @androidx.annotation.NonNull
    public final android.widget.TextView txvContent;

    private LoadingToolbarBinding(
            @androidx.annotation.NonNull androidx.coordinatorlayout.widget.CoordinatorLayout root,
            @androidx.annotation.NonNull android.widget.FrameLayout contentFrame,
            @androidx.annotation.NonNull com.alvato.vault.widget.common.LoadingView loadingView,
            @androidx.annotation.NonNull androidx.appcompat.widget.Toolbar toolbar,
            @androidx.annotation.NonNull android.widget.TextView titleText) {
        this.root = root;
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
     * Inflates without attaching so parent only supplies layout params. With attachToParent true,
     * addView is called on parent, which must then be non-null.
     */
    @androidx.annotation.NonNull
    public static LoadingToolbarBinding inflate(
            @androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup parent,
            boolean attachToParent) {
        android.view.View root = inflater.inflate(app.resources.DrawableIds.loadingToolbar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static LoadingToolbarBinding bind(@androidx.annotation.NonNull android.view.View rootView) {
        // Keeps the ID of the current lookup, so that after a break it names the view that came
        // back null.
        int viewId;
        missingId: {
            viewId = app.resources.ResourceIds.contentFrame;
            // findChildViewById searches beneath rootView's children and never returns rootView
            // itself. It returns null if nothing matches or rootView is not a ViewGroup.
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
            // The root cast happens only after all four children are found. A
            // non-CoordinatorLayout root raises ClassCastException only in that case.
            return new LoadingToolbarBinding(/* root = */ (androidx.coordinatorlayout.widget.CoordinatorLayout) rootView,
                    contentFrame,
                    loadingView,
                    toolbar,
                    titleText);
        }
        // Example: contentFrame and loadingView are found but toolbar is not, so viewId is the
        // toolbar ID and the message ends with that resource name.
        String missingId = rootView.getResources()
               .getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: "
                .concat(missingId));
    }
}
