/*
 * Gives typed access to a CoordinatorLayout screen with a nested content section, a
 * NestedScrollView and a Toolbar. inflate builds the tree from DrawableIds.nestedScrollToolbar and
 * calls bind, which wraps the content child in a TrashKindsBinding and then checks the remaining
 * two children.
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

public final class NestedScrollToolbarBinding implements ViewBinding {
  private final CoordinatorLayout rootView;

  /**
   * Holds a binding for the child under ResourceIds.content, not the raw view, so that child's own
   * views are reached through it.
   */
  public final TrashKindsBinding content;

  public final NestedScrollView scrollView;

  public final Toolbar toolbar;

  private NestedScrollToolbarBinding(CoordinatorLayout rootView, TrashKindsBinding content,
      NestedScrollView scrollView, Toolbar toolbar) {
    this.rootView = rootView;
    this.content = content;
    this.scrollView = scrollView;
    this.toolbar = toolbar;
  }

  @Override
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  public static NestedScrollToolbarBinding inflate(LayoutInflater inflater) {
    // Inflates with no parent and no attach, so the root comes back detached.
    return inflate(inflater, null, false);
  }

  public static NestedScrollToolbarBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(DrawableIds.nestedScrollToolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static NestedScrollToolbarBinding bind(View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = ResourceIds.content;
      View content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }
      // Runs before the scroll view and toolbar are checked; any exception it raises leaves this
      // method without reaching them.
      TrashKindsBinding binding_content = TrashKindsBinding.bind(content);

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

      // The root cast happens only after every lookup succeeds and throws ClassCastException if
      // the root is not a CoordinatorLayout.
      return new NestedScrollToolbarBinding((CoordinatorLayout) rootView, binding_content,
          scrollView, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
