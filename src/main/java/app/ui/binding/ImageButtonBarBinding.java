/*
 * Gives typed access to a FrameLayout holding five required ImageButtons. The three-argument
 * inflate ends in bind. bind finds the five buttons by their ids, one after another. If any is
 * missing, bind leaves its labeled block and throws a NullPointerException carrying that id's
 * resource name. The constructor receives the buttons in lookup order and stores them in final
 * fields. Two of those fields have names that differ from the ids they come from.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.LayoutIds;
import app.resources.ResourceIds;

public final class ImageButtonBarBinding implements ViewBinding {
    private final FrameLayout rootView;

    public final ImageButton buttonOne;

    /**
     * Holds the view found under ResourceIds.buttonTwo, passed in as the constructor's buttonTwo
     * parameter.
     */
    public final ImageButton btnDownload;

    public final ImageButton buttonThree;

    /**
     * Holds the view found under ResourceIds.buttonFour, passed in as the constructor's buttonFour
     * parameter.
     */
    public final ImageButton btnRevert;

    public final ImageButton buttonFive;

    private ImageButtonBarBinding(FrameLayout rootView, ImageButton buttonOne, ImageButton buttonTwo,
            ImageButton buttonThree, ImageButton buttonFour, ImageButton buttonFive) {
        this.rootView = rootView;
        this.buttonOne = buttonOne;
        this.btnDownload = buttonTwo;
        this.buttonThree = buttonThree;
        this.btnRevert = buttonFour;
        this.buttonFive = buttonFive;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static ImageButtonBarBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false; a true attachToParent needs a non-null parent for the addView
        // that follows.
        View root = inflater.inflate(LayoutIds.imageButtonBar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each lookup must succeed before the next runs. For example, with buttons three and five both
     * absent, the error names ResourceIds.buttonThree.
     */
    public static ImageButtonBarBinding bind(View rootView) {
        // Breaking out of the block reports the id of the missing child view.
        int id;
        missingId: {
            id = ResourceIds.buttonOne;
            ImageButton buttonOne = ViewBindings.findChildViewById(rootView, id);
            if (buttonOne == null) {
                break missingId;
            }

            id = ResourceIds.buttonTwo;
            ImageButton buttonTwo = ViewBindings.findChildViewById(rootView, id);
            if (buttonTwo == null) {
                break missingId;
            }

            id = ResourceIds.buttonThree;
            ImageButton buttonThree = ViewBindings.findChildViewById(rootView, id);
            if (buttonThree == null) {
                break missingId;
            }

            id = ResourceIds.buttonFour;
            ImageButton buttonFour = ViewBindings.findChildViewById(rootView, id);
            if (buttonFour == null) {
                break missingId;
            }

            id = ResourceIds.buttonFive;
            ImageButton buttonFive = ViewBindings.findChildViewById(rootView, id);
            if (buttonFive == null) {
                break missingId;
            }

            // The root must be a FrameLayout; the cast happens only after all five buttons were
            // found.
            return new ImageButtonBarBinding((FrameLayout) rootView, buttonOne, buttonTwo,
                    buttonThree, buttonFour, buttonFive);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
