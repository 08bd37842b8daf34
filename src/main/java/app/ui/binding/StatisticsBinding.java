/*
 * Binds thirteen required views under a LinearLayout root: three ImageViews, three
 * ConstraintLayout rows and seven TextViews. It offers only bind and no inflate, so callers must
 * inflate the layout themselves or pass a view they already hold. Lookups run icons, then rows,
 * then values. The first absent ID aborts with an exception before any binding exists.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.ResourceIds;

public final class StatisticsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView firstIcon;

    @NonNull
    public final ImageView secondIcon;

    @NonNull
    public final ImageView thirdIcon;

    @NonNull
    public final ConstraintLayout firstRow;

    @NonNull
    public final ConstraintLayout secondRow;

    @NonNull
    public final ConstraintLayout thirdRow;

    @NonNull
    public final TextView firstValue;

    @NonNull
    public final TextView secondValue;

    @NonNull
    public final TextView thirdValue;

    @NonNull
    public final TextView fourthValue;

    @NonNull
    public final TextView fifthValue;

    @NonNull
    public final TextView sixthValue;

    @NonNull
    public final TextView seventhValue;

    /**
     * There are fourteen parameters with long runs of the same type. bind passes them in the order
     * icons, rows, values, and reordering within a run would compile while wiring the wrong view
     * to a field.
     */
    private StatisticsBinding(@NonNull LinearLayout rootView, @NonNull ImageView firstIcon,
            @NonNull ImageView secondIcon, @NonNull ImageView thirdIcon,
            @NonNull ConstraintLayout firstRow, @NonNull ConstraintLayout secondRow,
            @NonNull ConstraintLayout thirdRow, @NonNull TextView firstValue,
            @NonNull TextView secondValue, @NonNull TextView thirdValue,
            @NonNull TextView fourthValue, @NonNull TextView fifthValue,
            @NonNull TextView sixthValue, @NonNull TextView seventhValue) {
        this.rootView = rootView;
        this.firstIcon = firstIcon;
        this.secondIcon = secondIcon;
        this.thirdIcon = thirdIcon;
        this.firstRow = firstRow;
        this.secondRow = secondRow;
        this.thirdRow = thirdRow;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
        this.thirdValue = thirdValue;
        this.fourthValue = fourthValue;
        this.fifthValue = fifthValue;
        this.sixthValue = sixthValue;
        this.seventhValue = seventhValue;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // Returns the root that was passed to bind, held by reference in the rootView field.
        return rootView;
    }

    @NonNull
    public static StatisticsBinding bind(@NonNull View rootView) {
        // Stops at the first missing view and reports its resource name.
        int id;
        // The block runs thirteen lookups, and each null breaks out with id set to that lookup's
        // ID. If the first six succeed and statsFirstValue is absent, the block is left at the
        // seventh step and the message names statsFirstValue.
        missingId: {
            id = ResourceIds.statsFirstIcon;
            // If a view with this ID exists but is not an ImageView, the implicit cast of the
            // generic result throws ClassCastException here instead of reporting a missing view.
            ImageView firstIcon = ViewBindings.findChildViewById(rootView, id);
            if (firstIcon == null) {
                break missingId;
            }

            id = ResourceIds.statsSecondIcon;
            ImageView secondIcon = ViewBindings.findChildViewById(rootView, id);
            if (secondIcon == null) {
                break missingId;
            }

            id = ResourceIds.statsThirdIcon;
            ImageView thirdIcon = ViewBindings.findChildViewById(rootView, id);
            if (thirdIcon == null) {
                break missingId;
            }

            id = ResourceIds.statsFirstRow;
            // Rows must be ConstraintLayout instances, so a row of another layout type fails at
            // this assignment even though its ID exists.
            ConstraintLayout firstRow = ViewBindings.findChildViewById(rootView, id);
            if (firstRow == null) {
                break missingId;
            }

            id = ResourceIds.statsSecondRow;
            ConstraintLayout secondRow = ViewBindings.findChildViewById(rootView, id);
            if (secondRow == null) {
                break missingId;
            }

            id = ResourceIds.statsThirdRow;
            ConstraintLayout thirdRow = ViewBindings.findChildViewById(rootView, id);
            if (thirdRow == null) {
                break missingId;
            }

            id = ResourceIds.statsFirstValue;
            // From here the seven values are read in order, and each must be a TextView or a
            // subclass of it.
            TextView firstValue = ViewBindings.findChildViewById(rootView, id);
            if (firstValue == null) {
                break missingId;
            }

            id = ResourceIds.statsSecondValue;
            TextView secondValue = ViewBindings.findChildViewById(rootView, id);
            if (secondValue == null) {
                break missingId;
            }

            id = ResourceIds.statsThirdValue;
            TextView thirdValue = ViewBindings.findChildViewById(rootView, id);
            if (thirdValue == null) {
                break missingId;
            }

            id = ResourceIds.statsFourthValue;
            TextView fourthValue = ViewBindings.findChildViewById(rootView, id);
            if (fourthValue == null) {
                break missingId;
            }

            id = ResourceIds.statsFifthValue;
            TextView fifthValue = ViewBindings.findChildViewById(rootView, id);
            if (fifthValue == null) {
                break missingId;
            }

            id = ResourceIds.statsSixthValue;
            TextView sixthValue = ViewBindings.findChildViewById(rootView, id);
            if (sixthValue == null) {
                break missingId;
            }

            id = ResourceIds.statsSeventhValue;
            TextView seventhValue = ViewBindings.findChildViewById(rootView, id);
            if (seventhValue == null) {
                break missingId;
            }

            // Only now is rootView cast, so a root that is not a LinearLayout still fails here
            // even when it contains all thirteen children.
            return new StatisticsBinding((LinearLayout) rootView, firstIcon, secondIcon, thirdIcon,
                    firstRow, secondRow, thirdRow, firstValue, secondValue, thirdValue, fourthValue,
                    fifthValue, sixthValue, seventhValue);
        }
        // getResourceName throws Resources.NotFoundException when the ID is not a known resource,
        // and in that case that exception replaces the missing-view message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
