/*
 * Binds an existing main screen view hierarchy to typed fields for its header, cloud tips view,
 * content area, function view, ad container, scroll view and toolbar. Only bind is offered, so the
 * caller must inflate or otherwise obtain the root first and pass it in. bind looks up seven
 * children in order, throws naming the first absent one, and casts the root to CoordinatorLayout
 * once all are found. The content area found under ResourceIds.content is exposed as contentView.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.ResourceIds;

import com.alvato.vault.ui.main.view.CloudEnableTipsView;
import com.alvato.vault.ui.main.view.MainFuncView;
import com.alvato.vault.ui.main.view.MainToolbar;

public final class MainScreenBinding2 implements ViewBinding {
    private final CoordinatorLayout rootView;

    public final LinearLayout headerLayout;

    public final CloudEnableTipsView cloudTipsView;

    public final ConstraintLayout contentView;

    public final MainFuncView funcView;

    public final FrameLayout adContainer;

    public final NestedScrollView scrollView;

    /**
     * A MainToolbar rather than the appcompat Toolbar used by several other bindings, yet looked
     * up under the same ResourceIds.toolbar id.
     */
    public final MainToolbar toolbar;

    private MainScreenBinding2(CoordinatorLayout rootView,
                               LinearLayout headerLayout,
                               CloudEnableTipsView cloudTipsView,
                               ConstraintLayout contentLayout,
                               MainFuncView funcView,
                               FrameLayout adContainer,
                               NestedScrollView scrollView,
                               MainToolbar toolbar) {
        this.rootView = rootView;
        this.headerLayout = headerLayout;
        this.cloudTipsView = cloudTipsView;
        this.contentView = contentLayout;
        this.funcView = funcView;
        this.adContainer = adContainer;
        this.scrollView = scrollView;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    /**
     * rootView must already contain all seven children; bind does not inflate anything.
     */
    @NonNull
    public static MainScreenBinding2 bind(@NonNull final View rootView) {
        // Each lookup stores its id first so the error can name the first missing view.
        int id;
        missingId: {
            id = ResourceIds.headerLayout;
            LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
            if (headerLayout == null) {
                break missingId;
            }

            id = ResourceIds.cloudTipsView;
            CloudEnableTipsView cloudTipsView = ViewBindings.findChildViewById(rootView, id);
            if (cloudTipsView == null) {
                break missingId;
            }

            // findChildViewById takes its return type from the assignment, so a view of another
            // type under this id throws ClassCastException here instead of returning null and
            // taking the break.
            id = ResourceIds.content;
            ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = ResourceIds.funcView;
            MainFuncView funcView = ViewBindings.findChildViewById(rootView, id);
            if (funcView == null) {
                break missingId;
            }

            id = ResourceIds.adContainer;
            FrameLayout adContainer = ViewBindings.findChildViewById(rootView, id);
            if (adContainer == null) {
                break missingId;
            }

            id = ResourceIds.scrollView;
            NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = ResourceIds.toolbar;
            MainToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // Seven checks passed, so the cast to CoordinatorLayout is the last thing that can
            // fail.
            return new MainScreenBinding2((CoordinatorLayout) rootView, headerLayout, cloudTipsView,
                    contentLayout, funcView, adContainer, scrollView, toolbar);
        }
        // id holds the failed lookup's value, for example ResourceIds.adContainer when only the ad
        // container is missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
