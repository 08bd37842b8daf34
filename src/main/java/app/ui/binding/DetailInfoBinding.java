/*
 * Binds the detail info layout by resolving seven required child views under a ConstraintLayout
 * root in a fixed order and storing them with the root. inflate creates the layout and delegates
 * to bind. The container field is the root itself rather than a looked-up child, so rootView and
 * container refer to one view. A missing child stops the lookups at that point and surfaces as a
 * NullPointerException naming its resource.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.LayoutIds;
import app.resources.ResourceIds;

/**
 * DetailInfoBinding（详细信息控件） Layout 文件的视图绑定类
 */
public final class DetailInfoBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final LinearLayout infoLayout;

    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final View divider;

    /**
     * Holds the ImageView found under infoIcon.
     */
    @NonNull
    public final ImageView imgCloud;

    @NonNull
    public final ImageView avatar;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitle;

    @NonNull
    public final TextView detailText;

    @NonNull
    public final TextView footerText;

    /**
     * The argument order must match the call in bind, which passes the root twice: first as
     * rootView, then as container.
     */
    private DetailInfoBinding(@NonNull ConstraintLayout rootView,
            @NonNull LinearLayout infoLayout, @NonNull ConstraintLayout container,
            @NonNull View divider, @NonNull ImageView icon, @NonNull ImageView avatar,
            @NonNull TextView titleText, @NonNull TextView subtitle, @NonNull TextView detailText,
            @NonNull TextView footerText) {
        this.rootView = rootView;
        this.infoLayout = infoLayout;
        this.container = container;
        this.divider = divider;
        this.imgCloud = icon;
        this.avatar = avatar;
        this.titleText = titleText;
        this.subtitle = subtitle;
        this.detailText = detailText;
        this.footerText = footerText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DetailInfoBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        missingId: {
            id = ResourceIds.infoLayout;
            LinearLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
            if (infoLayout == null) {
                break missingId;
            }

            // Cast before the remaining lookups, so a root of another type fails with
            // ClassCastException even if every child exists.
            ConstraintLayout container = (ConstraintLayout) rootView;

            id = ResourceIds.divider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = ResourceIds.infoIcon;
            ImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            id = ResourceIds.avatar;
            ImageView avatar = ViewBindings.findChildViewById(rootView, id);
            if (avatar == null) {
                break missingId;
            }

            id = ResourceIds.infoTitle;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = ResourceIds.infoSubtitle;
            TextView subtitle = ViewBindings.findChildViewById(rootView, id);
            if (subtitle == null) {
                break missingId;
            }

            id = ResourceIds.infoDetail;
            TextView detailText = ViewBindings.findChildViewById(rootView, id);
            if (detailText == null) {
                break missingId;
            }

            id = ResourceIds.infoFooter;
            TextView footerText = ViewBindings.findChildViewById(rootView, id);
            if (footerText == null) {
                break missingId;
            }

            // Casts the root again for rootView; the result is the same object already held in
            // container.
            return new DetailInfoBinding((ConstraintLayout) rootView, infoLayout, container,
                    divider, icon, avatar, titleText, subtitle, detailText, footerText);
        }
        // For example, if divider, infoIcon and avatar are found but infoTitle is not, id is
        // ResourceIds.infoTitle here, and infoSubtitle, infoDetail and infoFooter are never looked
        // up.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static DetailInfoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates unattached so that bind receives the layout root; attachToParent true then
        // requires a non-null parent for addView.
        View root = inflater.inflate(LayoutIds.detailInfo, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
