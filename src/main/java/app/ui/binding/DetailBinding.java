/*
 * Binds the views of the detail layout into final fields so callers can reach them without
 * repeated lookups. inflate and inflateWithParent build the tree from DrawableIds.detailLayout and
 * pass its root to bind. bind can also be called directly on a root that is already inflated. It
 * finds eleven required children by id and hands them to the private constructor. The result holds
 * only these references, and getRoot exposes the FrameLayout root so it can be used as screen
 * content.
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
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.DrawableIds;
import app.resources.ResourceIds;

import com.alvato.vault.widget.common.LoadingView;

public final class DetailBinding implements ViewBinding {
    /**
     * The root is private and reached only through getRoot, which returns it with its concrete
     * FrameLayout type.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageButton backImageButton;

    @NonNull
    public final FrameLayout contentFrame;

    @NonNull
    public final ConstraintLayout contentView;

    @NonNull
    public final Guideline guideline;

    @NonNull
    public final ImageView image;

    @NonNull
    public final LoadingView loadingView;

    @NonNull
    public final ConstraintLayout ctvScanHint;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final TextView nameTextView;

    @NonNull
    public final TextView nameTextView2;

    /**
     * The constructor only stores references, but several parameters land in fields with other
     * names: detailState becomes loadingView, recyclerView becomes ctvScanHint, and recyclerView2
     * becomes recyclerView. The argument order in bind's final call must therefore match this list
     * exactly.
     */
    private DetailBinding(
        @NonNull FrameLayout rootView,
        @NonNull ImageButton backImageButton,
        @NonNull FrameLayout contentFrame,
        @NonNull ConstraintLayout contentView,
        @NonNull Guideline guideline,
        @NonNull ImageView image,
        @NonNull LoadingView detailState,
        @NonNull ConstraintLayout recyclerView,
        @NonNull RecyclerView recyclerView2,
        @NonNull Toolbar toolbar,
        @NonNull TextView nameTextView,
        @NonNull TextView nameTextView2
    ) {
        this.rootView = rootView;
        this.backImageButton = backImageButton;
        this.contentFrame = contentFrame;
        this.contentView = contentView;
        this.guideline = guideline;
        this.image = image;
        this.loadingView = detailState;
        this.ctvScanHint = recyclerView;
        this.recyclerView = recyclerView2;
        this.toolbar = toolbar;
        this.nameTextView = nameTextView;
        this.nameTextView2 = nameTextView2;
    }

    @NonNull
    public static DetailBinding bind(@NonNull View rootView) {
        // id is reassigned before every lookup. When a lookup returns null and control falls out
        // of the nested ifs, id still holds the id that failed, and the exception message names
        // it.
        int id;
        id = ResourceIds.resIdBackImageButton;
        // Lookups run in a fixed order and stop at the first view that is missing. For example, if
        // the image is absent, the views up to the guideline were found, nothing after is
        // searched, and the message names resIdDetailImage.
        ImageButton backImageButton = ViewBindings.findChildViewById(rootView, id);
        if (backImageButton != null) {
            id = ResourceIds.resIdContentFrame;
            FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
            if (contentFrame != null) {
                id = ResourceIds.resIdContentView;
                ConstraintLayout contentView = ViewBindings.findChildViewById(rootView, id);
                if (contentView != null) {
                    id = ResourceIds.resIdGuideline;
                    Guideline guideline = ViewBindings.findChildViewById(rootView, id);
                    if (guideline != null) {
                        id = ResourceIds.resIdDetailImage;
                        ImageView image = ViewBindings.findChildViewById(rootView, id);
                        if (image != null) {
                            id = ResourceIds.resIdLoadingView;
                            LoadingView detailState = ViewBindings.findChildViewById(rootView, id);
                            if (detailState != null) {
                                id = ResourceIds.resIdFrame;
                                // The resIdFrame view is typed as ConstraintLayout here and stored
                                // as ctvScanHint, while TrashBinding and GalleryBinding type the
                                // same id as FrameLayout. The cast follows this declaration, so in
                                // this layout the view must be a ConstraintLayout.
                                ConstraintLayout recyclerView = ViewBindings.findChildViewById(rootView, id);
                                if (recyclerView != null) {
                                    id = ResourceIds.resIdRecyclerView;
                                    // The actual list is stored as recyclerView; do not confuse
                                    // it with the field above.
                                    RecyclerView recyclerView2 = ViewBindings.findChildViewById(rootView, id);
                                    if (recyclerView2 != null) {
                                        id = ResourceIds.resIdToolbar;
                                        Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
                                        if (toolbar != null) {
                                            id = ResourceIds.resIdDetailText;
                                            TextView nameTextView = ViewBindings.findChildViewById(rootView, id);
                                            if (nameTextView != null) {
                                                id = ResourceIds.resIdDetailText2;
                                                TextView nameTextView2 = ViewBindings.findChildViewById(rootView, id);
                                                if (nameTextView2 != null) {
                                                    // The root is cast to FrameLayout only here. A
                                                    // layout whose root has another type throws
                                                    // ClassCastException even when all eleven children
                                                    // were found.
                                                    return new DetailBinding((FrameLayout) rootView, backImageButton, contentFrame, contentView, guideline, image, detailState, recyclerView, recyclerView2, toolbar, nameTextView, nameTextView2);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // This line is reached only after some lookup returned null. getResourceName turns the
        // remaining id into its package:type/entry name for the message, and it throws
        // Resources.NotFoundException if the id is not a known resource.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    @NonNull
    public static DetailBinding inflate(@NonNull LayoutInflater inflater) {
        // This overload inflates without a parent, so the root gets no layout params from one. The
        // caller attaches the root itself, for example as activity content.
        return inflateWithParent(inflater, null, false);
    }

    @NonNull
    public static DetailBinding inflateWithParent(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // inflate is always given false for attaching, so it returns the layout root rather than
        // the parent. Passing parent still lets the inflater create matching layout params. If
        // attachToParent is true, parent must not be null, or addView throws NullPointerException.
        View root = inflater.inflate(DrawableIds.detailLayout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        // getRoot returns the same FrameLayout that bind cast and stored, not a copy.
        return rootView;
    }
}
