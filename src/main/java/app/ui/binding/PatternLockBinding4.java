/*
 * Wraps the pattern_lock_4 layout: a ConstraintLayout root holding a pattern board, a button row,
 * a delete button, two dividers and seven text views. inflate creates the tree and passes it to
 * bind, which searches for the twelve required children in declared order. Every one must exist
 * for the binding to be built; the first missing ID stops the search and is named in a
 * NullPointerException. Fields carry different names from the IDs they come from, so the mapping
 * in bind is the one to check before renaming anything.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvato.vault.R;
import app.resources.ResourceIds;

import com.alvato.vault.modules.lock.core.PatternBoardView;

public final class PatternLockBinding4 implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Bound from the buttonLayout ID.
     */
    @NonNull
    public final LinearLayout accountView;

    /**
     * Bound from the patternBoard ID.
     */
    @NonNull
    public final PatternBoardView boardView;

    @NonNull
    public final ImageButton deleteBtn;

    @NonNull
    public final View divider;

    @NonNull
    public final View dividerView;

    /**
     * label1 to label3 come from the number1 to number3 IDs; label4 comes from the messageText ID.
     */
    @NonNull
    public final TextView label1;

    @NonNull
    public final TextView label2;

    @NonNull
    public final TextView label3;

    @NonNull
    public final TextView label4;

    /**
     * txvStep1 to txvStep3 come from the number5 to number7 IDs.
     */
    @NonNull
    public final TextView txvStep1;

    @NonNull
    public final TextView txvStep2;

    @NonNull
    public final TextView txvStep3;

    /**
     * Arguments are purely positional and named after the lookup IDs, not the fields, so the order
     * passed from bind must match this list exactly.
     */
    private PatternLockBinding4(@NonNull ConstraintLayout rootView,
            @NonNull LinearLayout buttonLayout, @NonNull PatternBoardView contentView,
            @NonNull ImageButton deleteBtn, @NonNull View divider, @NonNull View dividerView,
            @NonNull TextView number1, @NonNull TextView number2, @NonNull TextView number3,
            @NonNull TextView number4, @NonNull TextView number5, @NonNull TextView number6,
            @NonNull TextView number7) {
        this.rootView = rootView;
        this.accountView = buttonLayout;
        this.boardView = contentView;
        this.deleteBtn = deleteBtn;
        this.divider = divider;
        this.dividerView = dividerView;
        this.label1 = number1;
        this.label2 = number2;
        this.label3 = number3;
        this.label4 = number4;
        this.txvStep1 = number5;
        this.txvStep2 = number6;
        this.txvStep3 = number7;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PatternLockBinding4 inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params; attaching is done on the next step, so
        // attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.pattern_lock_4, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PatternLockBinding4 bind(@NonNull View rootView) {
        // Tracks the ID of the current lookup; with twelve lookups, the message after a break
        // names whichever one returned null first.
        int id;
        missingId: {
            id = ResourceIds.buttonLayout;
            LinearLayout buttonLayout = ViewBindings.findChildViewById(rootView, id);
            if (buttonLayout == null) {
                break missingId;
            }

            id = ResourceIds.patternBoard;
            PatternBoardView contentView = ViewBindings.findChildViewById(rootView, id);
            if (contentView == null) {
                break missingId;
            }

            id = ResourceIds.deleteButton;
            ImageButton deleteBtn = ViewBindings.findChildViewById(rootView, id);
            if (deleteBtn == null) {
                break missingId;
            }

            id = ResourceIds.divider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = ResourceIds.dividerView;
            View dividerView = ViewBindings.findChildViewById(rootView, id);
            if (dividerView == null) {
                break missingId;
            }

            id = ResourceIds.number1;
            TextView number1 = ViewBindings.findChildViewById(rootView, id);
            if (number1 == null) {
                break missingId;
            }

            id = ResourceIds.number2;
            TextView number2 = ViewBindings.findChildViewById(rootView, id);
            if (number2 == null) {
                break missingId;
            }

            id = ResourceIds.number3;
            TextView number3 = ViewBindings.findChildViewById(rootView, id);
            if (number3 == null) {
                break missingId;
            }

            // The fourth label is searched by messageText; bind looks up no number4 ID.
            id = ResourceIds.messageText;
            TextView number4 = ViewBindings.findChildViewById(rootView, id);
            if (number4 == null) {
                break missingId;
            }

            id = ResourceIds.number5;
            TextView number5 = ViewBindings.findChildViewById(rootView, id);
            if (number5 == null) {
                break missingId;
            }

            id = ResourceIds.number6;
            TextView number6 = ViewBindings.findChildViewById(rootView, id);
            if (number6 == null) {
                break missingId;
            }

            id = ResourceIds.number7;
            TextView number7 = ViewBindings.findChildViewById(rootView, id);
            if (number7 == null) {
                break missingId;
            }

            // Reached only after all twelve lookups succeeded, so every field is non-null; the
            // root cast requires a ConstraintLayout.
            return new PatternLockBinding4((ConstraintLayout) rootView, buttonLayout, contentView,
                    deleteBtn, divider, dividerView, number1, number2, number3, number4, number5,
                    number6, number7);
        }
        // If number6 is missing, for example, id holds number6, the message names it, and number7
        // is never searched.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
