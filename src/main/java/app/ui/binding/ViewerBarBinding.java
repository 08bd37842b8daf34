/*
 * Binds a viewer bar whose root is a ConstraintLayout. inflate builds DrawableIds.viewerBarLayout
 * under an optional parent, and bind requires eight children: a back button, an indicator frame,
 * two images and four text views. Found views go into final fields through the private
 * constructor. The first missing one ends the lookups with a NullPointerException that names its
 * id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.DrawableIds;
import app.resources.ResourceIds;

public final class ViewerBarBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageButton backImageButton;

    @NonNull
    public final FrameLayout indicatorFrameLayout;

    @NonNull
    public final ImageView indicatorImageView;

    /**
     * indicatorImageView2 comes from resIdSecondaryImage, not from a second indicator id.
     */
    @NonNull
    public final ImageView indicatorImageView2;

    @NonNull
    public final TextView nameTextView;

    @NonNull
    public final TextView nameTextView2;

    @NonNull
    public final TextView nameTextView3;

    @NonNull
    public final TextView nameTextView4;

    /**
     * The constructor stores each argument in the field of the same name, in bind's lookup order.
     */
    private ViewerBarBinding(
        @NonNull ConstraintLayout rootView,
        @NonNull ImageButton backImageButton,
        @NonNull FrameLayout indicatorFrameLayout,
        @NonNull ImageView indicatorImageView,
        @NonNull ImageView indicatorImageView2,
        @NonNull TextView nameTextView,
        @NonNull TextView nameTextView2,
        @NonNull TextView nameTextView3,
        @NonNull TextView nameTextView4
    ) {
        this.rootView = rootView;
        this.backImageButton = backImageButton;
        this.indicatorFrameLayout = indicatorFrameLayout;
        this.indicatorImageView = indicatorImageView;
        this.indicatorImageView2 = indicatorImageView2;
        this.nameTextView = nameTextView;
        this.nameTextView2 = nameTextView2;
        this.nameTextView3 = nameTextView3;
        this.nameTextView4 = nameTextView4;
    }

    @NonNull
    public static ViewerBarBinding bind(@NonNull View rootView) {
        // id holds the id being looked up so the exception can name the absent view.
        int id;
        // This bar uses resIdBackButton, which differs from resIdBackImageButton and
        // resIdLockBackButton in the other bindings.
        id = ResourceIds.resIdBackButton;
        ImageButton backImageButton = ViewBindings.findChildViewById(rootView, id);
        if (backImageButton != null) {
            id = ResourceIds.resIdIndicatorFrame;
            FrameLayout indicatorFrameLayout = ViewBindings.findChildViewById(rootView, id);
            if (indicatorFrameLayout != null) {
                id = ResourceIds.resIdIndicatorImage;
                ImageView indicatorImageView = ViewBindings.findChildViewById(rootView, id);
                if (indicatorImageView != null) {
                    id = ResourceIds.resIdSecondaryImage;
                    ImageView indicatorImageView2 = ViewBindings.findChildViewById(rootView, id);
                    if (indicatorImageView2 != null) {
                        id = ResourceIds.resIdViewerBarText;
                        TextView nameTextView = ViewBindings.findChildViewById(rootView, id);
                        if (nameTextView != null) {
                            id = ResourceIds.resIdViewerBarText2;
                            TextView nameTextView2 = ViewBindings.findChildViewById(rootView, id);
                            if (nameTextView2 != null) {
                                // resIdInfoText is the same id that InfoPanelBinding2 stores as
                                // nameTextView6. Here it is stored as nameTextView3, between the
                                // resIdViewerBarText2 and resIdViewerBarText3 lookups, so the
                                // nameTextView numbers do not follow the id numbers.
                                id = ResourceIds.resIdInfoText;
                                TextView nameTextView3 = ViewBindings.findChildViewById(rootView, id);
                                if (nameTextView3 != null) {
                                    id = ResourceIds.resIdViewerBarText3;
                                    TextView nameTextView4 = ViewBindings.findChildViewById(rootView, id);
                                    if (nameTextView4 != null) {
                                        // The root is cast to ConstraintLayout after all eight
                                        // lookups succeed, and fails with ClassCastException for
                                        // another root type.
                                        return new ViewerBarBinding((ConstraintLayout) rootView, backImageButton, indicatorFrameLayout, indicatorImageView, indicatorImageView2, nameTextView, nameTextView2, nameTextView3, nameTextView4);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // This line is reached only when some lookup returned null; its id's resource entry goes
        // into the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    @NonNull
    public static ViewerBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // parent supplies layout params only. The root is added to it separately when
        // attachToParent is true, which then needs a non-null parent.
        View root = inflater.inflate(DrawableIds.viewerBarLayout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        // getRoot returns the ConstraintLayout root that bind cast and stored.
        return rootView;
    }
}
