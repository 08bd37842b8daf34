/*
 * Binds a CoordinatorLayout layout that holds a nested included binding plus a content frame, an
 * image, a loading view, a bottom layout, a toolbar and a text. inflate builds the tree from the
 * mainCoordinator layout, and its one-argument form uses no parent. bind finds the included view
 * first and binds it through MotionGalleryBinding.bind, then looks up the remaining six children
 * in order. It throws naming the first ID it cannot find.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBinding;

public final class MainCoordinatorBinding implements ViewBinding {
    @androidx.annotation.NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout root;

    /**
     * A nested binding rather than a view. It is built from the child under the includedToolbar ID
     * by MotionGalleryBinding.bind.
     */
    @androidx.annotation.NonNull
    public final app.ui.binding.MotionGalleryBinding includedToolbar;

    @androidx.annotation.NonNull
    public final android.widget.FrameLayout contentFrame;

    @androidx.annotation.NonNull
    public final android.widget.ImageView imageView;

    @androidx.annotation.NonNull
    public final com.alvato.vault.widget.common.LoadingView loadingView;

    @androidx.annotation.NonNull
    public final android.widget.LinearLayout bottomLayout;

    @androidx.annotation.NonNull
    public final androidx.appcompat.widget.Toolbar toolbar;

    /**
     * Filled from the view under the footerText ID, not a title ID.
     */
    @androidx.annotation.NonNull
    public final android.widget.TextView titleText;

    private MainCoordinatorBinding(
            @androidx.annotation.NonNull androidx.coordinatorlayout.widget.CoordinatorLayout root,
            @androidx.annotation.NonNull app.ui.binding.MotionGalleryBinding includedToolbar,
            @androidx.annotation.NonNull android.widget.FrameLayout contentFrame,
            @androidx.annotation.NonNull android.widget.ImageView imageView,
            @androidx.annotation.NonNull com.alvato.vault.widget.common.LoadingView loadingView,
            @androidx.annotation.NonNull android.widget.LinearLayout bottomLayout,
            @androidx.annotation.NonNull androidx.appcompat.widget.Toolbar toolbar,
            @androidx.annotation.NonNull android.widget.TextView titleText) {
        this.root = root;
        this.includedToolbar = includedToolbar;
        this.contentFrame = contentFrame;
        this.imageView = imageView;
        this.loadingView = loadingView;
        this.bottomLayout = bottomLayout;
        this.toolbar = toolbar;
        this.titleText = titleText;
    }

    @Override
    @androidx.annotation.NonNull
    public androidx.coordinatorlayout.widget.CoordinatorLayout getRoot() {
        return root;
    }

    /**
     * Passes a null parent and false. The attach branch is never taken, and the inflater gets no
     * parent for layout params.
     */
    @androidx.annotation.NonNull
    public static MainCoordinatorBinding inflate(
            @androidx.annotation.NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater gets parent only for layout params. addView is called on parent when
     * attachToParent is true, so that case needs a non-null parent.
     */
    @androidx.annotation.NonNull
    public static MainCoordinatorBinding inflate(
            @androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup parent,
            boolean attachToParent) {
        android.view.View root = inflater.inflate(app.resources.DrawableIds.mainCoordinator, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static MainCoordinatorBinding bind(@androidx.annotation.NonNull android.view.View rootView) {
        // Set before each lookup and unchanged on a break, so the error path knows which ID came
        // back null.
        int viewId;
        missingId: {
            viewId = app.resources.ResourceIds.includedToolbar;
            // Looked up as a plain View because it is passed to the nested binding's bind, not
            // stored directly.
            android.view.View includedToolbarView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, viewId);
            if (includedToolbarView == null) {
                break missingId;
            }
            // Runs as soon as the included view is found, before the other six lookups. Nothing
            // here catches exceptions, so anything MotionGalleryBinding.bind throws leaves this
            // method unchanged.
            app.ui.binding.MotionGalleryBinding includedToolbar = app.ui.binding.MotionGalleryBinding.bind(includedToolbarView);
            viewId = app.resources.ResourceIds.contentFrame;
            android.widget.FrameLayout contentFrame = (android.widget.FrameLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, viewId);
            if (contentFrame == null) {
                break missingId;
            }
            viewId = app.resources.ResourceIds.imageView;
            android.widget.ImageView imageView = (android.widget.ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, viewId);
            if (imageView == null) {
                break missingId;
            }
            viewId = app.resources.ResourceIds.loadingView;
            com.alvato.vault.widget.common.LoadingView loadingView = (com.alvato.vault.widget.common.LoadingView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, viewId);
            if (loadingView == null) {
                break missingId;
            }
            viewId = app.resources.ResourceIds.bottomLayout;
            android.widget.LinearLayout bottomLayout = (android.widget.LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, viewId);
            if (bottomLayout == null) {
                break missingId;
            }
            viewId = app.resources.ResourceIds.toolbar;
            androidx.appcompat.widget.Toolbar toolbar = (androidx.appcompat.widget.Toolbar) androidx.viewbinding.ViewBindings.findChildViewById(rootView, viewId);
            if (toolbar == null) {
                break missingId;
            }
            viewId = app.resources.ResourceIds.footerText;
            // The footerText ID is searched, and the result is stored as titleText.
            android.widget.TextView titleText = (android.widget.TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, viewId);
            if (titleText == null) {
                break missingId;
            }
            // The root is cast only after every lookup succeeds. A root that is not a
            // CoordinatorLayout throws ClassCastException only then.
            return new MainCoordinatorBinding(/* root = */ (androidx.coordinatorlayout.widget.CoordinatorLayout) rootView,
                    includedToolbar,
                    contentFrame,
                    imageView,
                    loadingView,
                    bottomLayout,
                    toolbar,
                    titleText);
        }
        // Example: the included view, contentFrame and imageView are found but loadingView is not,
        // so viewId holds the loadingView ID and the message ends with its resource name.
        String missingId = rootView.getResources()
               .getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: "
                .concat(missingId));
    }
}
