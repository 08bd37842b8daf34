/*
 * Wraps the secdoorSettings layout: a CoordinatorLayout root with a NestedScrollView, three
 * SecdoorItemView entries, a SettingsItemView and a Toolbar. Two inflate overloads build the tree,
 * the short one with no parent, and both hand it to bind. bind finds the six children in a fixed
 * order and constructs the binding only when all exist; otherwise it throws a NullPointerException
 * naming the first missing ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.DrawableIds;
import app.resources.ResourceIds;

import com.alvato.vault.ui.secdoor.view.SecdoorItemView;
import com.alvato.vault.widget.item.SettingsItemView;

public final class SecdoorSettingsBinding implements ViewBinding {
    @NonNull
    private final CoordinatorLayout rootView;

    /**
     * Bound from the contentContainer ID.
     */
    @NonNull
    public final NestedScrollView scrollView;

    /**
     * firstItem, secondItem and thirdItem come from the cateItem1, cateItem2 and cateItem3 IDs in
     * that order.
     */
    @NonNull
    public final SecdoorItemView firstItem;

    @NonNull
    public final SecdoorItemView secondItem;

    @NonNull
    public final SecdoorItemView thirdItem;

    @NonNull
    public final SettingsItemView settingItem;

    @NonNull
    public final Toolbar toolbar;

    private SecdoorSettingsBinding(@NonNull CoordinatorLayout rootView,
            @NonNull NestedScrollView scrollView, @NonNull SecdoorItemView cateItem1,
            @NonNull SecdoorItemView cateItem2, @NonNull SecdoorItemView cateItem3,
            @NonNull SettingsItemView settingItem, @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.scrollView = scrollView;
        this.firstItem = cateItem1;
        this.secondItem = cateItem2;
        this.thirdItem = cateItem3;
        this.settingItem = settingItem;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SecdoorSettingsBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent, so the root gets no parent-derived layout params and is returned
        // unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SecdoorSettingsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against the parent gives layout params without attaching; attachToParent true
        // then adds the root and needs a non-null parent.
        View root = inflater.inflate(DrawableIds.secdoorSettings, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SecdoorSettingsBinding bind(@NonNull View rootView) {
        // Holds the ID of the lookup in progress, so the failure path reports the exact child that
        // was missing.
        int id;
        missingId: {
            // The found view is cast to the assigned type at this call, so a contentContainer view
            // that is not a NestedScrollView throws ClassCastException rather than breaking out.
            id = ResourceIds.contentContainer;
            NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = ResourceIds.cateItem1;
            SecdoorItemView cateItem1 = ViewBindings.findChildViewById(rootView, id);
            if (cateItem1 == null) {
                break missingId;
            }

            id = ResourceIds.cateItem2;
            SecdoorItemView cateItem2 = ViewBindings.findChildViewById(rootView, id);
            if (cateItem2 == null) {
                break missingId;
            }

            id = ResourceIds.cateItem3;
            SecdoorItemView cateItem3 = ViewBindings.findChildViewById(rootView, id);
            if (cateItem3 == null) {
                break missingId;
            }

            id = ResourceIds.settingItem;
            SettingsItemView settingItem = ViewBindings.findChildViewById(rootView, id);
            if (settingItem == null) {
                break missingId;
            }

            id = ResourceIds.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // All six lookups succeeded by this point; the root cast requires a CoordinatorLayout.
            return new SecdoorSettingsBinding((CoordinatorLayout) rootView, scrollView, cateItem1,
                    cateItem2, cateItem3, settingItem, toolbar);
        }
        // If settingItem is missing, id still holds its ID, the message names that resource, and
        // the toolbar is not searched.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
