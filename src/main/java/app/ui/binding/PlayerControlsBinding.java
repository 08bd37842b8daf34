/*
 * Gives typed access to a row of player controls whose LinearLayout root holds five image buttons,
 * a DefaultTimeBar from ExoPlayer's UI library and a position text. inflate builds the tree from
 * DrawableIds.playerControls and passes it to bind, which looks up the seven children in a fixed
 * order and only then builds the binding. No parentless inflate overload exists, so callers always
 * pass the parent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.exoplayer2.ui.DefaultTimeBar;

import app.resources.DrawableIds;
import app.resources.ResourceIds;

public final class PlayerControlsBinding implements ViewBinding {
  private final LinearLayout rootView;

  /**
   * The five button fields map in order to ResourceIds.firstPlayerButton through
   * ResourceIds.fifthPlayerButton.
   */
  public final ImageButton firstButton;

  public final ImageButton secondButton;

  public final ImageButton thirdButton;

  public final ImageButton fourthButton;

  public final ImageButton fifthButton;

  /**
   * Holds the view found under ResourceIds.timeBar; it must be a DefaultTimeBar, or the assignment
   * in bind fails with ClassCastException.
   */
  public final DefaultTimeBar timeBar;

  public final TextView positionText;

  private PlayerControlsBinding(LinearLayout rootView, ImageButton firstButton,
      ImageButton secondButton, ImageButton thirdButton, ImageButton fourthButton,
      ImageButton fifthButton, DefaultTimeBar timeBar, TextView positionText) {
    this.rootView = rootView;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.thirdButton = thirdButton;
    this.fourthButton = fourthButton;
    this.fifthButton = fifthButton;
    this.timeBar = timeBar;
    this.positionText = positionText;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static PlayerControlsBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Attaching to parent is deferred to the next lines so the inflater only uses parent for
    // layout params.
    View root = inflater.inflate(DrawableIds.playerControls, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PlayerControlsBinding bind(View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // Each step sets id first, so on a break id names the missing view; with buttons three and
    // four both absent, the third button's ID is reported.
    missingId: {
      id = ResourceIds.firstPlayerButton;
      ImageButton firstButton = ViewBindings.findChildViewById(rootView, id);
      if (firstButton == null) {
        break missingId;
      }

      id = ResourceIds.secondPlayerButton;
      ImageButton secondButton = ViewBindings.findChildViewById(rootView, id);
      if (secondButton == null) {
        break missingId;
      }

      id = ResourceIds.thirdPlayerButton;
      ImageButton thirdButton = ViewBindings.findChildViewById(rootView, id);
      if (thirdButton == null) {
        break missingId;
      }

      id = ResourceIds.fourthPlayerButton;
      ImageButton fourthButton = ViewBindings.findChildViewById(rootView, id);
      if (fourthButton == null) {
        break missingId;
      }

      id = ResourceIds.fifthPlayerButton;
      ImageButton fifthButton = ViewBindings.findChildViewById(rootView, id);
      if (fifthButton == null) {
        break missingId;
      }

      id = ResourceIds.timeBar;
      DefaultTimeBar timeBar = ViewBindings.findChildViewById(rootView, id);
      if (timeBar == null) {
        break missingId;
      }

      id = ResourceIds.positionText;
      TextView positionText = ViewBindings.findChildViewById(rootView, id);
      if (positionText == null) {
        break missingId;
      }

      // The root cast runs last and fails with ClassCastException if the root is not a
      // LinearLayout.
      return new PlayerControlsBinding((LinearLayout) rootView, firstButton, secondButton, thirdButton, fourthButton, fifthButton, timeBar, positionText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
