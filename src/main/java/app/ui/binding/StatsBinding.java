/*
 * Gives typed access to the view_album_status layout: a ConstraintLayout root with three
 * TextViews. inflate builds the tree and hands it to bind. bind looks up the name view, then the
 * size view, then the videos view, and throws for the first one that is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.LayoutIds;
import app.resources.ViewIds;

/**
 * 表示视图布局资源的综合类，用于显示统计信息。
 */
public final class StatsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView nameView;

  /**
   * Found under ViewIds.albumSizeView. InfoBinding's sizeView uses ViewIds.infoSizeView instead.
   */
  @NonNull
  public final TextView sizeView;

  @NonNull
  public final TextView videosView;

  private StatsBinding(@NonNull ConstraintLayout rootView, @NonNull TextView nameView,
      @NonNull TextView sizeView, @NonNull TextView videosView) {
    this.rootView = rootView;
    this.nameView = nameView;
    this.sizeView = sizeView;
    this.videosView = videosView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StatsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated detached, with parent used only for layout params. A true attachToParent then
    // requires a non-null parent.
    View root = inflater.inflate(LayoutIds.view_album_status, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StatsBinding bind(@NonNull View rootView) {
    // 逐个查找必需的子视图，缺少任何一个时抛出异常。
    int id;
    // If nameView is found but the size view is not, id is left at ViewIds.albumSizeView, and
    // videosView is never searched.
    missingId: {
      id = ViewIds.nameView;
      TextView nameView = ViewBindings.findChildViewById(rootView, id);
      if (nameView == null) {
        break missingId;
      }

      id = ViewIds.albumSizeView;
      TextView sizeView = ViewBindings.findChildViewById(rootView, id);
      if (sizeView == null) {
        break missingId;
      }

      id = ViewIds.videosView;
      TextView videosView = ViewBindings.findChildViewById(rootView, id);
      if (videosView == null) {
        break missingId;
      }

      // Fails with ClassCastException unless the root is a ConstraintLayout.
      return new StatsBinding((ConstraintLayout) rootView, nameView, sizeView, videosView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
