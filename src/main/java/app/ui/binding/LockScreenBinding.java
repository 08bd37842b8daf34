/*
 * Collects the thirteen required child views of the lock screen layout into one binding whose root
 * is a ConstraintLayout: the keypad container and its two image buttons, two dividers, seven
 * labels and the number widget. inflate builds the layout and passes the root to bind, and bind
 * checks each child in declaration order, stopping at the first absent id. Several fields carry
 * names other than their lookup ids, so the constructor is the place to see which view lands
 * where.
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

import app.resources.DrawableIds;
import app.resources.ResourceIds;

import com.alvato.vault.modules.lock.core.NumberWidgetView;

public final class LockScreenBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    /**
     * Set from the view found under ResourceIds.keypadLayout.
     */
    public final LinearLayout accountView;

    public final ImageButton deleteButton;

    /**
     * Set from the view found under ResourceIds.clearButton.
     */
    public final ImageButton btnDone;

    public final View firstDivider;

    public final View secondDivider;

    public final TextView firstLabel;

    public final TextView secondLabel;

    public final TextView thirdLabel;

    public final TextView fourthLabel;

    /**
     * txvStep1 to txvStep3 hold the labels found under lockFifthLabel, lockSixthLabel and
     * lockSeventhLabel, in that order.
     */
    public final TextView txvStep1;

    public final TextView txvStep2;

    public final TextView txvStep3;

    public final NumberWidgetView widgetView;

    /**
     * Parameters arrive in the same order bind looks them up, and each is stored as given; the
     * renames happen only at the field assignments below.
     */
    private LockScreenBinding(ConstraintLayout rootView,
                              LinearLayout keypadLayout,
                              ImageButton deleteButton,
                              ImageButton clearButton,
                              View firstDivider,
                              View secondDivider,
                              TextView firstLabel,
                              TextView secondLabel,
                              TextView thirdLabel,
                              TextView fourthLabel,
                              TextView fifthLabel,
                              TextView sixthLabel,
                              TextView seventhLabel,
                              NumberWidgetView numberWidget) {
        this.rootView = rootView;
        this.accountView = keypadLayout;
        this.deleteButton = deleteButton;
        this.btnDone = clearButton;
        this.firstDivider = firstDivider;
        this.secondDivider = secondDivider;
        this.firstLabel = firstLabel;
        this.secondLabel = secondLabel;
        this.thirdLabel = thirdLabel;
        this.fourthLabel = fourthLabel;
        this.txvStep1 = fifthLabel;
        this.txvStep2 = sixthLabel;
        this.txvStep3 = seventhLabel;
        this.widgetView = numberWidget;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LockScreenBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent, final boolean attachToParent) {
        // The layout is inflated against parent but not attached, so it picks up layout params
        // from parent while attaching stays under the caller's control.
        final View root = inflater.inflate(DrawableIds.lockScreenLayout, parent, false);
        if (attachToParent) {
            // Requires a non-null parent; a null parent with attachToParent true throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LockScreenBinding bind(@NonNull final View rootView) {
        // Each lookup stores its id first so the error can name the first missing view.
        int id;
        // Thirteen lookups follow; a break from any of them skips the constructor call and lands
        // on the error path with id set to that lookup's id, so if both dividers are absent the
        // message names firstDivider.
        missingId: {
            id = ResourceIds.keypadLayout;
            LinearLayout keypadLayout = ViewBindings.findChildViewById(rootView, id);
            if (keypadLayout == null) {
                break missingId;
            }

            id = ResourceIds.deleteButton;
            ImageButton deleteButton = ViewBindings.findChildViewById(rootView, id);
            if (deleteButton == null) {
                break missingId;
            }

            id = ResourceIds.clearButton;
            ImageButton clearButton = ViewBindings.findChildViewById(rootView, id);
            if (clearButton == null) {
                break missingId;
            }

            // The dividers are looked up as plain View, so any view type under these ids is
            // accepted.
            id = ResourceIds.firstDivider;
            View firstDivider = ViewBindings.findChildViewById(rootView, id);
            if (firstDivider == null) {
                break missingId;
            }

            id = ResourceIds.secondDivider;
            View secondDivider = ViewBindings.findChildViewById(rootView, id);
            if (secondDivider == null) {
                break missingId;
            }

            id = ResourceIds.lockFirstLabel;
            TextView firstLabel = ViewBindings.findChildViewById(rootView, id);
            if (firstLabel == null) {
                break missingId;
            }

            id = ResourceIds.lockSecondLabel;
            TextView secondLabel = ViewBindings.findChildViewById(rootView, id);
            if (secondLabel == null) {
                break missingId;
            }

            id = ResourceIds.lockThirdLabel;
            TextView thirdLabel = ViewBindings.findChildViewById(rootView, id);
            if (thirdLabel == null) {
                break missingId;
            }

            id = ResourceIds.lockFourthLabel;
            TextView fourthLabel = ViewBindings.findChildViewById(rootView, id);
            if (fourthLabel == null) {
                break missingId;
            }

            id = ResourceIds.lockFifthLabel;
            TextView fifthLabel = ViewBindings.findChildViewById(rootView, id);
            if (fifthLabel == null) {
                break missingId;
            }

            id = ResourceIds.lockSixthLabel;
            TextView sixthLabel = ViewBindings.findChildViewById(rootView, id);
            if (sixthLabel == null) {
                break missingId;
            }

            id = ResourceIds.lockSeventhLabel;
            TextView seventhLabel = ViewBindings.findChildViewById(rootView, id);
            if (seventhLabel == null) {
                break missingId;
            }

            // Last check; a layout missing only the number widget still fails, after twelve
            // successful lookups.
            id = ResourceIds.numberWidget;
            NumberWidgetView numberWidget = ViewBindings.findChildViewById(rootView, id);
            if (numberWidget == null) {
                break missingId;
            }

            // The root cast happens only after every lookup passes.
            return new LockScreenBinding((ConstraintLayout) rootView, keypadLayout, deleteButton, clearButton,
                    firstDivider, secondDivider, firstLabel, secondLabel, thirdLabel, fourthLabel, fifthLabel,
                    sixthLabel, seventhLabel, numberWidget);
        }
        // Resolves the id left by the failing lookup into its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
