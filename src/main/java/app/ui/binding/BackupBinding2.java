/*
 * Holds typed references to the views of the fragment_backup layout, whose root is a
 * CoordinatorLayout. Callers either inflate the layout through one of the two inflate overloads or
 * pass an existing view to bind, and both paths end in bind. bind looks up six required child
 * views in a fixed order and stops at the first one that is absent. The object it returns is
 * immutable and exposes the found views as public final fields.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvato.vault.R;

import com.alvato.vault.ui.backup.view.BackupProgressView;

public final class BackupBinding2 implements ViewBinding {
    /**
     * Root of the layout, taken from the view passed to bind after a cast, and returned unchanged
     * by getRoot.
     */
    private final CoordinatorLayout rootView;

    public final LinearLayout panel;

    public final BackupProgressView progressView;

    public final TextView sizeText;

    /**
     * Filled from the view whose id is titleText; no lookup uses a statusText id.
     */
    public final TextView statusText;

    public final TextView timeText;

    public final Toolbar toolbar;

    private BackupBinding2(CoordinatorLayout rootView, LinearLayout panel,
            BackupProgressView progressView, Toolbar toolbar, TextView statusText,
            TextView sizeText, TextView timeText) {
        this.rootView = rootView;
        this.panel = panel;
        this.progressView = progressView;
        this.toolbar = toolbar;
        this.statusText = statusText;
        this.sizeText = sizeText;
        this.timeText = timeText;
    }

    @Override
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    public static BackupBinding2 inflate(LayoutInflater inflater) {
        // For callers without a container: the view is inflated detached, so the caller must add
        // getRoot() to a parent itself.
        return inflate(inflater, null, false);
    }

    public static BackupBinding2 inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Passing false for attachToRoot lets parent supply layout params without adding the view.
        // The explicit addView below then does the attaching, so attachToParent true needs a
        // non-null parent or the call throws NullPointerException.
        View root = inflater.inflate(R.layout.fragment_backup, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static BackupBinding2 bind(View rootView) {
        int id;
        // Each step sets id before its lookup, so a break leaves id naming the first missing view.
        // For example, if panel is found but progressView is not, id holds R.id.progressView when
        // control reaches the throw.
        missingId: {
            id = R.id.panel;
            LinearLayout panel = ViewBindings.findChildViewById(rootView, id);
            if (panel == null) {
                break missingId;
            }

            id = R.id.progressView;
            BackupProgressView progressView = ViewBindings.findChildViewById(rootView, id);
            if (progressView == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.titleText;
            TextView statusText = ViewBindings.findChildViewById(rootView, id);
            if (statusText == null) {
                break missingId;
            }

            id = R.id.sizeText;
            TextView sizeText = ViewBindings.findChildViewById(rootView, id);
            if (sizeText == null) {
                break missingId;
            }

            id = R.id.timeText;
            TextView timeText = ViewBindings.findChildViewById(rootView, id);
            if (timeText == null) {
                break missingId;
            }

            // Reached only when all six lookups returned non-null; the cast throws
            // ClassCastException if the root is not a CoordinatorLayout.
            return new BackupBinding2((CoordinatorLayout) rootView, panel, progressView, toolbar,
                    statusText, sizeText, timeText);
        }
        // getResourceName turns the numeric id into its package:type/name form so the message
        // names the view rather than a raw integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
