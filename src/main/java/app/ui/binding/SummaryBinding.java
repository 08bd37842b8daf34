/*
 * Exposes the views of an already inflated layout whose root is a LinearLayout: five row
 * containers, a FrameLayout and eight TextView labels. Only bind is offered, so the caller
 * inflates the layout elsewhere and passes its root view in. bind looks up fourteen ids in order,
 * the rows and frame first and then the labels first through eighth, and throws on the first one
 * absent. The constructor maps several ids to fields with other names, and the constructor is
 * where a field can be traced back to its id.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvato.vault.R;

public final class SummaryBinding implements ViewBinding {
    /**
     * The LinearLayout root given to bind.
     */
    private final LinearLayout rootView;

    /**
     * Holds the view with id frame.
     */
    public final FrameLayout adContainer;

    public final TextView eighthLabel;

    public final TextView fifthLabel;

    public final LinearLayout fifthRow;

    public final TextView firstLabel;

    public final LinearLayout firstRow;

    public final TextView fourthLabel;

    /**
     * Holds the view with id fourthRow.
     */
    public final LinearLayout secqaView;

    public final TextView secondLabel;

    /**
     * Holds the view with id secondRow.
     */
    public final LinearLayout cleanView;

    public final TextView seventhLabel;

    public final TextView sixthLabel;

    public final TextView thirdLabel;

    /**
     * Holds the view with id thirdRow.
     */
    public final LinearLayout cloudView;

    /**
     * Parameters follow the layout id names, and the body stores frame, secondRow, thirdRow and
     * fourthRow as adContainer, cleanView, cloudView and secqaView. The four row parameters share
     * the type LinearLayout and the labels share TextView, so a swapped argument in bind still
     * compiles but binds the wrong view.
     */
    private SummaryBinding(LinearLayout rootView, LinearLayout firstRow, FrameLayout frame,
            LinearLayout secondRow, LinearLayout thirdRow, LinearLayout fourthRow,
            LinearLayout fifthRow, TextView firstLabel, TextView secondLabel, TextView thirdLabel,
            TextView fourthLabel, TextView fifthLabel, TextView sixthLabel, TextView seventhLabel,
            TextView eighthLabel) {
        this.rootView = rootView;
        this.firstRow = firstRow;
        this.adContainer = frame;
        this.cleanView = secondRow;
        this.cloudView = thirdRow;
        this.secqaView = fourthRow;
        this.fifthRow = fifthRow;
        this.firstLabel = firstLabel;
        this.secondLabel = secondLabel;
        this.thirdLabel = thirdLabel;
        this.fourthLabel = fourthLabel;
        this.fifthLabel = fifthLabel;
        this.sixthLabel = sixthLabel;
        this.seventhLabel = seventhLabel;
        this.eighthLabel = eighthLabel;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Callers must pass the root of the inflated layout, since this method inflates nothing.
     * Worked case: if every row and firstLabel through fourthLabel exist but fifthLabel does not,
     * the lookups stop at fifthLabel and the thrown message names its id.
     */
    public static SummaryBinding bind(View rootView) {
        int id;
        // Any break skips the constructor and leaves id holding the missing view for the message
        // below.
        missingId: {
            id = R.id.firstRow;
            LinearLayout firstRow = ViewBindings.findChildViewById(rootView, id);
            if (firstRow == null) {
                break missingId;
            }

            id = R.id.frame;
            FrameLayout frame = ViewBindings.findChildViewById(rootView, id);
            if (frame == null) {
                break missingId;
            }

            id = R.id.secondRow;
            LinearLayout secondRow = ViewBindings.findChildViewById(rootView, id);
            if (secondRow == null) {
                break missingId;
            }

            id = R.id.thirdRow;
            LinearLayout thirdRow = ViewBindings.findChildViewById(rootView, id);
            if (thirdRow == null) {
                break missingId;
            }

            id = R.id.fourthRow;
            LinearLayout fourthRow = ViewBindings.findChildViewById(rootView, id);
            if (fourthRow == null) {
                break missingId;
            }

            id = R.id.fifthRow;
            LinearLayout fifthRow = ViewBindings.findChildViewById(rootView, id);
            if (fifthRow == null) {
                break missingId;
            }

            id = R.id.firstLabel;
            TextView firstLabel = ViewBindings.findChildViewById(rootView, id);
            if (firstLabel == null) {
                break missingId;
            }

            id = R.id.secondLabel;
            TextView secondLabel = ViewBindings.findChildViewById(rootView, id);
            if (secondLabel == null) {
                break missingId;
            }

            id = R.id.thirdLabel;
            TextView thirdLabel = ViewBindings.findChildViewById(rootView, id);
            if (thirdLabel == null) {
                break missingId;
            }

            id = R.id.fourthLabel;
            TextView fourthLabel = ViewBindings.findChildViewById(rootView, id);
            if (fourthLabel == null) {
                break missingId;
            }

            id = R.id.fifthLabel;
            TextView fifthLabel = ViewBindings.findChildViewById(rootView, id);
            if (fifthLabel == null) {
                break missingId;
            }

            id = R.id.sixthLabel;
            TextView sixthLabel = ViewBindings.findChildViewById(rootView, id);
            if (sixthLabel == null) {
                break missingId;
            }

            id = R.id.seventhLabel;
            TextView seventhLabel = ViewBindings.findChildViewById(rootView, id);
            if (seventhLabel == null) {
                break missingId;
            }

            id = R.id.eighthLabel;
            TextView eighthLabel = ViewBindings.findChildViewById(rootView, id);
            if (eighthLabel == null) {
                break missingId;
            }

            // Argument order must match the constructor's parameter order exactly; the cast
            // requires the root to be a LinearLayout.
            return new SummaryBinding((LinearLayout) rootView, firstRow, frame, secondRow, thirdRow,
                    fourthRow, fifthRow, firstLabel, secondLabel, thirdLabel, fourthLabel,
                    fifthLabel, sixthLabel, seventhLabel, eighthLabel);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // getResourceName gives the id's resource name, so the message shows which of the fourteen
        // views is absent.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
