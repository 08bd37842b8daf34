/*
 * Binds a settings group layout that holds six LinearLayout items under a ConstraintLayout root.
 * inflate requires the caller's parent and attach flag, then hands the root to bind. bind looks
 * the items up in order from resIdSettingsItem to resIdSettingsItem6 and stores them in itemView
 * to itemView6.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.DrawableIds;
import app.resources.ResourceIds;

public final class SettingsGroupBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Field numbers follow the id numbers: itemView comes from resIdSettingsItem, itemView2 from
     * resIdSettingsItem2, and so on up to itemView6.
     */
    @NonNull
    public final LinearLayout itemView;

    @NonNull
    public final LinearLayout itemView2;

    @NonNull
    public final LinearLayout itemView3;

    @NonNull
    public final LinearLayout itemView4;

    @NonNull
    public final LinearLayout itemView5;

    @NonNull
    public final LinearLayout itemView6;

    private SettingsGroupBinding(
        @NonNull ConstraintLayout rootView,
        @NonNull LinearLayout itemView,
        @NonNull LinearLayout itemView2,
        @NonNull LinearLayout itemView3,
        @NonNull LinearLayout itemView4,
        @NonNull LinearLayout itemView5,
        @NonNull LinearLayout itemView6
    ) {
        // The constructor only stores references, in the same order that bind found them.
        this.rootView = rootView;
        this.itemView = itemView;
        this.itemView2 = itemView2;
        this.itemView3 = itemView3;
        this.itemView4 = itemView4;
        this.itemView5 = itemView5;
        this.itemView6 = itemView6;
    }

    @NonNull
    public static SettingsGroupBinding bind(@NonNull View rootView) {
        // id tracks the lookup in progress so the exception can name the one that failed.
        int id;
        id = ResourceIds.resIdSettingsItem;
        LinearLayout itemView = ViewBindings.findChildViewById(rootView, id);
        if (itemView != null) {
            id = ResourceIds.resIdSettingsItem2;
            LinearLayout itemView2 = ViewBindings.findChildViewById(rootView, id);
            if (itemView2 != null) {
                id = ResourceIds.resIdSettingsItem3;
                LinearLayout itemView3 = ViewBindings.findChildViewById(rootView, id);
                if (itemView3 != null) {
                    id = ResourceIds.resIdSettingsItem4;
                    LinearLayout itemView4 = ViewBindings.findChildViewById(rootView, id);
                    if (itemView4 != null) {
                        id = ResourceIds.resIdSettingsItem5;
                        LinearLayout itemView5 = ViewBindings.findChildViewById(rootView, id);
                        if (itemView5 != null) {
                            id = ResourceIds.resIdSettingsItem6;
                            LinearLayout itemView6 = ViewBindings.findChildViewById(rootView, id);
                            if (itemView6 != null) {
                                // All six items must exist. A layout with only five fails at
                                // resIdSettingsItem6 with the missing-view NullPointerException.
                                return new SettingsGroupBinding((ConstraintLayout) rootView, itemView, itemView2, itemView3, itemView4, itemView5, itemView6);
                            }
                        }
                    }
                }
            }
        }
        // This line is reached only when a lookup returned null; the resource entry of that id
        // becomes part of the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    @NonNull
    public static SettingsGroupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The inflater never attaches the root itself. Attaching happens below when asked, and
        // then parent must not be null.
        View root = inflater.inflate(DrawableIds.settingsGroupLayout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        // getRoot returns the ConstraintLayout root that bind cast.
        return rootView;
    }
}
