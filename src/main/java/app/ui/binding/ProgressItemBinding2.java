/*
 * Binds the progress_item layout, a ConstraintLayout root with two LinearLayout rows, a close
 * button, a separator view, two icons, a NumberProgressBar and five TextViews. inflate creates the
 * view detached, adds it to parent when asked, and calls bind. bind looks up twelve ids in a fixed
 * order and throws on the first missing one. The content field is not looked up at all but is the
 * root itself. Several fields take their view from an id with a different name, so the field name
 * is not a guide to the layout id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvato.vault.R;

import com.daimajia.numberprogressbar.NumberProgressBar;

public final class ProgressItemBinding2 implements ViewBinding {
    /**
     * Root of the layout, returned by getRoot.
     */
    private final ConstraintLayout rootView;

    public final ImageButton closeButton;

    /**
     * Same object as rootView: bind assigns the cast root here, so content and getRoot() refer to
     * one view.
     */
    public final ConstraintLayout content;

    /**
     * Holds the view with id separator.
     */
    public final View divider;

    public final LinearLayout footer;

    /**
     * Holds the view with id fourthText.
     */
    public final TextView footerText;

    /**
     * Holds the view with id headerLayout.
     */
    public final LinearLayout header;

    public final ImageView leftIcon;

    /**
     * Holds the view with id progressView.
     */
    public final NumberProgressBar progressBar;

    public final ImageView rightIcon;

    public final TextView detailText;

    /**
     * Holds the view with id firstText.
     */
    public final TextView percentText;

    public final TextView subtitleText;

    /**
     * Holds the view with id itemTitleText.
     */
    public final TextView titleText;

    private ProgressItemBinding2(ConstraintLayout rootView, LinearLayout header,
            ImageButton closeButton, ConstraintLayout content, View divider, LinearLayout footer,
            ImageView leftIcon, ImageView rightIcon, NumberProgressBar progressBar,
            TextView percentText, TextView titleText, TextView subtitleText, TextView detailText,
            TextView footerText) {
        this.rootView = rootView;
        this.header = header;
        this.closeButton = closeButton;
        this.content = content;
        this.divider = divider;
        this.footer = footer;
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
        this.progressBar = progressBar;
        this.percentText = percentText;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.detailText = detailText;
        this.footerText = footerText;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static ProgressItemBinding2 inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflated with attachToRoot false; addView runs only when attachToParent is true and then
        // needs a non-null parent.
        View root = inflater.inflate(R.layout.progress_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ProgressItemBinding2 bind(View rootView) {
        int id;
        missingId: {
            id = R.id.headerLayout;
            LinearLayout header = ViewBindings.findChildViewById(rootView, id);
            if (header == null) {
                break missingId;
            }

            id = R.id.closeButton;
            ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }

            // No lookup happens here, so this step never breaks out of the block. A root that is
            // not a ConstraintLayout fails at this cast with ClassCastException before the
            // remaining lookups run.
            ConstraintLayout content = (ConstraintLayout) rootView;

            id = R.id.separator;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = R.id.footer;
            LinearLayout footer = ViewBindings.findChildViewById(rootView, id);
            if (footer == null) {
                break missingId;
            }

            id = R.id.leftIcon;
            ImageView leftIcon = ViewBindings.findChildViewById(rootView, id);
            if (leftIcon == null) {
                break missingId;
            }

            id = R.id.rightIcon;
            ImageView rightIcon = ViewBindings.findChildViewById(rootView, id);
            if (rightIcon == null) {
                break missingId;
            }

            id = R.id.progressView;
            NumberProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            // The percentText variable is filled from id firstText, and footerText below from id
            // fourthText; changing these ids in the layout means changing them here.
            id = R.id.firstText;
            TextView percentText = ViewBindings.findChildViewById(rootView, id);
            if (percentText == null) {
                break missingId;
            }

            id = R.id.itemTitleText;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.subtitleText;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = R.id.detailText;
            TextView detailText = ViewBindings.findChildViewById(rootView, id);
            if (detailText == null) {
                break missingId;
            }

            id = R.id.fourthText;
            TextView footerText = ViewBindings.findChildViewById(rootView, id);
            if (footerText == null) {
                break missingId;
            }

            // The constructor takes the cast root twice, once as rootView and once as content, so
            // both fields hold the same view.
            return new ProgressItemBinding2((ConstraintLayout) rootView, header, closeButton,
                    content, divider, footer, leftIcon, rightIcon, progressBar, percentText,
                    titleText, subtitleText, detailText, footerText);
        }
        // For example, if the rightIcon lookup fails, id is R.id.rightIcon at the break and the
        // message names it, while progressView and the five text views are never searched.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
