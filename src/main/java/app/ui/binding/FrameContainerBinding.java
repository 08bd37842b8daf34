/*
 * Binds a FrameLayout root and its single FrameLayout child found under ResourceIds.container.
 * inflate creates the layout and passes the root to bind, which returns the binding or throws a
 * NullPointerException naming the container ID when the child is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.DrawableIds;
import app.resources.ResourceIds;

public final class FrameContainerBinding implements ViewBinding {
  private final FrameLayout rootView;

  public final FrameLayout container;

  private FrameContainerBinding(FrameLayout rootView, FrameLayout container) {
    this.rootView = rootView;
    this.container = container;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static FrameContainerBinding inflate(LayoutInflater inflater) {
    // Passes a null parent without attaching, so the root is inflated without layout parameters
    // from any parent.
    return inflate(inflater, null, false);
  }

  public static FrameContainerBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(DrawableIds.frameContainer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FrameContainerBinding bind(View rootView) {
    // Looks up the required child and reports it if missing.
    int id;
    missingId: {
      id = ResourceIds.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // The root must itself be a FrameLayout, otherwise the cast throws ClassCastException.
      return new FrameContainerBinding((FrameLayout) rootView, container);
    }
    // Only reached when the container lookup broke out of the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
