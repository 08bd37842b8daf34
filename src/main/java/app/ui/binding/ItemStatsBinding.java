/*
 * Wraps the item_stats layout, a LinearLayout root holding six TextViews, so callers reach those
 * views as fields instead of searching for them. inflate always creates a detached view, adds it
 * to parent only when asked, and then hands it to bind. bind checks the six ids in order, first
 * through sixth, and throws on the first one absent, naming it by resource name. No inflate
 * overload without a parent is offered, so callers pass a parent or null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvato.vault.R;

public final class ItemStatsBinding implements ViewBinding {
    /**
     * Same object as the view given to bind, cast to LinearLayout.
     */
    private final LinearLayout rootView;

    public final TextView firstText;

    public final TextView fifthText;

    public final TextView fourthText;

    public final TextView secondText;

    public final TextView sixthText;

    public final TextView thirdText;

    private ItemStatsBinding(LinearLayout rootView, TextView firstText, TextView secondText,
            TextView thirdText, TextView fourthText, TextView fifthText, TextView sixthText) {
        this.rootView = rootView;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.fourthText = fourthText;
        this.fifthText = fifthText;
        this.sixthText = sixthText;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ItemStatsBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // With attachToRoot false the returned view is the item root itself; when attachToParent
        // is true, parent must not be null.
        View root = inflater.inflate(R.layout.item_stats, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ItemStatsBinding bind(View rootView) {
        int id;
        // The labeled block is the single exit for missing views: any break skips the constructor
        // and falls through to the throw, with id still holding the view that failed.
        missingId: {
            id = R.id.firstText;
            TextView firstText = ViewBindings.findChildViewById(rootView, id);
            if (firstText == null) {
                break missingId;
            }

            id = R.id.secondText;
            TextView secondText = ViewBindings.findChildViewById(rootView, id);
            if (secondText == null) {
                break missingId;
            }

            id = R.id.thirdText;
            TextView thirdText = ViewBindings.findChildViewById(rootView, id);
            if (thirdText == null) {
                break missingId;
            }

            id = R.id.fourthText;
            TextView fourthText = ViewBindings.findChildViewById(rootView, id);
            if (fourthText == null) {
                break missingId;
            }

            id = R.id.fifthText;
            TextView fifthText = ViewBindings.findChildViewById(rootView, id);
            if (fifthText == null) {
                break missingId;
            }

            id = R.id.sixthText;
            TextView sixthText = ViewBindings.findChildViewById(rootView, id);
            if (sixthText == null) {
                break missingId;
            }

            // Built only after all six lookups succeed; the cast requires the root to be a
            // LinearLayout.
            return new ItemStatsBinding((LinearLayout) rootView, firstText, secondText, thirdText,
                    fourthText, fifthText, sixthText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // For example, if thirdText is absent, the message reads Missing required view with ID:
        // followed by the package-qualified name ending in id/thirdText.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
