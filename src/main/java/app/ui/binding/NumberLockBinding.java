/*
 * Binds the number lock screen. inflate or inflateWithParent inflates
 * DrawableIds.numberLockLayout, and bind requires a back button, a toolbar, a title text and a
 * NumberWidgetView under a CoordinatorLayout root. The found views are stored under different
 * field names than bind's locals. bind throws a NullPointerException naming the first id it could
 * not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.DrawableIds;
import app.resources.ResourceIds;

import com.alvato.vault.modules.lock.core.NumberWidgetView;

public final class NumberLockBinding implements ViewBinding {
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final ImageButton backButton;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final NumberWidgetView numberWidget;

    /**
     * Parameters map to fields by position: backImageButton to backButton, nameTextView to
     * titleText, and emailEditText to numberWidget.
     */
    private NumberLockBinding(
        @NonNull CoordinatorLayout rootView,
        @NonNull ImageButton backImageButton,
        @NonNull Toolbar toolbar,
        @NonNull TextView nameTextView,
        @NonNull NumberWidgetView emailEditText
    ) {
        this.rootView = rootView;
        this.backButton = backImageButton;
        this.toolbar = toolbar;
        this.titleText = nameTextView;
        this.numberWidget = emailEditText;
    }

    @NonNull
    public static NumberLockBinding bind(@NonNull View rootView) {
        int id;
        // This layout's back button uses resIdLockBackButton, not the resIdBackImageButton used by
        // DetailBinding and GalleryBinding. Using the wrong id makes bind fail.
        id = ResourceIds.resIdLockBackButton;
        ImageButton backImageButton = ViewBindings.findChildViewById(rootView, id);
        if (backImageButton != null) {
            id = ResourceIds.resIdToolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar != null) {
                id = ResourceIds.resIdNumberLockText;
                TextView nameTextView = ViewBindings.findChildViewById(rootView, id);
                if (nameTextView != null) {
                    id = ResourceIds.resIdNumberWidget;
                    NumberWidgetView emailEditText = ViewBindings.findChildViewById(rootView, id);
                    if (emailEditText != null) {
                        // The root cast to CoordinatorLayout comes only after all four lookups
                        // succeed.
                        return new NumberLockBinding((CoordinatorLayout) rootView, backImageButton, toolbar, nameTextView, emailEditText);
                    }
                }
            }
        }
        // The message names the id of the lookup that returned null.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    @NonNull
    public static NumberLockBinding inflate(@NonNull LayoutInflater inflater) {
        // This overload inflates with a null parent and no attaching.
        return inflateWithParent(inflater, null, false);
    }

    @NonNull
    public static NumberLockBinding inflateWithParent(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot stays false so bind receives the layout root. A true attachToParent needs a
        // non-null parent.
        View root = inflater.inflate(DrawableIds.numberLockLayout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    @Override
    public CoordinatorLayout getRoot() {
        // getRoot returns the stored CoordinatorLayout root.
        return rootView;
    }
}
