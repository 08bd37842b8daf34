/*
 * Binds a FrameLayout search bar made of an image button and a text field. bind finds searchButton
 * and then searchInput, throwing on the first one missing, and inflate creates the bar and
 * delegates to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.LayoutIds;
import app.resources.ResourceIds;

/**
 * SearchBarBinding（搜索栏） Layout 文件的视图绑定类
 */
public final class SearchBarBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    /**
     * Holds the ImageButton found under searchButton.
     */
    @NonNull
    public final ImageButton btnClear;

    /**
     * Holds the EditText found under searchInput.
     */
    @NonNull
    public final EditText edtWebText;

    private SearchBarBinding(@NonNull FrameLayout rootView, @NonNull ImageButton button,
            @NonNull EditText input) {
        this.rootView = rootView;
        this.btnClear = button;
        this.edtWebText = input;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SearchBarBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        missingId: {
            id = ResourceIds.searchButton;
            ImageButton button = ViewBindings.findChildViewById(rootView, id);
            if (button == null) {
                break missingId;
            }

            id = ResourceIds.searchInput;
            EditText input = ViewBindings.findChildViewById(rootView, id);
            if (input == null) {
                break missingId;
            }

            // The root must be a FrameLayout, or this cast throws ClassCastException.
            return new SearchBarBinding((FrameLayout) rootView, button, input);
        }
        // id is searchButton if the button was missing, otherwise searchInput.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static SearchBarBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates unattached so bind gets the bar itself; a true attachToParent requires a
        // non-null parent.
        View root = inflater.inflate(LayoutIds.searchBar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
