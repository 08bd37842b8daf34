/*
 * Binds a text entry layout whose ConstraintLayout root holds two divider Views, an EditText and
 * three TextViews. bind casts the root first, then looks up the six children in order and throws
 * an exception naming the first missing ID. inflate inflates the layout detached, attaches it to
 * parent when asked, and binds it.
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

public final class TextEntryBinding implements ViewBinding {
    private final ConstraintLayout root;

    /**
     * Same object as root: bind passes the cast view for both, so this field needs no child
     * lookup.
     */
    public final ConstraintLayout container;

    public final View divider1;

    public final View divider2;

    public final EditText input;

    public final TextView message;

    public final TextView subtitle;

    public final TextView title;

    private TextEntryBinding(final ConstraintLayout root, final ConstraintLayout container,
            final View divider1, final View divider2, final EditText input, final TextView message,
            final TextView subtitle, final TextView title) {
        this.root = root;
        this.container = container;
        this.divider1 = divider1;
        this.divider2 = divider2;
        this.input = input;
        this.message = message;
        this.subtitle = subtitle;
        this.title = title;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Lookups run in the order divider1, divider2, input, message, subtitle, title. If only the
     * subtitle is missing, id ends at ResourceIds.subtitle and the message names it.
     */
    public static TextEntryBinding bind(final View view) {
        int id;
        // The cast runs before any lookup, so a root that is not a ConstraintLayout fails with a
        // ClassCastException instead of the missing-ID message.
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
                                // container is passed twice and fills both root and container.
                                return new TextEntryBinding(container,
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

    public static TextEntryBinding inflate(final LayoutInflater inflater,
            final ViewGroup parent, final boolean attachToParent) {
        // parent must be non-null when attachToParent is true, because addView is called on it.
        final View view = inflater.inflate(DrawableIds.textEntry, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }
}
