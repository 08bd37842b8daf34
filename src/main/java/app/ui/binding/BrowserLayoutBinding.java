/*
 * Binds the browser layout, whose root is a MotionLayout, to typed fields for its content frame,
 * floating view, load progress bar, search view and toolbar view. inflate inflates the layout and
 * hands the root to bind; this class has no inflate overload without a parent. bind checks five
 * children by id and throws naming the first one missing. The root fills two fields at once, so
 * getRoot and motionLayout return the same object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.DrawableIds;
import app.resources.ResourceIds;

import com.alvato.vault.ui.browser.view.BrowserFloatingView;
import com.alvato.vault.ui.browser.view.BrowserSearchView;
import com.alvato.vault.ui.browser.view.BrowserToolbarView;

public final class BrowserLayoutBinding implements ViewBinding {
    private final MotionLayout rootView;

    public final FrameLayout contentView;

    public final BrowserFloatingView floatingView;

    /**
     * Same object as rootView; bind assigns the cast root to both, and there is no separate child
     * lookup for it.
     */
    public final MotionLayout motionLayout;

    public final ProgressBar pbLoadProgress;

    public final BrowserSearchView searchView;

    public final BrowserToolbarView toolbarView;

    private BrowserLayoutBinding(MotionLayout rootView, FrameLayout container, BrowserFloatingView floatingView,
                                 MotionLayout motionLayout, ProgressBar progressBar,
                                 BrowserSearchView searchView,
                                 BrowserToolbarView toolbarView) {
        this.rootView = rootView;
        this.contentView = container;
        this.floatingView = floatingView;
        this.motionLayout = motionLayout;
        this.pbLoadProgress = progressBar;
        this.searchView = searchView;
        this.toolbarView = toolbarView;
    }

    @Override
    @NonNull
    public MotionLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BrowserLayoutBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent, final boolean attachToParent) {
        // Inflating against parent without attaching still gives the root layout params from
        // parent; any attaching happens below.
        final View root = inflater.inflate(DrawableIds.browserLayout, parent, false);
        if (attachToParent) {
            // parent must be non-null whenever attachToParent is true, or addView throws.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BrowserLayoutBinding bind(@NonNull final View rootView) {
        // Each lookup stores its id first so the error can name the first missing view.
        int id;
        missingId: {
            id = ResourceIds.content;
            FrameLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            id = ResourceIds.floatingView;
            BrowserFloatingView floatingView = ViewBindings.findChildViewById(rootView, id);
            if (floatingView == null) {
                break missingId;
            }

            // The root is cast here, between two lookups, rather than found by id; a root that is
            // not a MotionLayout throws ClassCastException at this point, before the progress bar
            // is checked.
            MotionLayout motionLayout = (MotionLayout) rootView;

            id = ResourceIds.progressBar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = ResourceIds.searchView;
            BrowserSearchView searchView = ViewBindings.findChildViewById(rootView, id);
            if (searchView == null) {
                break missingId;
            }

            id = ResourceIds.toolbarView;
            BrowserToolbarView toolbarView = ViewBindings.findChildViewById(rootView, id);
            if (toolbarView == null) {
                break missingId;
            }

            // motionLayout is passed twice, filling both the private rootView and the public
            // motionLayout field.
            return new BrowserLayoutBinding(motionLayout, container, floatingView,
                    motionLayout,
                    progressBar, searchView, toolbarView);
        }
        // For example, if only the search view is missing, id still holds ResourceIds.searchView
        // here and the message carries that view's resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
