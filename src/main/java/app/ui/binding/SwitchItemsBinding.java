/*
 * Binds a LinearLayout list of two SwitchItemView rows and two labels. Only bind is offered, not
 * inflate, so it wraps a view that already exists; NestedScrollBinding uses it on the view under
 * its included id. Lookups run firstSwitch, secondSwitch, firstLabel, secondLabel, and the first
 * absent one ends them.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.ResourceIds;

import com.alvato.vault.widget.item.SwitchItemView;

/**
 * SwitchItemsBinding（切换控件列表） Layout 文件的视图绑定类
 */
public final class SwitchItemsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final SwitchItemView firstSwitch;

    @NonNull
    public final SwitchItemView secondSwitch;

    @NonNull
    public final TextView firstLabel;

    @NonNull
    public final TextView secondLabel;

    /**
     * Argument order is both switches, then both labels, matching the lookup order in bind.
     */
    private SwitchItemsBinding(@NonNull LinearLayout rootView,
            @NonNull SwitchItemView firstSwitch, @NonNull SwitchItemView secondSwitch,
            @NonNull TextView firstLabel, @NonNull TextView secondLabel) {
        this.rootView = rootView;
        this.firstSwitch = firstSwitch;
        this.secondSwitch = secondSwitch;
        this.firstLabel = firstLabel;
        this.secondLabel = secondLabel;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SwitchItemsBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        missingId: {
            id = ResourceIds.firstSwitch;
            SwitchItemView firstSwitch = ViewBindings.findChildViewById(rootView, id);
            if (firstSwitch == null) {
                break missingId;
            }

            id = ResourceIds.secondSwitch;
            SwitchItemView secondSwitch = ViewBindings.findChildViewById(rootView, id);
            if (secondSwitch == null) {
                break missingId;
            }

            id = ResourceIds.firstLabel;
            TextView firstLabel = ViewBindings.findChildViewById(rootView, id);
            if (firstLabel == null) {
                break missingId;
            }

            id = ResourceIds.secondLabel;
            TextView secondLabel = ViewBindings.findChildViewById(rootView, id);
            if (secondLabel == null) {
                break missingId;
            }

            // The root must be a LinearLayout; when reached through NestedScrollBinding this is
            // the included view, not the outer CoordinatorLayout.
            return new SwitchItemsBinding((LinearLayout) rootView, firstSwitch, secondSwitch,
                    firstLabel, secondLabel);
        }
        // For example, with both switches present but firstLabel missing, id is
        // ResourceIds.firstLabel; when called from NestedScrollBinding, this exception propagates
        // out of its bind unchanged.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
