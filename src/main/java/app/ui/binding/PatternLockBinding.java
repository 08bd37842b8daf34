/*
 * Binds the patternLock layout, whose root is a CoordinatorLayout, to a PatternBoardView, a
 * Toolbar and a TextView. The one-argument inflate delegates with a null parent and no attach. The
 * three-argument inflate inflates the layout, optionally adds the root to parent, and passes it to
 * bind. bind resolves the three children or throws naming the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.LayoutIds;
import app.resources.ResourceIds;

import com.alvato.vault.modules.lock.core.PatternBoardView;

public final class PatternLockBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final PatternBoardView patternBoard;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView textView;

  private PatternLockBinding(@NonNull CoordinatorLayout rootView,
      @NonNull PatternBoardView patternBoard, @NonNull Toolbar toolbar,
      @NonNull TextView textView) {
    this.rootView = rootView;
    this.patternBoard = patternBoard;
    this.toolbar = toolbar;
    this.textView = textView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PatternLockBinding inflate(@NonNull LayoutInflater inflater) {
    // With parent null, the inflated root gets no layout params from a parent. Passing
    // attachToParent false means parent.addView is never called on null.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PatternLockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.patternLock, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PatternLockBinding bind(@NonNull View rootView) {
    // Each lookup that fails jumps out with the id of the missing view.
    int id;
    missingId:
    {
      // Lookup order is board, toolbar, text. If both the board and the toolbar are missing, the
      // exception names patternBoard.
      id = ResourceIds.patternBoard;
      PatternBoardView patternBoard = ViewBindings.findChildViewById(rootView, id);
      if (patternBoard == null) {
        break missingId;
      }

      id = ResourceIds.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = ResourceIds.patternText;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // A root that is not a CoordinatorLayout throws ClassCastException here, after the three
      // children were already found.
      return new PatternLockBinding((CoordinatorLayout) rootView, patternBoard, toolbar, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
