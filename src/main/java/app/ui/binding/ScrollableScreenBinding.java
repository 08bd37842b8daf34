/*
 * Binds a screen with a CoordinatorLayout root to a NestedScrollView, a toolbar and an app bar,
 * which is wrapped in its own CardGridBinding instead of a plain view. inflate creates the layout
 * and passes the root to bind. bind finds the app bar view and hands it to CardGridBinding.bind,
 * then looks up the scroll view and toolbar, throwing a NullPointerException that names the first
 * missing ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.DrawableIds;
import app.resources.ResourceIds;

public final class ScrollableScreenBinding implements ViewBinding {
  private final CoordinatorLayout rootView;

  /**
   * A nested binding built from the app bar view, so its children are reached through this
   * object's fields.
   */
  public final CardGridBinding appBar;

  public final NestedScrollView scrollView;

  public final Toolbar toolbar;

  private ScrollableScreenBinding(CoordinatorLayout rootView, CardGridBinding appBar,
      NestedScrollView scrollView, Toolbar toolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.scrollView = scrollView;
    this.toolbar = toolbar;
  }

  @Override
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  public static ScrollableScreenBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ScrollableScreenBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(DrawableIds.scrollableScreen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ScrollableScreenBinding bind(View rootView) {
    // Looks up each required child in order and reports the first one missing.
    int id;
    missingId: {
      id = ResourceIds.appBar;
      View appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }
      // Runs before the remaining lookups, so an exception thrown by this call propagates out of
      // bind directly, not through the missing-ID message below.
      CardGridBinding binding_appBar = CardGridBinding.bind(appBar);

      // The scroll view is found under ResourceIds.content.
      id = ResourceIds.content;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = ResourceIds.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ScrollableScreenBinding((CoordinatorLayout) rootView, binding_appBar, scrollView,
          toolbar);
    }
    // Reached only when one of the three lookups in this method returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
