/*
 * Binds a player screen rooted in a FrameLayout to a styled media player view, a progress bar, a
 * toolbar and an overlay FrameLayout, and reuses the root as contentContainer. inflate inflates
 * the layout unattached, adds it to the parent only when asked, and hands the root to bind. bind
 * checks the four children in a fixed order and throws on the first one missing, naming its
 * resource.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.exoplayer2.ui.StyledPlayerView;

import app.resources.ResourceIds;
import app.resources.DrawableIds;

public final class PlayerScreenBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Not looked up by ID: bind sets it to the root itself, so it and getRoot return the same
   * FrameLayout.
   */
  @NonNull
  public final FrameLayout contentContainer;

  @NonNull
  public final StyledPlayerView playerView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final FrameLayout overlayContainer;

  private PlayerScreenBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout contentContainer, @NonNull StyledPlayerView playerView,
      @NonNull ProgressBar progressBar, @NonNull Toolbar toolbar,
      @NonNull FrameLayout overlayContainer) {
    this.rootView = rootView;
    this.contentContainer = contentContainer;
    this.playerView = playerView;
    this.progressBar = progressBar;
    this.toolbar = toolbar;
    this.overlayContainer = overlayContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the call returns the player root itself; the parent, if any, only
    // supplies layout parameters until the optional addView.
    View root = inflater.inflate(DrawableIds.playerScreen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerScreenBinding bind(@NonNull View rootView) {
    // The cast runs before the lookups, so a root that is not a FrameLayout fails here with
    // ClassCastException before any child is checked.
    FrameLayout contentContainer = (FrameLayout) rootView;
    int id;
    missingId: {
      id = ResourceIds.playerView;
      StyledPlayerView playerView = (StyledPlayerView) ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = ResourceIds.progressBar;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = ResourceIds.toolbar;
      Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // overlayContainer is a separate FrameLayout found by ID, distinct from contentContainer,
      // which is the root.
      id = ResourceIds.overlayContainer;
      FrameLayout overlayContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (overlayContainer == null) {
        break missingId;
      }

      return new PlayerScreenBinding((FrameLayout) rootView, contentContainer, playerView,
          progressBar, toolbar, overlayContainer);
    }
    // Only a break reaches this; for example, a missing progress bar leaves id as
    // ResourceIds.progressBar, whose name ends up in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
