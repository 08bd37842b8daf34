/*
 * Binds a card layout with a LinearLayout root: a container, two AppCompatButtons, an icon frame
 * with a ShapeableImageView, a Lottie animation view and two TextViews. Only bind is offered, so
 * the card is reached as part of another layout's view tree, for instance through
 * ProScreenBinding, rather than inflated here. bind checks eight children in a fixed order and
 * throws at the first one that is missing.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.ResourceIds;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.imageview.ShapeableImageView;

public final class ProCardBinding implements ViewBinding {
    private final LinearLayout root;

    /**
     * Found under ResourceIds.cardContainer.
     */
    public final FrameLayout container;

    /**
     * Holds the view found under ResourceIds.buyButton; the constructor parameter keeps that name.
     */
    public final AppCompatButton btnDownload;

    /**
     * Holds the view found under ResourceIds.restoreButton.
     */
    public final AppCompatButton btnApply;

    /**
     * progressView is declared before cubeView and icon, but the constructor takes it after
     * them. Keep the arguments matched by position when editing.
     */
    public final LottieAnimationView progressView;

    /**
     * Holds the FrameLayout found under ResourceIds.iconContainer.
     */
    public final FrameLayout cubeView;

    public final ShapeableImageView icon;

    public final TextView description;

    /**
     * Found under ResourceIds.cardTitle.
     */
    public final TextView title;

    /**
     * Parameters follow the lookup order in bind, not the field order, and several are renamed on
     * assignment. Swapping the two buttons or the two TextViews would still compile, because their
     * types match.
     */
    private ProCardBinding(final LinearLayout root, final FrameLayout container,
            final AppCompatButton buyButton, final AppCompatButton restoreButton,
            final FrameLayout iconContainer, final ShapeableImageView icon,
            final LottieAnimationView animation, final TextView description, final TextView title) {
        this.root = root;
        this.container = container;
        this.btnDownload = buyButton;
        this.btnApply = restoreButton;
        this.cubeView = iconContainer;
        this.icon = icon;
        this.progressView = animation;
        this.description = description;
        this.title = title;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * Each nested check sets id before its lookup, so the thrown message names the first missing
     * view. If the icon is absent, for example, the message names ResourceIds.icon, and the
     * animation, description and title lookups never run.
     */
    public static ProCardBinding bind(final View view) {
        int id;
        id = ResourceIds.cardContainer;
        final FrameLayout container = ViewBindings.findChildViewById(view, id);
        if(container != null) {
            id = ResourceIds.buyButton;
            final AppCompatButton buyButtonView = ViewBindings.findChildViewById(view, id);
            if(buyButtonView != null) {
                id = ResourceIds.restoreButton;
                final AppCompatButton restoreButtonView = ViewBindings.findChildViewById(view, id);
                if(restoreButtonView != null) {
                    id = ResourceIds.iconContainer;
                    final FrameLayout iconContainer = ViewBindings.findChildViewById(view, id);
                    if(iconContainer != null) {
                        id = ResourceIds.icon;
                        final ShapeableImageView iconView = ViewBindings.findChildViewById(view, id);
                        if(iconView != null) {
                            id = ResourceIds.animation;
                            final LottieAnimationView animationView = ViewBindings.findChildViewById(view, id);
                            if(animationView != null) {
                                id = ResourceIds.description;
                                final TextView descriptionView = ViewBindings.findChildViewById(view, id);
                                if(descriptionView != null) {
                                    id = ResourceIds.cardTitle;
                                    final TextView titleView = ViewBindings.findChildViewById(view, id);
                                    if(titleView != null) {
                                        return new ProCardBinding((LinearLayout) view, container,
                                                buyButtonView, restoreButtonView, iconContainer, iconView, animationView,
                                                descriptionView, titleView);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        final String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
