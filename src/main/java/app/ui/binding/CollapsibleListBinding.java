/*
 * Binds the main_with_collapsible_list layout, whose root is a CoordinatorLayout, to twelve typed
 * children. These are an AppBarLayout, a CollapsingToolbarLayout, a Toolbar with two TextViews, a
 * RecyclerView with a header LinearLayout, two FrameLayouts, a loading LinearLayout with a
 * SpinKitView, and a separator View. The one-argument inflate forwards to the three-argument one,
 * which inflates the layout and calls bind. bind resolves the twelve IDs in a fixed order and
 * builds the instance only if all are found; otherwise it throws.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import app.resources.LayoutIds;
import app.resources.ViewIds;

/**
 * 表示视图布局资源的综合类，包括一个工具栏、
 * 一个加载指示器和一个回收器视图。
 */
public final class CollapsibleListBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final FrameLayout contentLayout;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  /**
   * Bound to the FrameLayout found under ViewIds.container; the field name and the ID differ.
   */
  @NonNull
  public final FrameLayout emptyLayout;

  @NonNull
  public final LinearLayout listHeaderContainer;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LinearLayout loadingLayout;

  @NonNull
  public final SpinKitView loadingProgress;

  @NonNull
  public final View separator;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Bound to the view found under ViewIds.listTitleView.
   */
  @NonNull
  public final TextView titleView;

  /**
   * Holds the TextView found under ViewIds.listSubtitleView; the constructor receives it as
   * subtitleView.
   */
  @NonNull
  public final TextView txvFormatSize;

  private CollapsibleListBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull FrameLayout contentLayout,
      @NonNull CollapsingToolbarLayout collapsingToolbar, @NonNull FrameLayout emptyLayout,
      @NonNull LinearLayout listHeaderContainer, @NonNull RecyclerView recyclerView,
      @NonNull LinearLayout loadingLayout, @NonNull SpinKitView loadingProgress,
      @NonNull View separator, @NonNull Toolbar toolbar, @NonNull TextView titleView,
      @NonNull TextView subtitleView) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.contentLayout = contentLayout;
    this.collapsingToolbar = collapsingToolbar;
    this.emptyLayout = emptyLayout;
    this.listHeaderContainer = listHeaderContainer;
    this.recyclerView = recyclerView;
    this.loadingLayout = loadingLayout;
    this.loadingProgress = loadingProgress;
    this.separator = separator;
    this.toolbar = toolbar;
    this.titleView = titleView;
    this.txvFormatSize = subtitleView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CollapsibleListBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root gets no layout params from a parent and is not attached. The
    // caller must add getRoot() to a window or container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CollapsibleListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. It is attached below when attachToParent is
    // true, which requires a non-null parent.
    View root = inflater.inflate(LayoutIds.main_with_collapsible_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CollapsibleListBinding bind(@NonNull View rootView) {
    // 逐个查找必需的子视图，缺少任何一个时抛出异常。
    int id;
    // The first null lookup leaves id at that ID and jumps past the return. Because the lookups
    // run in this order, if both separator and toolbar are absent, only separator's ID is
    // reported.
    missingId: {
      id = ViewIds.appBar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = ViewIds.contentLayout;
      FrameLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = ViewIds.collapsingToolbar;
      CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = ViewIds.container;
      FrameLayout emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = ViewIds.listHeaderContainer;
      LinearLayout listHeaderContainer = ViewBindings.findChildViewById(rootView, id);
      if (listHeaderContainer == null) {
        break missingId;
      }

      id = ViewIds.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = ViewIds.loadingLayout;
      LinearLayout loadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingLayout == null) {
        break missingId;
      }

      id = ViewIds.loadingProgress;
      SpinKitView loadingProgress = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgress == null) {
        break missingId;
      }

      id = ViewIds.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = ViewIds.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = ViewIds.listTitleView;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = ViewIds.listSubtitleView;
      TextView subtitleView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }

      // The root is cast to CoordinatorLayout, so binding a tree with another root type throws
      // ClassCastException after all twelve lookups succeed.
      return new CollapsibleListBinding((CoordinatorLayout) rootView, appBar, contentLayout,
          collapsingToolbar, emptyLayout, listHeaderContainer, recyclerView, loadingLayout,
          loadingProgress, separator, toolbar, titleView, subtitleView);
    }
    // getResourceName turns the numeric ID into its full "package:type/entry" name for the
    // message. A missing view is reported as a NullPointerException, never as a null return.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
