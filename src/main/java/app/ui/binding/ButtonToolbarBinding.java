/*
 * Gives typed access to the views of one layout whose root is a CoordinatorLayout, including a
 * nested binding for an included sub-layout. Both inflate methods end in bind. Callers that
 * already hold a root view can call bind directly. bind looks up each required child by id in a
 * fixed order. It builds the binding only when every lookup found a view, and otherwise throws
 * with the resource name of the first id it could not find. All fields are final and set once in
 * the private constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.LayoutIds;
import app.resources.ResourceIds;

public final class ButtonToolbarBinding implements ViewBinding {
    private final CoordinatorLayout rootView;

    /**
     * Holds a binding, not a raw view: bind wraps the child found under ResourceIds.includeLayout
     * with InfoPanelBinding3.bind.
     */
    public final InfoPanelBinding3 includedLayout;

    public final ConstraintLayout contentLayout;

    public final AppCompatButton actionButton;

    public final Toolbar toolbar;

    public final TextView firstText;

    public final TextView secondText;

    private ButtonToolbarBinding(CoordinatorLayout rootView, InfoPanelBinding3 includedLayout,
            ConstraintLayout contentLayout, AppCompatButton actionButton, Toolbar toolbar,
            TextView firstText, TextView secondText) {
        this.rootView = rootView;
        this.includedLayout = includedLayout;
        this.contentLayout = contentLayout;
        this.actionButton = actionButton;
        this.toolbar = toolbar;
        this.firstText = firstText;
        this.secondText = secondText;
    }

    @Override
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    /**
     * Uses no parent, so the root gets no layout parameters from a parent and is not attached
     * anywhere.
     */
    public static ButtonToolbarBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ButtonToolbarBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is always false here, so the parent only supplies layout parameters; the
        // addView call below does any attaching. A true attachToParent needs a non-null parent,
        // since parent.addView is called on it.
        View root = inflater.inflate(LayoutIds.buttonToolbar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * id is reassigned before each lookup, so the exception names the first missing view in this
     * order. If both the toolbar and the note text are absent, id still holds ResourceIds.toolbar
     * when the block is left.
     */
    public static ButtonToolbarBinding bind(View rootView) {
        // Breaking out of the block reports the id of the missing child view.
        int id;
        missingId: {
            id = ResourceIds.includeLayout;
            View includedLayout = ViewBindings.findChildViewById(rootView, id);
            if (includedLayout == null) {
                break missingId;
            }
            // The included child is wrapped at once, before any later view is looked up.
            InfoPanelBinding3 binding_includedLayout = InfoPanelBinding3.bind(includedLayout);

            id = ResourceIds.contentLayout;
            ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = ResourceIds.actionButton;
            AppCompatButton actionButton = ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }

            id = ResourceIds.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = ResourceIds.messageText;
            TextView firstText = ViewBindings.findChildViewById(rootView, id);
            if (firstText == null) {
                break missingId;
            }

            id = ResourceIds.noteText;
            TextView secondText = ViewBindings.findChildViewById(rootView, id);
            if (secondText == null) {
                break missingId;
            }

            // The cast expects a CoordinatorLayout root; any other root type throws
            // ClassCastException here, after all lookups have succeeded.
            return new ButtonToolbarBinding((CoordinatorLayout) rootView,
                    binding_includedLayout, contentLayout, actionButton, toolbar, firstText,
                    secondText);
        }
        // getResourceName turns the numeric id into its readable resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
