/*
 * Gives typed access to a ConstraintLayout holding an avatar view and two text views for a name
 * and an email. The three-argument inflate ends in bind. bind checks the avatar, then the name
 * text, then the email text. It constructs the binding only when all three were found. Otherwise
 * it throws a NullPointerException carrying the first missing id's resource name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvato.vault.ui.cloud.view.GUserAvatarView;

import app.resources.LayoutIds;
import app.resources.ResourceIds;

public final class UserAvatarBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    /**
     * Typed as GUserAvatarView, so the view under ResourceIds.avatarView must be of that type or a
     * subclass.
     */
    public final GUserAvatarView avatarView;

    public final TextView nameText;

    public final TextView emailText;

    private UserAvatarBinding(ConstraintLayout rootView, GUserAvatarView avatarView,
            TextView nameText, TextView emailText) {
        this.rootView = rootView;
        this.avatarView = avatarView;
        this.nameText = nameText;
        this.emailText = emailText;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static UserAvatarBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false; a true attachToParent relies on a non-null parent for the
        // following addView.
        View root = inflater.inflate(LayoutIds.userAvatar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * If the avatar and the email text are both absent, the message names ResourceIds.avatarView,
     * since the avatar is checked first.
     */
    public static UserAvatarBinding bind(View rootView) {
        // Breaking out of the block reports the id of the missing child view.
        int id;
        missingId: {
            id = ResourceIds.avatarView;
            GUserAvatarView avatarView = ViewBindings.findChildViewById(rootView, id);
            if (avatarView == null) {
                break missingId;
            }

            id = ResourceIds.nameText;
            TextView nameText = ViewBindings.findChildViewById(rootView, id);
            if (nameText == null) {
                break missingId;
            }

            id = ResourceIds.emailText;
            TextView emailText = ViewBindings.findChildViewById(rootView, id);
            if (emailText == null) {
                break missingId;
            }

            // A root that is not a ConstraintLayout fails this cast after all three lookups
            // succeeded.
            return new UserAvatarBinding((ConstraintLayout) rootView, avatarView, nameText,
                    emailText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
