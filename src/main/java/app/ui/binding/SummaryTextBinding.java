/*
 * Binds a LinearLayout root to five required TextViews found by resource ID. inflate creates the
 * tree and delegates to bind. bind resolves the views in order, first through fifth, and throws
 * naming the first ID it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.DrawableIds;
import app.resources.ResourceIds;

public final class SummaryTextBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView firstText;

    /**
     * Holds the view found under ResourceIds.summarySecondText, which the constructor receives as
     * secondText.
     */
    @NonNull
    public final TextView txvRename;

    @NonNull
    public final TextView thirdText;

    @NonNull
    public final TextView fourthText;

    /**
     * Holds the view found under ResourceIds.summaryFifthText, which the constructor receives as
     * fifthText.
     */
    @NonNull
    public final TextView txvDelete;

    /**
     * Two parameter names differ from their field names, so only the assignments show which
     * arguments land in txvRename and txvDelete: the second and the fifth.
     */
    private SummaryTextBinding(@NonNull LinearLayout rootView, @NonNull TextView firstText,
            @NonNull TextView secondText, @NonNull TextView thirdText,
            @NonNull TextView fourthText, @NonNull TextView fifthText) {
        this.rootView = rootView;
        this.firstText = firstText;
        this.txvRename = secondText;
        this.thirdText = thirdText;
        this.fourthText = fourthText;
        this.txvDelete = fifthText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SummaryTextBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(DrawableIds.summaryText, parent, false);
        if (attachToParent) {
            // bind runs after attachment, so if a lookup fails, the inflated root stays in parent
            // even though the caller gets an exception.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SummaryTextBinding bind(@NonNull View rootView) {
        // Stops at the first missing view and reports its resource name.
        int id;
        // Each break leaves id on the ID just tried. For example, a tree lacking only
        // summaryFourthText leaves the block with id equal to ResourceIds.summaryFourthText.
        missingId: {
            id = ResourceIds.summaryFirstText;
            TextView firstText = ViewBindings.findChildViewById(rootView, id);
            if (firstText == null) {
                break missingId;
            }

            id = ResourceIds.summarySecondText;
            TextView secondText = ViewBindings.findChildViewById(rootView, id);
            if (secondText == null) {
                break missingId;
            }

            id = ResourceIds.summaryThirdText;
            TextView thirdText = ViewBindings.findChildViewById(rootView, id);
            if (thirdText == null) {
                break missingId;
            }

            id = ResourceIds.summaryFourthText;
            TextView fourthText = ViewBindings.findChildViewById(rootView, id);
            if (fourthText == null) {
                break missingId;
            }

            id = ResourceIds.summaryFifthText;
            TextView fifthText = ViewBindings.findChildViewById(rootView, id);
            if (fifthText == null) {
                break missingId;
            }

            // Arguments follow lookup order, which matches the constructor's parameter order.
            return new SummaryTextBinding((LinearLayout) rootView, firstText, secondText, thirdText,
                    fourthText, fifthText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
