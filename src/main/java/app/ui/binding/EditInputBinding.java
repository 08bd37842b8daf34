/*
 * Gives typed access to the two text inputs, their two TextInputLayout wrappers and the toolbar of
 * the edit input layout. Callers get an instance from either inflate overload, both of which lead
 * into bind, or call bind on a view they already hold. bind stops at the first missing child and
 * otherwise casts the root to CoordinatorLayout. Field names and lookup ids differ: the view found
 * under firstInput is exposed as edtWebName and the one under secondInput as edtWebUrl.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.DrawableIds;
import app.resources.ResourceIds;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class EditInputBinding implements ViewBinding {
    private final CoordinatorLayout rootView;

    public final TextInputEditText edtWebName;

    public final TextInputEditText edtWebUrl;

    public final TextInputLayout firstInputLayout;

    public final TextInputLayout secondInputLayout;

    public final Toolbar toolbar;

    private EditInputBinding(CoordinatorLayout rootView,
                             TextInputEditText firstInput,
                             TextInputEditText secondInput,
                             TextInputLayout firstInputLayout,
                             TextInputLayout secondInputLayout,
                             Toolbar toolbar) {
        this.rootView = rootView;
        this.edtWebName = firstInput;
        this.edtWebUrl = secondInput;
        this.firstInputLayout = firstInputLayout;
        this.secondInputLayout = secondInputLayout;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static EditInputBinding inflate(@NonNull final LayoutInflater inflater) {
        // Shortcut for a detached root that gets no layout params from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static EditInputBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent, final boolean attachToParent) {
        final View root = inflater.inflate(DrawableIds.editInputLayout, parent, false);
        // Attach only on request; with attachToParent true and parent null, addView throws.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static EditInputBinding bind(@NonNull final View rootView) {
        // Each lookup stores its id first so the error can name the first missing view.
        int id;
        // Lookups run over the inputs first, then their layouts, then the toolbar; if several
        // views are missing, only the earliest in this order is reported.
        missingId: {
            id = ResourceIds.firstInput;
            TextInputEditText firstInput = ViewBindings.findChildViewById(rootView, id);
            if (firstInput == null) {
                break missingId;
            }

            id = ResourceIds.secondInput;
            TextInputEditText secondInput = ViewBindings.findChildViewById(rootView, id);
            if (secondInput == null) {
                break missingId;
            }

            id = ResourceIds.firstInputLayout;
            TextInputLayout firstInputLayout = ViewBindings.findChildViewById(rootView, id);
            if (firstInputLayout == null) {
                break missingId;
            }

            id = ResourceIds.secondInputLayout;
            TextInputLayout secondInputLayout = ViewBindings.findChildViewById(rootView, id);
            if (secondInputLayout == null) {
                break missingId;
            }

            id = ResourceIds.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // Reached only when all five lookups succeeded, so every field of the result is
            // non-null.
            return new EditInputBinding((CoordinatorLayout) rootView, firstInput, secondInput, firstInputLayout,
                    secondInputLayout, toolbar);
        }
        // getResourceName turns the failing id into a readable resource name for the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
