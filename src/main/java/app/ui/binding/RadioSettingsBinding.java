/*
 * Exposes the radio settings layout, a LinearLayout root with a RadioGroup, five radio buttons and
 * three labels, through typed fields. inflate inflates the layout and passes its root to bind,
 * which finds all nine children by id and throws on the first missing one. The radio fields are
 * numbered first to fifth while their ids carry other names, so bind holds the mapping:
 * defaultRadio, nameAscRadio, timeDescRadio, sizeDescRadio and sizeAscRadio, in that order.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.DrawableIds;
import app.resources.ResourceIds;

public final class RadioSettingsBinding implements ViewBinding {
    private final LinearLayout rootView;

    /**
     * Found under ResourceIds.defaultRadio; bind looks it up before the group itself.
     */
    public final RadioButton firstRadio;

    public final RadioGroup radioGroup;

    public final RadioButton secondRadio;

    public final RadioButton thirdRadio;

    public final RadioButton fourthRadio;

    public final RadioButton fifthRadio;

    public final TextView firstLabel;

    public final TextView secondLabel;

    public final TextView thirdLabel;

    /**
     * Parameter order matches the lookup order in bind, with the group second, between the first
     * and second radio.
     */
    private RadioSettingsBinding(LinearLayout rootView,
                                 RadioButton firstRadio,
                                 RadioGroup radioGroup,
                                 RadioButton secondRadio,
                                 RadioButton thirdRadio,
                                 RadioButton fourthRadio,
                                 RadioButton fifthRadio,
                                 TextView firstLabel,
                                 TextView secondLabel,
                                 TextView thirdLabel) {
        this.rootView = rootView;
        this.firstRadio = firstRadio;
        this.radioGroup = radioGroup;
        this.secondRadio = secondRadio;
        this.thirdRadio = thirdRadio;
        this.fourthRadio = fourthRadio;
        this.fifthRadio = fifthRadio;
        this.firstLabel = firstLabel;
        this.secondLabel = secondLabel;
        this.thirdLabel = thirdLabel;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RadioSettingsBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent, final boolean attachToParent) {
        // Inflated against parent without attaching, which lets parent supply layout params; the
        // explicit addView below does the attaching.
        final View root = inflater.inflate(DrawableIds.radioSettingsLayout, parent, false);
        if (attachToParent) {
            // parent may be null only when attachToParent is false; otherwise addView throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RadioSettingsBinding bind(@NonNull final View rootView) {
        // Each lookup stores its id first so the error can name the first missing view.
        int id;
        // Nine lookups: the first radio, the group, four more radios, then three labels; the first
        // null result breaks out with id still set to that lookup.
        missingId: {
            id = ResourceIds.defaultRadio;
            RadioButton firstRadio = ViewBindings.findChildViewById(rootView, id);
            if (firstRadio == null) {
                break missingId;
            }

            id = ResourceIds.radioGroup;
            RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
            if (radioGroup == null) {
                break missingId;
            }

            id = ResourceIds.nameAscRadio;
            RadioButton secondRadio = ViewBindings.findChildViewById(rootView, id);
            if (secondRadio == null) {
                break missingId;
            }

            id = ResourceIds.timeDescRadio;
            RadioButton thirdRadio = ViewBindings.findChildViewById(rootView, id);
            if (thirdRadio == null) {
                break missingId;
            }

            id = ResourceIds.sizeDescRadio;
            RadioButton fourthRadio = ViewBindings.findChildViewById(rootView, id);
            if (fourthRadio == null) {
                break missingId;
            }

            id = ResourceIds.sizeAscRadio;
            RadioButton fifthRadio = ViewBindings.findChildViewById(rootView, id);
            if (fifthRadio == null) {
                break missingId;
            }

            // Labels are found under radioFirstLabel to radioThirdLabel and kept in fields of
            // matching order.
            id = ResourceIds.radioFirstLabel;
            TextView firstLabel = ViewBindings.findChildViewById(rootView, id);
            if (firstLabel == null) {
                break missingId;
            }

            id = ResourceIds.radioSecondLabel;
            TextView secondLabel = ViewBindings.findChildViewById(rootView, id);
            if (secondLabel == null) {
                break missingId;
            }

            id = ResourceIds.radioThirdLabel;
            TextView thirdLabel = ViewBindings.findChildViewById(rootView, id);
            if (thirdLabel == null) {
                break missingId;
            }

            // All nine views exist at this point; the root must be a LinearLayout or the cast
            // throws.
            return new RadioSettingsBinding((LinearLayout) rootView, firstRadio, radioGroup, secondRadio,
                    thirdRadio, fourthRadio, fifthRadio, firstLabel, secondLabel, thirdLabel);
        }
        // For example, a layout lacking only the group reports the radioGroup resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
