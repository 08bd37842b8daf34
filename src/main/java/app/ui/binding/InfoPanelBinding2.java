/*
 * Binds an info panel whose root is a ConstraintLayout. inflate builds DrawableIds.infoPanelLayout
 * and passes its root to bind, which casts the root first and then requires seven children by id.
 * Two of those children are kept only as plain View, and the other five as TextView. There is no
 * single-argument inflate, so callers always supply a parent, which may be null, and the attach
 * flag.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.DrawableIds;
import app.resources.ResourceIds;

public final class InfoPanelBinding2 implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * infoContentView is the same object as rootView, because bind casts the root once and passes
     * it for both parameters. Any change made through one shows through the other.
     */
    @NonNull
    public final ConstraintLayout infoContentView;

    /**
     * nameTextView and nameTextView2 are typed View, not TextView, so text methods need a cast by
     * the caller.
     */
    @NonNull
    public final View nameTextView;

    @NonNull
    public final View nameTextView2;

    @NonNull
    public final TextView nameTextView3;

    @NonNull
    public final TextView nameTextView4;

    @NonNull
    public final TextView nameTextView5;

    @NonNull
    public final TextView nameTextView6;

    @NonNull
    public final TextView nameTextView7;

    private InfoPanelBinding2(
        @NonNull ConstraintLayout rootView,
        @NonNull ConstraintLayout infoContentView,
        @NonNull View nameTextView,
        @NonNull View nameTextView2,
        @NonNull TextView nameTextView3,
        @NonNull TextView nameTextView4,
        @NonNull TextView nameTextView5,
        @NonNull TextView nameTextView6,
        @NonNull TextView nameTextView7
    ) {
        this.rootView = rootView;
        this.infoContentView = infoContentView;
        this.nameTextView = nameTextView;
        this.nameTextView2 = nameTextView2;
        this.nameTextView3 = nameTextView3;
        this.nameTextView4 = nameTextView4;
        this.nameTextView5 = nameTextView5;
        this.nameTextView6 = nameTextView6;
        this.nameTextView7 = nameTextView7;
    }

    @NonNull
    public static InfoPanelBinding2 bind(@NonNull View rootView) {
        // id is updated before each lookup so the exception can name whichever id was not found.
        int id;
        // The root is cast before any lookup, so a root of another type throws ClassCastException
        // before the missing-view check can run.
        ConstraintLayout infoContentView = (ConstraintLayout) rootView;
        id = ResourceIds.resIdInfoDivider;
        View nameTextView = ViewBindings.findChildViewById(rootView, id);
        if (nameTextView != null) {
            id = ResourceIds.resIdInfoDivider2;
            View nameTextView2 = ViewBindings.findChildViewById(rootView, id);
            if (nameTextView2 != null) {
                id = ResourceIds.resIdInfoPanelText;
                TextView nameTextView3 = ViewBindings.findChildViewById(rootView, id);
                if (nameTextView3 != null) {
                    id = ResourceIds.resIdInfoPanelText2;
                    TextView nameTextView4 = ViewBindings.findChildViewById(rootView, id);
                    if (nameTextView4 != null) {
                        id = ResourceIds.resIdInfoPanelText3;
                        TextView nameTextView5 = ViewBindings.findChildViewById(rootView, id);
                        if (nameTextView5 != null) {
                            // ViewerBarBinding also looks up resIdInfoText. Each bind searches
                            // only under its own root, so each binding gets the view from its own
                            // layout.
                            id = ResourceIds.resIdInfoText;
                            TextView nameTextView6 = ViewBindings.findChildViewById(rootView, id);
                            if (nameTextView6 != null) {
                                id = ResourceIds.resIdInfoPanelText4;
                                TextView nameTextView7 = ViewBindings.findChildViewById(rootView, id);
                                if (nameTextView7 != null) {
                                    return new InfoPanelBinding2((ConstraintLayout) rootView, infoContentView, nameTextView, nameTextView2, nameTextView3, nameTextView4, nameTextView5, nameTextView6, nameTextView7);
                                }
                            }
                        }
                    }
                }
            }
        }
        // This line is reached only when one of the seven lookups returned null. The message names
        // that view's resource entry.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    @NonNull
    public static InfoPanelBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflation never attaches directly; parent only supplies layout params. Attaching happens
        // below and needs a non-null parent.
        View root = inflater.inflate(DrawableIds.infoPanelLayout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        // getRoot returns the root ConstraintLayout, the same object as infoContentView.
        return rootView;
    }
}
