/*
 * Binds the same six IDs as TextEntryBinding (divider1, divider2, input, message, subtitle,
 * title), but from its own layout, DrawableIds.textEntryDialog, and it stores the EditText as
 * edtName. Root and container are one object, the cast root view. bind throws an exception naming
 * the first missing ID; inflate inflates the layout detached, attaches it when asked, and then
 * binds it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.ResourceIds;
import app.resources.DrawableIds;

public final class TextEntryDialogBinding implements ViewBinding{
    private final ConstraintLayout root;

    public final ConstraintLayout container;

    public final View divider1;

    public final View divider2;

    /**
     * Holds the view found under ResourceIds.input; the constructor parameter is still named
     * input.
     */
    public final EditText edtName;

    public final TextView message;

    public final TextView subtitle;

    public final TextView title;

    /**
     * Takes the same parameters as the TextEntryBinding constructor; only the EditText is stored
     * under a different field name.
     */
    private TextEntryDialogBinding(final ConstraintLayout root, final ConstraintLayout container,
            final View divider1, final View divider2, final EditText input, final TextView message,
            final TextView subtitle, final TextView title) {
        this.root = root;
        this.container = container;
        this.divider1 = divider1;
        this.divider2 = divider2;
        this.edtName = input;
        this.message = message;
        this.subtitle = subtitle;
        this.title = title;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Checks the children in the same order as TextEntryBinding.bind, so both bindings report the
     * same ID for the same missing child.
     */
    public static TextEntryDialogBinding bind(final View view) {
        int id;
        // Cast before any lookup; a root of another type fails with a ClassCastException before
        // any ID is checked.
        final ConstraintLayout container = (ConstraintLayout) view;
        id = ResourceIds.divider1;
        final View divider1View = ViewBindings.findChildViewById(view, id);
        if(divider1View != null) {
            id = ResourceIds.divider2;
            final View divider2View = ViewBindings.findChildViewById(view, id);
            if(divider2View != null) {
                id = ResourceIds.input;
                final EditText inputView = ViewBindings.findChildViewById(view, id);
                if(inputView != null) {
                    id = ResourceIds.message;
                    final TextView messageView = ViewBindings.findChildViewById(view, id);
                    if(messageView != null) {
                        id = ResourceIds.subtitle;
                        final TextView subtitleView = ViewBindings.findChildViewById(view, id);
                        if(subtitleView != null) {
                            id = ResourceIds.title;
                            final TextView titleView = ViewBindings.findChildViewById(view, id);
                            if(titleView != null) {
                                return new TextEntryDialogBinding(container,
                                        container, divider1View, divider2View, inputView,
                                        messageView, subtitleView, titleView);
                            }
                        }
                    }
                }
            }
        }
        final String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public static TextEntryDialogBinding inflate(final LayoutInflater inflater,
            final ViewGroup parent, final boolean attachToParent) {
        // parent must be non-null when attachToParent is true.
        final View view = inflater.inflate(DrawableIds.textEntryDialog, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }
}
