/*
 * Binds a LinearLayout row holding an icon and two text views. bind finds itemIcon, itemLabel and
 * itemValue in that order and throws on the first one that is absent, and inflate creates the row
 * and passes it to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.LayoutIds;
import app.resources.ResourceIds;

/**
 * IconTextBinding（图标文本） Layout 文件的视图绑定类
 */
public final class IconTextBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView icon;

    /**
     * Holds the TextView found under itemLabel.
     */
    @NonNull
    public final TextView txvTitle;

    /**
     * Holds the TextView found under itemValue.
     */
    @NonNull
    public final TextView txvDesc;

    private IconTextBinding(@NonNull LinearLayout rootView, @NonNull ImageView icon,
            @NonNull TextView label, @NonNull TextView value) {
        this.rootView = rootView;
        this.icon = icon;
        this.txvTitle = label;
        this.txvDesc = value;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static IconTextBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        missingId: {
            id = ResourceIds.itemIcon;
            ImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            id = ResourceIds.itemLabel;
            TextView label = ViewBindings.findChildViewById(rootView, id);
            if (label == null) {
                break missingId;
            }

            id = ResourceIds.itemValue;
            TextView value = ViewBindings.findChildViewById(rootView, id);
            if (value == null) {
                break missingId;
            }

            // Requires a LinearLayout root; the cast throws ClassCastException for any other type.
            return new IconTextBinding((LinearLayout) rootView, icon, label, value);
        }
        // id names whichever of the three lookups returned null, for example itemLabel when the
        // icon exists but the label does not.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static IconTextBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching, so root is the row itself; addView needs a non-null parent
        // when attachToParent is true.
        View root = inflater.inflate(LayoutIds.iconText, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
