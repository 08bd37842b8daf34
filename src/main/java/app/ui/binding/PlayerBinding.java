/*
 * Binds the player layout: a FrameLayout root holding an inner FrameLayout, an ExoPlayer
 * PlayerView, a ProgressBar, a Toolbar and a top FrameLayout. inflate builds the tree and passes
 * its root to bind. bind searches for the five children in order. It returns a fully populated
 * instance or throws, naming the first ID it could not find.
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

import com.google.android.exoplayer2.ui.PlayerView;

import app.resources.LayoutIds;
import app.resources.ViewIds;

/**
 * 表示播放器显示视图布局资源的综合类。
 */
public final class PlayerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Found under ViewIds.container, the same ID constant CollapsibleListBinding binds as
   * emptyLayout. Lookups search only inside this binding's root, so the match comes from this
   * tree.
   */
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final PlayerView exoPlayerView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final FrameLayout topContainer;

  private PlayerBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout container,
      @NonNull PlayerView exoPlayerView, @NonNull ProgressBar progressBar,
      @NonNull Toolbar toolbar, @NonNull FrameLayout topContainer) {
    this.rootView = rootView;
    this.container = container;
    this.exoPlayerView = exoPlayerView;
    this.progressBar = progressBar;
    this.toolbar = toolbar;
    this.topContainer = topContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated without attaching so that addView below is the only attach step. That step runs
    // only when attachToParent is true, and then parent must be non-null.
    View root = inflater.inflate(LayoutIds.player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerBinding bind(@NonNull View rootView) {
    // 逐个查找必需的子视图，缺少任何一个时抛出异常。
    int id;
    // id always holds the ID of the current lookup. A break therefore carries it to the error
    // path; for example, a missing progressBar leaves id at ViewIds.progressBar.
    missingId: {
      id = ViewIds.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = ViewIds.exoPlayerView;
      PlayerView exoPlayerView = ViewBindings.findChildViewById(rootView, id);
      if (exoPlayerView == null) {
        break missingId;
      }

      id = ViewIds.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = ViewIds.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = ViewIds.topContainer;
      FrameLayout topContainer = ViewBindings.findChildViewById(rootView, id);
      if (topContainer == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a FrameLayout.
      return new PlayerBinding((FrameLayout) rootView, container, exoPlayerView, progressBar,
          toolbar, topContainer);
    }
    // Reports the missing child by its full resource name, for example a "package:id/entry"
    // string.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
