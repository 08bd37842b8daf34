/*
 * Gives typed access to the views of one inflated screen whose CoordinatorLayout root holds a
 * nested header, a SwipeRefreshLayout, a NestedScrollView and a Toolbar. Callers either call
 * inflate, which builds the tree and hands its root to bind, or pass an existing root straight to
 * bind. bind resolves the children in a fixed order before the private constructor runs, so every
 * public field is non-null once an instance exists.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.DrawableIds;
import app.resources.ResourceIds;

public final class CacheItem implements ViewBinding {
  private final CoordinatorLayout rootView;

  /**
   * Wraps the child found under ResourceIds.content through CloudStorageBinding.bind rather than
   * holding the raw view.
   */
  public final CloudStorageBinding header;

  public final SwipeRefreshLayout refreshLayout;

  /**
   * Set to the root view itself, not a separate child, so it is the same object getRoot() returns.
   */
  public final CoordinatorLayout content;

  public final NestedScrollView scrollView;

  public final Toolbar toolbar;

  private CacheItem(CoordinatorLayout rootView, CloudStorageBinding header,
      SwipeRefreshLayout refreshLayout, CoordinatorLayout content, NestedScrollView scrollView,
      Toolbar toolbar) {
    this.rootView = rootView;
    this.header = header;
    this.refreshLayout = refreshLayout;
    this.content = content;
    this.scrollView = scrollView;
    this.toolbar = toolbar;
  }

  @Override
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  public static CacheItem inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static CacheItem inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The inflater gets parent with false so it can build layout params that fit parent while
    // attaching is done by hand below; when attachToParent is true, parent must be non-null or
    // addView throws.
    View root = inflater.inflate(DrawableIds.cacheItem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static CacheItem bind(View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // Each lookup stores its ID in id before searching, so a break leaves id naming the view that
    // was not found for the code after the block.
    missingId: {
      id = ResourceIds.content;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      CloudStorageBinding binding_header = CloudStorageBinding.bind(header);

      id = ResourceIds.refreshLayout;
      SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      CoordinatorLayout content = (CoordinatorLayout) rootView;

      id = ResourceIds.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = ResourceIds.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new CacheItem((CoordinatorLayout) rootView, binding_header, refreshLayout, content, scrollView, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
