/*
 * Gives typed access to a CoordinatorLayout screen holding a FrameLayout container, a RecyclerView
 * and a Toolbar, inflated from DrawableIds.toolbarRecycler. Either inflate overload hands the new
 * root to bind, which requires all three children before building the binding.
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

public final class ToolbarRecyclerBinding implements ViewBinding {
  private final CoordinatorLayout rootView;

  public final FrameLayout container;

  /**
   * Holds the view found under ResourceIds.recyclerView.
   */
  public final RecyclerView list;

  public final Toolbar toolbar;

  private ToolbarRecyclerBinding(CoordinatorLayout rootView, FrameLayout container,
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

  public static ToolbarRecyclerBinding inflate(LayoutInflater inflater) {
    // Uses a null parent and no attach, so the root is returned unattached.
    return inflate(inflater, null, false);
  }

  public static ToolbarRecyclerBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // parent serves only for layout params; attaching is explicit below and needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(DrawableIds.toolbarRecycler, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ToolbarRecyclerBinding bind(View rootView) {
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

      // The root is cast last; a root of another type throws ClassCastException even though every
      // child was found.
      return new ToolbarRecyclerBinding((CoordinatorLayout) rootView, container, list, toolbar);
    }
    // Reached only by a break, with id naming the failed lookup, e.g. ResourceIds.container when
    // the first child is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
