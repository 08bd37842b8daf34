/*
 * Binds a scrolling screen rooted in a CoordinatorLayout to a NestedScrollView, a toolbar and an
 * included header that gets its own nested binding. inflate inflates the layout unattached and
 * calls bind. bind finds the header's root view, binds it through AdvanceFunItemsBinding.bind, and
 * then finds the scroll view and toolbar. Any lookup that returns null stops the chain and raises
 * a NullPointerException naming that ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.ResourceIds;
import app.resources.DrawableIds;

public final class ScrollScreenBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Holds a nested binding rather than a view, so the header's views are reached through this
   * object.
   */
  @NonNull
  public final AdvanceFunItemsBinding headerBinding;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final Toolbar toolbar;

  private ScrollScreenBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AdvanceFunItemsBinding headerBinding, @NonNull NestedScrollView scrollView,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.headerBinding = headerBinding;
    this.scrollView = scrollView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScrollScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScrollScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(DrawableIds.scrollScreen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScrollScreenBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ResourceIds.headerInclude;
      // Only the included header's root is found here; its own children are resolved by the nested
      // bind call below.
      View headerBinding = ViewBindings.findChildViewById(rootView, id);
      if (headerBinding == null) {
        break missingId;
      }
      // The nested bind runs before the scroll view and toolbar are looked up, and anything it
      // throws propagates out of this method unchanged.
      AdvanceFunItemsBinding binding_headerBinding = AdvanceFunItemsBinding.bind(headerBinding);

      id = ResourceIds.scrollView;
      NestedScrollView scrollView = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = ResourceIds.toolbar;
      Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast to CoordinatorLayout only after all lookups pass.
      return new ScrollScreenBinding((CoordinatorLayout) rootView, binding_headerBinding,
          scrollView, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
