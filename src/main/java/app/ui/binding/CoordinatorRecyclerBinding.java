/*
 * Gives typed access to a CoordinatorLayout screen that holds a FrameLayout container, a
 * RecyclerView and a Toolbar. Either inflate overload builds the tree from
 * DrawableIds.coordinatorRecycler and calls bind, which checks the three children in order and
 * builds the binding only when all exist.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.DrawableIds;
import app.resources.ResourceIds;

public final class CoordinatorRecyclerBinding implements ViewBinding {
  private final CoordinatorLayout rootView;

  public final FrameLayout container;

  /**
   * Holds the view found under ResourceIds.recyclerView.
   */
  public final RecyclerView list;

  public final Toolbar toolbar;

  private CoordinatorRecyclerBinding(CoordinatorLayout rootView, FrameLayout container,
      RecyclerView list, Toolbar toolbar) {
    this.rootView = rootView;
    this.container = container;
    this.list = list;
    this.toolbar = toolbar;
  }

  @Override
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  public static CoordinatorRecyclerBinding inflate(LayoutInflater inflater) {
    // Passes a null parent with no attach, so the root comes back detached and without
    // parent-derived layout params.
    return inflate(inflater, null, false);
  }

  public static CoordinatorRecyclerBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(DrawableIds.coordinatorRecycler, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static CoordinatorRecyclerBinding bind(View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = ResourceIds.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = ResourceIds.recyclerView;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = ResourceIds.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast only here, after all three lookups succeed; a root that is not a
      // CoordinatorLayout then throws ClassCastException instead of the missing-view error.
      return new CoordinatorRecyclerBinding((CoordinatorLayout) rootView, container, list, toolbar);
    }
    // Reached only through a break, with id holding the last ID tried, e.g. ResourceIds.toolbar
    // when only the toolbar is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
