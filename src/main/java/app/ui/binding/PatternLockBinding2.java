/*
 * Exposes twelve child views found by resource ID, plus an overlay field that is the root itself,
 * all held in final fields set once. inflate reads the layout from R.layout.pattern_lock_2 while
 * the child IDs still come from ResourceIds, then delegates to bind. bind resolves the children in
 * a fixed order that differs from the field order. It throws, naming the first missing ID, before
 * any binding is created.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvato.vault.R;
import app.resources.ResourceIds;

import com.alvato.vault.modules.lock.api.BoardGuardView;
import com.alvato.vault.modules.lock.api.LockToolbar;
import com.alvato.vault.modules.lock.core.PatternBoardView;

public final class PatternLockBinding2 implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    /**
     * This is the same object as rootView: bind assigns the cast root here, so overlay and
     * getRoot() refer to one FrameLayout.
     */
    @NonNull
    public final FrameLayout overlay;

    @NonNull
    public final LinearLayout header;

    @NonNull
    public final MotionLayout motionLayout;

    /**
     * Typed as a plain View, so bind accepts any view class found under this ID.
     */
    @NonNull
    public final View divider;

    @NonNull
    public final FrameLayout contentContainer;

    @NonNull
    public final BoardGuardView guardView;

    @NonNull
    public final PatternBoardView patternBoard;

    /**
     * Found under ResourceIds.toolbarLayout, and the view there must be a LockToolbar or the
     * assignment in bind throws ClassCastException.
     */
    @NonNull
    public final LockToolbar toolbar;

    @NonNull
    public final ImageView firstIcon;

    @NonNull
    public final ImageView secondIcon;

    @NonNull
    public final ImageView thirdIcon;

    @NonNull
    public final Guideline startGuide;

    @NonNull
    public final Guideline endGuide;

    /**
     * Parameter order follows bind's lookup order, not the field declaration order. Swapping two
     * arguments of the same type, such as the three ImageViews or the two Guidelines, would
     * compile and wire the wrong view to a field.
     */
    private PatternLockBinding2(@NonNull FrameLayout rootView, @NonNull LinearLayout header,
            @NonNull View divider, @NonNull BoardGuardView guardView,
            @NonNull PatternBoardView patternBoard, @NonNull FrameLayout overlay,
            @NonNull Guideline startGuide, @NonNull Guideline endGuide,
            @NonNull ImageView firstIcon, @NonNull ImageView secondIcon,
            @NonNull ImageView thirdIcon, @NonNull MotionLayout motionLayout,
            @NonNull FrameLayout contentContainer, @NonNull LockToolbar toolbar) {
        this.rootView = rootView;
        this.header = header;
        this.divider = divider;
        this.guardView = guardView;
        this.patternBoard = patternBoard;
        this.overlay = overlay;
        this.startGuide = startGuide;
        this.endGuide = endGuide;
        this.firstIcon = firstIcon;
        this.secondIcon = secondIcon;
        this.thirdIcon = thirdIcon;
        this.motionLayout = motionLayout;
        this.contentContainer = contentContainer;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PatternLockBinding2 inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.pattern_lock_2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PatternLockBinding2 bind(@NonNull View rootView) {
        // Stops at the first missing view and reports its resource name.
        int id;
        // The twelve lookups run in sequence, and the first null breaks out with id naming it. For
        // example, with header present but divider absent, id is ResourceIds.patternDivider when
        // the block is left.
        missingId: {
            id = ResourceIds.patternHeader;
            LinearLayout header = ViewBindings.findChildViewById(rootView, id);
            if (header == null) {
                break missingId;
            }

            id = ResourceIds.patternDivider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = ResourceIds.boardGuard;
            BoardGuardView guardView = ViewBindings.findChildViewById(rootView, id);
            if (guardView == null) {
                break missingId;
            }

            id = ResourceIds.patternBoard;
            PatternBoardView patternBoard = ViewBindings.findChildViewById(rootView, id);
            if (patternBoard == null) {
                break missingId;
            }

            // No lookup happens here: overlay is the root itself, so this step cannot fail and
            // leaves id unchanged. The same cast is repeated at the return.
            FrameLayout overlay = (FrameLayout) rootView;

            id = ResourceIds.patternStartGuide;
            Guideline startGuide = ViewBindings.findChildViewById(rootView, id);
            if (startGuide == null) {
                break missingId;
            }

            id = ResourceIds.patternEndGuide;
            Guideline endGuide = ViewBindings.findChildViewById(rootView, id);
            if (endGuide == null) {
                break missingId;
            }

            id = ResourceIds.patternFirstIcon;
            ImageView firstIcon = ViewBindings.findChildViewById(rootView, id);
            if (firstIcon == null) {
                break missingId;
            }

            id = ResourceIds.patternSecondIcon;
            ImageView secondIcon = ViewBindings.findChildViewById(rootView, id);
            if (secondIcon == null) {
                break missingId;
            }

            id = ResourceIds.patternThirdIcon;
            ImageView thirdIcon = ViewBindings.findChildViewById(rootView, id);
            if (thirdIcon == null) {
                break missingId;
            }

            id = ResourceIds.motionLayout;
            MotionLayout motionLayout = ViewBindings.findChildViewById(rootView, id);
            if (motionLayout == null) {
                break missingId;
            }

            id = ResourceIds.patternContent;
            FrameLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
            if (contentContainer == null) {
                break missingId;
            }

            id = ResourceIds.toolbarLayout;
            LockToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // Every reference passed here is non-null, because each null case broke out of the
            // block above.
            return new PatternLockBinding2((FrameLayout) rootView, header, divider, guardView,
                    patternBoard, overlay, startGuide, endGuide, firstIcon, secondIcon, thirdIcon,
                    motionLayout, contentContainer, toolbar);
        }
        // getResourceName throws Resources.NotFoundException for an ID unknown to these resources,
        // and that exception then replaces the missing-view one.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
