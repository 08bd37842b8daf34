/*
 * Binds a CoordinatorLayout screen with a content frame, a progress bar and a toolbar. inflate
 * creates the layout unattached and passes its root to bind. bind looks up the three children in
 * order and either returns a holder for them or throws, naming the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.LayoutIds;
import app.resources.ResourceIds;

/**
 * ProgressToolbarBinding（有进度视图的工具条控件） Layout 文件的视图绑定类
 */
public final class ProgressToolbarBinding implements ViewBinding {
    @NonNull
    private final CoordinatorLayout rootView;

    /**
     * Holds the FrameLayout found under the content id.
     */
    @NonNull
    public final FrameLayout frame;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final Toolbar toolbar;

    private ProgressToolbarBinding(@NonNull CoordinatorLayout rootView, @NonNull FrameLayout frame,
            @NonNull ProgressBar progressBar, @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.frame = frame;
        this.progressBar = progressBar;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ProgressToolbarBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        missingId: {
            // content is checked first, so when several children are missing the error names
            // content before progressBar or toolbar.
            id = ResourceIds.content;
            FrameLayout frame = ViewBindings.findChildViewById(rootView, id);
            if (frame == null) {
                break missingId;
            }

            id = ResourceIds.progressBar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = ResourceIds.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // The cast requires a CoordinatorLayout root and happens only after all three children
            // are found.
            return new ProgressToolbarBinding((CoordinatorLayout) rootView, frame, progressBar,
                    toolbar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ProgressToolbarBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and false, so the root is left unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ProgressToolbarBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so inflate returns the layout root; attachToParent true then needs
        // a non-null parent.
        View root = inflater.inflate(LayoutIds.progressToolbar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
