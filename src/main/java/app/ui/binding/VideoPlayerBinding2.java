/*
 * Binds a video preview layout with a FrameLayout root to two image views, a player view, a
 * progress bar and a sector progress view. inflate inflates the video_preview layout from the
 * app's R class and passes the root to bind, which looks up five child IDs in order and either
 * builds the binding or throws a NullPointerException naming the first missing ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.DrawableIds;
import app.resources.ResourceIds;

import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.alvato.vault.widget.common.SectorProgressView;

public final class VideoPlayerBinding2 implements ViewBinding {
  private final FrameLayout rootView;

  /**
   * Filled from the view under ResourceIds.coverImage.
   */
  public final ImageView coverView;

  public final StyledPlayerView playerView;

  public final ProgressBar progressBar;

  /**
   * Filled from the view under ResourceIds.sectorProgress.
   */
  public final SectorProgressView progressView;

  /**
   * Filled from the view under ResourceIds.thumbnail.
   */
  public final ImageView operateView;

  private VideoPlayerBinding2(FrameLayout rootView, ImageView coverImage,
      StyledPlayerView playerView, ProgressBar progressBar, SectorProgressView sectorProgress,
      ImageView thumbnail) {
    this.rootView = rootView;
    this.coverView = coverImage;
    this.playerView = playerView;
    this.progressBar = progressBar;
    this.progressView = sectorProgress;
    this.operateView = thumbnail;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static VideoPlayerBinding2 inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Takes the layout from R.layout.video_preview rather than a DrawableIds entry; attachToParent
    // true needs a non-null parent for addView.
    View root = inflater.inflate(com.alvato.vault.R.layout.video_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static VideoPlayerBinding2 bind(View rootView) {
    // Looks up each required child in order and reports the first one missing.
    int id;
    // Lookups run cover, thumbnail, player, progress bar, sector progress, so with several views
    // missing the earliest in that order is the one reported.
    missingId: {
      id = ResourceIds.coverImage;
      ImageView coverImage = ViewBindings.findChildViewById(rootView, id);
      if (coverImage == null) {
        break missingId;
      }

      id = ResourceIds.thumbnail;
      ImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      id = ResourceIds.playerView;
      StyledPlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = ResourceIds.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = ResourceIds.sectorProgress;
      SectorProgressView sectorProgress = ViewBindings.findChildViewById(rootView, id);
      if (sectorProgress == null) {
        break missingId;
      }

      // Argument order differs from the lookup order; the constructor maps thumbnail to
      // operateView and sectorProgress to progressView.
      return new VideoPlayerBinding2((FrameLayout) rootView, coverImage, playerView, progressBar,
          sectorProgress, thumbnail);
    }
    // Reached only on a failed lookup, with id naming the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
