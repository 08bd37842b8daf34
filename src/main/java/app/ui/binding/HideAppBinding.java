/*
 * Holds five child views of the hide_app layout together with its CoordinatorLayout root. Both
 * inflate overloads end in bind, which finds each view by id below the root and builds the binding
 * only once all of them are found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvato.vault.R;

import com.alvato.vault.widget.item.SwitchItemView;

/**
 * Binds hide_app: the hide-app switch, its summary, the advanced button and the toolbar under a
 * CoordinatorLayout root.
 */
public final class HideAppBinding implements ViewBinding {
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final LinearLayout contentView;

    @NonNull
    public final SwitchItemView switchView;

    @NonNull
    public final TextView summaryText;

    @NonNull
    public final AppCompatButton advancedButton;

    @NonNull
    public final Toolbar toolbar;

    private HideAppBinding(@NonNull CoordinatorLayout rootView, @NonNull LinearLayout contentView,
            @NonNull SwitchItemView switchView, @NonNull TextView summaryText,
            @NonNull AppCompatButton advancedButton, @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.contentView = contentView;
        this.switchView = switchView;
        this.summaryText = summaryText;
        this.advancedButton = advancedButton;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static HideAppBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root gets no container-derived layout params until it is added
        // somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static HideAppBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is handled here rather than by inflate, so the view passed to bind is the
        // layout root. Passing true with a null parent throws at addView.
        View root = inflater.inflate(R.layout.hide_app, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HideAppBinding bind(@NonNull View rootView) {
        // Stops at the first missing view and reports its resource name.
        int id;
        missingId: {
            // Lookups run in field order, so if switchView and toolbar are both missing, the
            // exception names only switchView's resource.
            id = R.id.contentView;
            LinearLayout contentView = ViewBindings.findChildViewById(rootView, id);
            if (contentView == null) {
                break missingId;
            }

            // findChildViewById returns a generic type, so a view of another class under this id
            // throws ClassCastException at this assignment.
            id = R.id.switchView;
            SwitchItemView switchView = ViewBindings.findChildViewById(rootView, id);
            if (switchView == null) {
                break missingId;
            }

            id = R.id.summaryText;
            TextView summaryText = ViewBindings.findChildViewById(rootView, id);
            if (summaryText == null) {
                break missingId;
            }

            id = R.id.advancedButton;
            AppCompatButton advancedButton = ViewBindings.findChildViewById(rootView, id);
            if (advancedButton == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // The cast fails unless the inflated root really is a CoordinatorLayout.
            return new HideAppBinding((CoordinatorLayout) rootView, contentView, switchView,
                    summaryText, advancedButton, toolbar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
