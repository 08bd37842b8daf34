/*
 * Holds the two child views of the secdoor_guide layout, a FrameLayout named contentLayout and a
 * SecdoorGuideView, together with the FrameLayout root. inflate builds the layout and calls bind,
 * which resolves contentLayout before guideView and returns a binding only when both exist.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvato.vault.R;

import com.alvato.vault.ui.secdoor.view.SecdoorGuideView;

/**
 * Binds secdoor_guide: the guide view over the frame that holds the chosen disguise screen.
 */
public final class SecdoorGuideBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final FrameLayout contentLayout;

    @NonNull
    public final SecdoorGuideView guideView;

    private SecdoorGuideBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout contentLayout,
            @NonNull SecdoorGuideView guideView) {
        this.rootView = rootView;
        this.contentLayout = contentLayout;
        this.guideView = guideView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SecdoorGuideBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SecdoorGuideBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Here a given parent only shapes the root's layout params. The root is attached below
        // only on request, so the binding's root is always the inflated layout.
        View root = inflater.inflate(R.layout.secdoor_guide, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SecdoorGuideBinding bind(@NonNull View rootView) {
        // Stops at the first missing view and reports its resource name.
        int id;
        missingId: {
            // The id lives in R.id, so ViewIds.contentLayout holds the same number.
            id = R.id.contentLayout;
            FrameLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = R.id.guideView;
            SecdoorGuideView guideView = ViewBindings.findChildViewById(rootView, id);
            if (guideView == null) {
                break missingId;
            }

            // rootView must be a FrameLayout and must contain both views as descendants, not be
            // one of them itself.
            return new SecdoorGuideBinding((FrameLayout) rootView, contentLayout, guideView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // getResourceName turns the failing id back into its package:type/entry name for the
        // message.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
