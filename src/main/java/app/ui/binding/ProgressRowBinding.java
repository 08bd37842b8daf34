/*
 * Gives typed access to LayoutIds.progressRow, a LinearLayout root holding a GradientProgressView
 * and two TextViews. inflate creates the tree and passes the root to bind. bind requires all three
 * children, checked in the order progress view, percent text, info text. It either returns the
 * binding or throws a NullPointerException naming the first absent ID.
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

import app.resources.LayoutIds;
import app.resources.ResourceIds;

import com.alvato.vault.widget.common.GradientProgressView;

public final class ProgressRowBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final GradientProgressView gradientProgressView;

    @NonNull
    public final TextView percentText;

    @NonNull
    public final TextView infoText;

    private ProgressRowBinding(@NonNull LinearLayout rootView,
                               @NonNull GradientProgressView gradientProgressView,
                               @NonNull TextView percentText, @NonNull TextView infoText) {
        this.rootView = rootView;
        this.gradientProgressView = gradientProgressView;
        this.percentText = percentText;
        this.infoText = infoText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ProgressRowBinding inflate(@NonNull LayoutInflater inflater,
                                             @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params here. addView does the attaching and needs a
        // non-null parent when attachToParent is true.
        View root = inflater.inflate(LayoutIds.progressRow, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ProgressRowBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = ResourceIds.gradientProgressView;
            GradientProgressView gradientProgressView = ViewBindings.findChildViewById(rootView, id);
            if (gradientProgressView == null) {
                break missingId;
            }

            id = ResourceIds.percentText;
            TextView percentText = ViewBindings.findChildViewById(rootView, id);
            if (percentText == null) {
                break missingId;
            }

            id = ResourceIds.infoText;
            TextView infoText = ViewBindings.findChildViewById(rootView, id);
            if (infoText == null) {
                break missingId;
            }

            // The cast to LinearLayout happens only after all three children are found, so a wrong
            // root type surfaces as ClassCastException.
            return new ProgressRowBinding((LinearLayout) rootView, gradientProgressView,
                    percentText, infoText);
        }
        // id still names the lookup that failed, because each step assigns it before searching.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
