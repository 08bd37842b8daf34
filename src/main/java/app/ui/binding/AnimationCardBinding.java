/*
 * Binds the animation card layout by looking up five required child views of a ConstraintLayout
 * root by id and keeping them, with the root, in final fields. inflate creates the layout and
 * hands its root to bind. The lookups run in a fixed order, and the first one that comes back null
 * ends the search. The thrown NullPointerException then names only that id, and later views are
 * never searched.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.LayoutIds;
import app.resources.ResourceIds;

import com.airbnb.lottie.LottieAnimationView;

/**
 * AnimationCardBinding（动画卡片控件） Layout 文件的视图绑定类
 */
public final class AnimationCardBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final LottieAnimationView animationStart;

    @NonNull
    public final ImageView image;

    /**
     * Holds the view found under the animationEnd id, passed in as the constructor's animationEnd
     * argument.
     */
    @NonNull
    public final LottieAnimationView lottieView;

    @NonNull
    public final TextView txvFormatSize;

    @NonNull
    public final TextView subtitleText;

    /**
     * Private, so instances come only from bind; the argument order must match the call in bind,
     * where the two Lottie views are animationStart and then animationEnd.
     */
    private AnimationCardBinding(@NonNull ConstraintLayout rootView,
            @NonNull LottieAnimationView animationStart, @NonNull ImageView image,
            @NonNull LottieAnimationView animationEnd, @NonNull TextView titleText,
            @NonNull TextView subtitleText) {
        this.rootView = rootView;
        this.animationStart = animationStart;
        this.image = image;
        this.lottieView = animationEnd;
        this.txvFormatSize = titleText;
        this.subtitleText = subtitleText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AnimationCardBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        missingId: {
            id = ResourceIds.animationStart;
            LottieAnimationView animationStart = ViewBindings.findChildViewById(rootView, id);
            if (animationStart == null) {
                break missingId;
            }

            // The image, txvFormatSize and subtitleText fields use the card-prefixed ids cardImage,
            // cardTitle and cardSubtitle.
            id = ResourceIds.cardImage;
            ImageView image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            id = ResourceIds.animationEnd;
            LottieAnimationView animationEnd = ViewBindings.findChildViewById(rootView, id);
            if (animationEnd == null) {
                break missingId;
            }

            id = ResourceIds.cardTitle;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = ResourceIds.cardSubtitle;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            // The cast needs rootView to be a ConstraintLayout; any other root type throws
            // ClassCastException here, but only after all five lookups have succeeded.
            return new AnimationCardBinding((ConstraintLayout) rootView, animationStart, image,
                    animationEnd, titleText, subtitleText);
        }
        // Reached only through a break, so id holds the failing lookup: with animationStart and
        // cardImage found but animationEnd absent, id is ResourceIds.animationEnd and the message
        // names that resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static AnimationCardBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false makes inflate return the layout's own root rather than
        // parent, which is what bind needs. When attachToParent is true, the addView call below
        // needs a non-null parent.
        View root = inflater.inflate(LayoutIds.animationCard, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
