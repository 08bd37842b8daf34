/*
 * Gives typed access to a ConstraintLayout form with two dividers, an input field and three text
 * views. Unlike some sibling bindings, it offers only the three-argument inflate, which ends in
 * bind. bind stores the root itself as formLayout, then requires each of the remaining five
 * children, checked in order. The first missing one ends bind with a NullPointerException that
 * carries its resource name. A successful bind yields a binding whose eight fields are all
 * non-null.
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

import app.resources.LayoutIds;
import app.resources.ResourceIds;

public final class EditTextFormBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    /**
     * Holds the same object as the root: bind stores the root view here as well, so formLayout and
     * getRoot() return one instance.
     */
    public final ConstraintLayout formLayout;

    public final View topDivider;

    public final View bottomDivider;

    public final EditText inputField;

    public final TextView labelOne;

    public final TextView labelTwo;

    public final TextView labelThree;

    private EditTextFormBinding(ConstraintLayout rootView, ConstraintLayout formLayout,
            View topDivider, View bottomDivider, EditText inputField, TextView labelOne,
            TextView labelTwo, TextView labelThree) {
        this.rootView = rootView;
        this.formLayout = formLayout;
        this.topDivider = topDivider;
        this.bottomDivider = bottomDivider;
        this.inputField = inputField;
        this.labelOne = labelOne;
        this.labelTwo = labelTwo;
        this.labelThree = labelThree;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static EditTextFormBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot stays false; when attachToParent is true, the addView below attaches the
        // root, and parent must then be non-null.
        View root = inflater.inflate(LayoutIds.editTextForm, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Checks the root type first and the children afterwards, in field order.
     */
    public static EditTextFormBinding bind(View rootView) {
        // Breaking out of the block reports the id of the missing child view.
        int id;
        missingId: {
            // The root is cast before any lookup, so a root that is not a ConstraintLayout fails
            // with ClassCastException rather than with the missing-view message.
            ConstraintLayout formLayout = (ConstraintLayout) rootView;

            id = ResourceIds.topDivider;
            View topDivider = ViewBindings.findChildViewById(rootView, id);
            if (topDivider == null) {
                break missingId;
            }

            id = ResourceIds.bottomDivider;
            View bottomDivider = ViewBindings.findChildViewById(rootView, id);
            if (bottomDivider == null) {
                break missingId;
            }

            id = ResourceIds.inputEdit;
            EditText inputField = ViewBindings.findChildViewById(rootView, id);
            if (inputField == null) {
                break missingId;
            }

            // labelOne, labelTwo and labelThree come from hintText, labelText and summaryText in
            // that order, so the field numbers follow lookup order, not the id names.
            id = ResourceIds.hintText;
            TextView labelOne = ViewBindings.findChildViewById(rootView, id);
            if (labelOne == null) {
                break missingId;
            }

            id = ResourceIds.labelText;
            TextView labelTwo = ViewBindings.findChildViewById(rootView, id);
            if (labelTwo == null) {
                break missingId;
            }

            id = ResourceIds.summaryText;
            TextView labelThree = ViewBindings.findChildViewById(rootView, id);
            if (labelThree == null) {
                break missingId;
            }

            // The root is passed twice, once as the root and once as formLayout.
            return new EditTextFormBinding((ConstraintLayout) rootView, formLayout, topDivider,
                    bottomDivider, inputField, labelOne, labelTwo, labelThree);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
