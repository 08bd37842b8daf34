/*
 * Gives typed access to the four TextViews of the dialog_info layout, whose root is a
 * LinearLayout. inflate creates the tree and passes it to bind. bind checks the date, path, size
 * and title views in that order and throws, naming the first absent ID. When bind returns, all
 * four fields are set.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.LayoutIds;
import app.resources.ViewIds;

/**
 * 提供对视图布局资源中的视图的直接访问的综合类。
 */
public final class InfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView dateView;

  @NonNull
  public final TextView pathView;

  /**
   * Bound to the view under ViewIds.infoSizeView, not an ID named sizeView.
   */
  @NonNull
  public final TextView sizeView;

  /**
   * Bound to the view under ViewIds.infoTitleView.
   */
  @NonNull
  public final TextView titleView;

  private InfoBinding(@NonNull LinearLayout rootView, @NonNull TextView dateView,
      @NonNull TextView pathView, @NonNull TextView sizeView, @NonNull TextView titleView) {
    this.rootView = rootView;
    this.dateView = dateView;
    this.pathView = pathView;
    this.sizeView = sizeView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attachToRoot false uses parent only for layout params. A true attachToParent
    // then needs a non-null parent for addView.
    View root = inflater.inflate(LayoutIds.dialog_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InfoBinding bind(@NonNull View rootView) {
    // 逐个查找必需的子视图，缺少任何一个时抛出异常。
    int id;
    // id tracks the lookup in progress. If pathView and sizeView are both absent, the break after
    // pathView means the error names ViewIds.pathView.
    missingId: {
      id = ViewIds.dateView;
      TextView dateView = ViewBindings.findChildViewById(rootView, id);
      if (dateView == null) {
        break missingId;
      }

      id = ViewIds.pathView;
      TextView pathView = ViewBindings.findChildViewById(rootView, id);
      if (pathView == null) {
        break missingId;
      }

      id = ViewIds.infoSizeView;
      TextView sizeView = ViewBindings.findChildViewById(rootView, id);
      if (sizeView == null) {
        break missingId;
      }

      id = ViewIds.infoTitleView;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // Fails with ClassCastException if the root is not a LinearLayout.
      return new InfoBinding((LinearLayout) rootView, dateView, pathView, sizeView, titleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
