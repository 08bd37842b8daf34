/*
 * Holds typed references to the views of the backup progress layout so callers avoid repeated
 * lookups. A caller gets an instance from either inflate overload, both of which end in bind, or
 * passes a view it already inflated straight to bind. bind looks up six required children by id in
 * a fixed order and throws on the first one it cannot find, so a returned binding has every field
 * set. The root is cast to CoordinatorLayout, and getRoot hands that same view back.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.DrawableIds;
import app.resources.ResourceIds;

import com.alvato.vault.ui.backup.view.BackupProgressView;

public final class BackupProgressBinding implements ViewBinding {
    /**
     * The inflated root, kept private and reached only through getRoot; it is the same view that
     * bind received.
     */
    private final CoordinatorLayout rootView;

    public final LinearLayout contentLayout;

    public final BackupProgressView progressView;

    public final Toolbar toolbar;

    public final TextView titleView;

    public final TextView subtitleView;

    public final TextView statusView;

    private BackupProgressBinding(CoordinatorLayout rootView,
                                  LinearLayout contentLayout,
                                  BackupProgressView progressView,
                                  Toolbar toolbar,
                                  TextView titleView,
                                  TextView subtitleView,
                                  TextView statusView) {
        this.rootView = rootView;
        this.contentLayout = contentLayout;
        this.progressView = progressView;
        this.toolbar = toolbar;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.statusView = statusView;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BackupProgressBinding inflate(@NonNull final LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no layout params from a container and is not
        // attached anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BackupProgressBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent, final boolean attachToParent) {
        // Passing parent with false lets the inflater build layout params from parent without
        // adding the view; the step below does the attaching, so bind sees the same view either
        // way.
        final View root = inflater.inflate(DrawableIds.backupProgressLayout, parent, false);
        if (attachToParent) {
            // Only reached when attachToParent is true, and then parent must not be null or
            // addView throws a NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BackupProgressBinding bind(@NonNull final View rootView) {
        // Each lookup stores its id first so the error can name the first missing view.
        int id;
        // The labeled block is left only by a break when a lookup returns null; a full set of
        // views returns from inside it, so the code after the block runs only when a view is
        // missing.
        missingId: {
            id = ResourceIds.content;
            LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = ResourceIds.progressView;
            BackupProgressView progressView = ViewBindings.findChildViewById(rootView, id);
            if (progressView == null) {
                break missingId;
            }

            id = ResourceIds.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = ResourceIds.titleView;
            TextView titleView = ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }

            id = ResourceIds.subtitleView;
            TextView subtitleView = ViewBindings.findChildViewById(rootView, id);
            if (subtitleView == null) {
                break missingId;
            }

            id = ResourceIds.statusView;
            TextView statusView = ViewBindings.findChildViewById(rootView, id);
            if (statusView == null) {
                break missingId;
            }

            // The cast runs only after all six lookups succeed, so a root of another type fails
            // here with a ClassCastException rather than with the missing-view error.
            return new BackupProgressBinding((CoordinatorLayout) rootView, contentLayout, progressView, toolbar,
                    titleView, subtitleView, statusView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
