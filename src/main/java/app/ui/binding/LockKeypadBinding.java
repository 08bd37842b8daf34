/*
 * Binds a keypad layout with a ConstraintLayout root to thirteen NumberButton fields. inflate
 * builds the layout from DrawableIds.lockKeypad and hands its root to bind. bind fetches the
 * buttons by ID in a fixed order and throws at the first one it cannot find. Fields are filled by
 * each button's position in that order, not by the names of bind's local variables, so the lookup
 * order and the constructor's parameter order must change together.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.DrawableIds;
import app.resources.ResourceIds;

import com.alvato.vault.modules.lock.core.NumberButton;

public final class LockKeypadBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    /**
     * Receives the first button that bind finds.
     */
    public final NumberButton btnBackPage;

    public final NumberButton digitButton10;

    public final NumberButton digitButton11;

    public final NumberButton digitButton12;

    /**
     * Receives the thirteenth and last button in bind's lookup order.
     */
    public final NumberButton btnStealthMode;

    /**
     * Receives the second button in bind's lookup order.
     */
    public final NumberButton btnBackspace;

    public final NumberButton digitButton3;

    public final NumberButton digitButton4;

    public final NumberButton digitButton5;

    public final NumberButton digitButton6;

    public final NumberButton digitButton7;

    public final NumberButton digitButton8;

    public final NumberButton digitButton9;

    /**
     * The mapping is positional. Argument 1 goes to btnBackPage and argument 2 to btnBackspace.
     * Arguments 3 through 12 go to digitButton3 through digitButton12, and argument 13 goes to
     * btnStealthMode. Reordering either list without the other swaps buttons with no type error,
     * since every argument has the same type.
     */
    private LockKeypadBinding(ConstraintLayout constraintLayout, NumberButton numberButton, NumberButton numberButton2, NumberButton numberButton3, NumberButton numberButton4, NumberButton numberButton5, NumberButton numberButton6, NumberButton numberButton7, NumberButton numberButton8, NumberButton numberButton9, NumberButton numberButton10, NumberButton numberButton11, NumberButton numberButton12, NumberButton numberButton13) {
        this.rootView = constraintLayout;
        this.btnBackPage = numberButton;
        this.btnBackspace = numberButton2;
        this.digitButton3 = numberButton3;
        this.digitButton4 = numberButton4;
        this.digitButton5 = numberButton5;
        this.digitButton6 = numberButton6;
        this.digitButton7 = numberButton7;
        this.digitButton8 = numberButton8;
        this.digitButton9 = numberButton9;
        this.digitButton10 = numberButton10;
        this.digitButton11 = numberButton11;
        this.digitButton12 = numberButton12;
        this.btnStealthMode = numberButton13;
    }

    /**
     * Each lookup runs only if the previous one succeeded, so a call reports at most one missing
     * ID. For example, if the first and fifth IDs are both absent, only the first is named. id
     * keeps the value of the failed lookup for the message.
     */
    public static LockKeypadBinding bind(View view2) {
        int id = ResourceIds.resId2131362022;
        // The local names count lookups: digitButton1 here becomes btnBackPage and digitButton2
        // becomes btnBackspace, while digitButton3 onward match the fields of the same name.
        NumberButton digitButton1 = (NumberButton) ViewBindings.findChildViewById(view2, id);
        if (digitButton1 != null) {
            id = ResourceIds.resId2131362023;
            NumberButton digitButton2 = (NumberButton) ViewBindings.findChildViewById(view2, id);
            if (digitButton2 != null) {
                id = ResourceIds.resId2131362056;
                NumberButton digitButton3 = (NumberButton) ViewBindings.findChildViewById(view2, id);
                if (digitButton3 != null) {
                    id = ResourceIds.resId2131362057;
                    NumberButton digitButton4 = (NumberButton) ViewBindings.findChildViewById(view2, id);
                    if (digitButton4 != null) {
                        id = ResourceIds.resId2131362058;
                        NumberButton digitButton5 = (NumberButton) ViewBindings.findChildViewById(view2, id);
                        if (digitButton5 != null) {
                            id = ResourceIds.resId2131362059;
                            NumberButton digitButton6 = (NumberButton) ViewBindings.findChildViewById(view2, id);
                            if (digitButton6 != null) {
                                id = ResourceIds.resId2131362060;
                                NumberButton digitButton7 = (NumberButton) ViewBindings.findChildViewById(view2, id);
                                if (digitButton7 != null) {
                                    id = ResourceIds.resId2131362061;
                                    NumberButton digitButton8 = (NumberButton) ViewBindings.findChildViewById(view2, id);
                                    if (digitButton8 != null) {
                                        id = ResourceIds.resId2131362062;
                                        NumberButton digitButton9 = (NumberButton) ViewBindings.findChildViewById(view2, id);
                                        if (digitButton9 != null) {
                                            id = ResourceIds.resId2131362063;
                                            NumberButton digitButton10 = (NumberButton) ViewBindings.findChildViewById(view2, id);
                                            if (digitButton10 != null) {
                                                id = ResourceIds.resId2131362064;
                                                NumberButton digitButton11 = (NumberButton) ViewBindings.findChildViewById(view2, id);
                                                if (digitButton11 != null) {
                                                    id = ResourceIds.resId2131362065;
                                                    NumberButton digitButton12 = (NumberButton) ViewBindings.findChildViewById(view2, id);
                                                    if (digitButton12 != null) {
                                                        id = ResourceIds.resId2131362075;
                                                        NumberButton digitButton13 = (NumberButton) ViewBindings.findChildViewById(view2, id);
                                                        if (digitButton13 != null) {
                                                            // The root is cast only here, after every one of the
                                                            // thirteen buttons has been found.
                                                            return new LockKeypadBinding((ConstraintLayout) view2, digitButton1, digitButton2, digitButton3, digitButton4, digitButton5, digitButton6, digitButton7, digitButton8, digitButton9, digitButton10, digitButton11, digitButton12, digitButton13);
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
            }
        }
        // The message is built from the resource name of the ID whose lookup returned null;
        // getResourceName requires that ID to exist in the view's resources.
        throw new NullPointerException("Missing required view with ID: ".concat(view2.getResources().getResourceName(id)));
    }

    /**
     * The keypad is inflated with attachToRoot false and added to the parent only when z is true,
     * so bind always receives the keypad root rather than the parent. If z is true and the parent
     * is null, addView throws.
     */
    public static LockKeypadBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(DrawableIds.lockKeypad, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    /**
     * Returns the ConstraintLayout that was passed to bind.
     */
    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
