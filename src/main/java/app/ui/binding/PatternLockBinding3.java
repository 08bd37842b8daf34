/*
 * Binds the fragment_pattern_lock layout, a CoordinatorLayout root holding a PatternBoardView, a
 * Toolbar and a TextView. Both inflate overloads end in bind, which finds the three ids in the
 * order patternBoard, toolbar, hintText. bind throws on the first absent id and otherwise returns
 * an object whose fields point at the found views.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvato.vault.R;

import com.alvato.vault.modules.lock.core.PatternBoardView;

public final class PatternLockBinding3 implements ViewBinding {
    /**
     * Cast from the view given to bind and returned by getRoot.
     */
    private final CoordinatorLayout rootView;

    public final TextView hintText;

    public final PatternBoardView patternBoard;

    public final Toolbar toolbar;

    private PatternLockBinding3(CoordinatorLayout rootView, PatternBoardView patternBoard,
            Toolbar toolbar, TextView hintText) {
        this.rootView = rootView;
        this.patternBoard = patternBoard;
        this.toolbar = toolbar;
        this.hintText = hintText;
    }

    @Override
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    public static PatternLockBinding3 inflate(LayoutInflater inflater) {
        // Inflates without a parent, so the caller attaches getRoot() wherever the view is needed.
        return inflate(inflater, null, false);
    }

    public static PatternLockBinding3 inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflated detached; attachToParent true needs a non-null parent because addView is called
        // on it directly.
        View root = inflater.inflate(R.layout.fragment_pattern_lock, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static PatternLockBinding3 bind(View rootView) {
        int id;
        // One check per view; reaching the end of this block without a break is the only path that
        // builds the binding.
        missingId: {
            id = R.id.patternBoard;
            PatternBoardView patternBoard = ViewBindings.findChildViewById(rootView, id);
            if (patternBoard == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.hintText;
            TextView hintText = ViewBindings.findChildViewById(rootView, id);
            if (hintText == null) {
                break missingId;
            }

            // The cast requires the root to be a CoordinatorLayout, otherwise ClassCastException
            // is thrown here.
            return new PatternLockBinding3((CoordinatorLayout) rootView, patternBoard, toolbar,
                    hintText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // If patternBoard is missing, the first check breaks with id still R.id.patternBoard, so
        // the message names that view and toolbar and hintText are never looked up.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
