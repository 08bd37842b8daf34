/*
 * Pairs a ConstraintLayout root with its two required children, a NumberInputView and a
 * NumberBoardView, found by resource ID. inflate creates the tree from a layout resource and
 * delegates to bind. bind checks input before board, so when both are absent the error names the
 * input's ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.DrawableIds;
import app.resources.ResourceIds;

import com.alvato.vault.modules.lock.core.NumberBoardView;
import com.alvato.vault.modules.lock.core.NumberInputView;

public final class NumberLockBinding2 implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final NumberInputView input;

    @NonNull
    public final NumberBoardView board;

    private NumberLockBinding2(@NonNull ConstraintLayout rootView, @NonNull NumberInputView input,
            @NonNull NumberBoardView board) {
        this.rootView = rootView;
        this.input = input;
        this.board = board;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NumberLockBinding2 inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so that attachment depends only on attachToParent. parent is
        // still passed so the inflater can derive layout params from it.
        View root = inflater.inflate(DrawableIds.numberLock, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NumberLockBinding2 bind(@NonNull View rootView) {
        // Stops at the first missing view and reports its resource name.
        int id;
        // The id variable is reassigned before each lookup, so after a break it holds exactly the
        // ID whose view was null.
        missingId: {
            id = ResourceIds.numberInput;
            NumberInputView input = ViewBindings.findChildViewById(rootView, id);
            if (input == null) {
                break missingId;
            }

            id = ResourceIds.numberBoard;
            NumberBoardView board = ViewBindings.findChildViewById(rootView, id);
            if (board == null) {
                break missingId;
            }

            // This line is reached only when both lookups succeed, and the root must be a
            // ConstraintLayout or the cast throws ClassCastException.
            return new NumberLockBinding2((ConstraintLayout) rootView, input, board);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
