/*
 * Binds a FrameLayout root with two side panels, a floating menu view, a loading view, a
 * RecyclerView and a toolbar. inflate builds the tree from the mainList layout, and its
 * one-argument form uses no parent. bind looks up the six children by ID in field order. It
 * constructs the binding only if all are found, and otherwise throws naming the first missing ID.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBinding;

public final class MainListBinding implements ViewBinding {
    @androidx.annotation.NonNull
    private final android.widget.FrameLayout root;

    @androidx.annotation.NonNull
    public final android.widget.LinearLayout leftPanel;

    /**
     * Filled from the view under the contentFrame ID. The cast requires that view to be a
     * LinearLayout.
     */
    @androidx.annotation.NonNull
    public final android.widget.LinearLayout rightPanel;

    /**
     * Filled from the view under the floatingMenu ID. The constructor parameter for it is named
     * floatingMenu.
     */
    @androidx.annotation.NonNull
    public final com.alvato.vault.widget.menu.MainFloatingMenuView floatingMenuView;

    @androidx.annotation.NonNull
    public final com.alvato.vault.widget.common.LoadingView loadingView;

    @androidx.annotation.NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;

    @androidx.annotation.NonNull
    public final androidx.appcompat.widget.Toolbar toolbar;

    private MainListBinding(
            @androidx.annotation.NonNull android.widget.FrameLayout root,
            @androidx.annotation.NonNull android.widget.LinearLayout leftPanel,
            @androidx.annotation.NonNull android.widget.LinearLayout rightPanel,
            @androidx.annotation.NonNull com.alvato.vault.widget.menu.MainFloatingMenuView floatingMenu,
            @androidx.annotation.NonNull com.alvato.vault.widget.common.LoadingView loadingView,
            @androidx.annotation.NonNull androidx.recyclerview.widget.RecyclerView recyclerView,
            @androidx.annotation.NonNull androidx.appcompat.widget.Toolbar toolbar) {
        this.root = root;
        this.leftPanel = leftPanel;
        this.rightPanel = rightPanel;
        this.floatingMenuView = floatingMenu;
        this.loadingView = loadingView;
        this.recyclerView = recyclerView;
        this.toolbar = toolbar;
    }

    @Override
    @androidx.annotation.NonNull
    public android.widget.FrameLayout getRoot() {
        return root;
    }

    /**
     * Uses a null parent and no attach, so the root gets no layout params from a parent.
     */
    @androidx.annotation.NonNull
    public static MainListBinding inflate(
            @androidx.annotation.NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater gets parent only for layout params. When attachToParent is true, addView is
     * called on parent, which must then be non-null.
     */
    @androidx.annotation.NonNull
    public static MainListBinding inflate(
            @androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup parent,
            boolean attachToParent) {
        android.view.View root = inflater.inflate(app.resources.DrawableIds.mainList, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static MainListBinding bind(@androidx.annotation.NonNull android.view.View rootView) {
        // Holds the ID of the current lookup. A break leaves it pointing at the missing view for
        // the error path.
        int viewId;
        missingId: {
            viewId = app.resources.ResourceIds.leftPanel;
            // findChildViewById searches below rootView's children and never returns rootView
            // itself. It returns null when no descendant matches.
            android.widget.LinearLayout leftPanel = (android.widget.LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, viewId);
            if (leftPanel == null) {
                break missingId;
            }
            viewId = app.resources.ResourceIds.contentFrame;
            // The contentFrame ID is searched, and the result is stored as rightPanel.
            android.widget.LinearLayout rightPanel = (android.widget.LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, viewId);
            if (rightPanel == null) {
                break missingId;
            }
            viewId = app.resources.ResourceIds.floatingMenu;
            com.alvato.vault.widget.menu.MainFloatingMenuView floatingMenu = (com.alvato.vault.widget.menu.MainFloatingMenuView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, viewId);
            if (floatingMenu == null) {
                break missingId;
            }
            viewId = app.resources.ResourceIds.loadingView;
            com.alvato.vault.widget.common.LoadingView loadingView = (com.alvato.vault.widget.common.LoadingView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, viewId);
            if (loadingView == null) {
                break missingId;
            }
            viewId = app.resources.ResourceIds.recyclerView;
            androidx.recyclerview.widget.RecyclerView recyclerView = (androidx.recyclerview.widget.RecyclerView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, viewId);
            if (recyclerView == null) {
                break missingId;
            }
            viewId = app.resources.ResourceIds.toolbar;
            androidx.appcompat.widget.Toolbar toolbar = (androidx.appcompat.widget.Toolbar) androidx.viewbinding.ViewBindings.findChildViewById(rootView, viewId);
            if (toolbar == null) {
                break missingId;
            }
            // The FrameLayout cast of the root runs only after all six children are found.
            return new MainListBinding(/* root = */ (android.widget.FrameLayout) rootView, leftPanel,
                    rightPanel,
                    floatingMenu,
                    loadingView,
                    recyclerView,
                    toolbar);
        }
        // Example: the panels and the menu are found but loadingView is not, so viewId is the
        // loadingView ID and the message ends with its full resource name.
        String missingId = rootView.getResources()
               .getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: "
                .concat(missingId));
    }
}
