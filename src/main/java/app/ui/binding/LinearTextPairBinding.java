/*
 * Gives typed access to a LinearLayout that holds two required text views. The three-argument
 * inflate ends in bind. bind finds the title text first, then the summary text. If either is
 * missing, bind throws a NullPointerException naming it by resource name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.LayoutIds;
import app.resources.ResourceIds;

public final class LinearTextPairBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final TextView firstText;

    public final TextView secondText;

    private LinearTextPairBinding(LinearLayout rootView, TextView firstText, TextView secondText) {
        this.rootView = rootView;
        this.firstText = firstText;
        this.secondText = secondText;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static LinearTextPairBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // The parent, if any, supplies layout parameters only; attaching is left to the addView
        // below.
        View root = inflater.inflate(LayoutIds.linearTextPair, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * If both texts are missing, only ResourceIds.titleText is reported, because it is checked
     * first.
     */
    public static LinearTextPairBinding bind(View rootView) {
        // Breaking out of the block reports the id of the missing child view.
        int id;
        missingId: {
            id = ResourceIds.titleText;
            TextView firstText = ViewBindings.findChildViewById(rootView, id);
            if (firstText == null) {
                break missingId;
            }

            id = ResourceIds.summaryText;
            TextView secondText = ViewBindings.findChildViewById(rootView, id);
            if (secondText == null) {
                break missingId;
            }

            // A non-LinearLayout root fails this cast after both lookups succeeded.
            return new LinearTextPairBinding((LinearLayout) rootView, firstText, secondText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
