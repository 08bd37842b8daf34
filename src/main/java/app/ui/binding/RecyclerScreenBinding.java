/*
 * Connects the recyclerScreen layout, rooted in a CoordinatorLayout, to seven child views: two
 * FrameLayouts, an empty view, a loading view, a bottom options view, a RecyclerView and a
 * Toolbar. Both inflate overloads end in bind; the short one passes a null parent and no attach.
 * bind resolves each child by id in field order. It either builds the binding with all seven or
 * throws naming the first missing id, so callers never see a binding with a null field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.LayoutIds;
import app.resources.ResourceIds;

import com.alvato.vault.widget.common.LoadingView;
import com.alvato.vault.widget.common.SimpleEmptyView;
import com.alvato.vault.widget.common.TrashBottomOptionsView;

/**
 * A view binding represents a layout file and provides direct access to its views. Each
 * binding has a {@link #getRoot()} method that returns the corresponding root view.
 */
public final class RecyclerScreenBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FrameLayout frameOne;

  @NonNull
  public final SimpleEmptyView emptyView;

  @NonNull
  public final LoadingView loadingView;

  @NonNull
  public final FrameLayout frameTwo;

  @NonNull
  public final TrashBottomOptionsView bottomOptionsView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Parameters are stored one-to-one in fields of the same name, and their order must match the
   * argument list in bind.
   */
  private RecyclerScreenBinding(@NonNull CoordinatorLayout rootView, @NonNull FrameLayout frameOne,
      @NonNull SimpleEmptyView emptyView, @NonNull LoadingView loadingView,
      @NonNull FrameLayout frameTwo, @NonNull TrashBottomOptionsView bottomOptionsView,
      @NonNull RecyclerView recyclerView, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.frameOne = frameOne;
    this.emptyView = emptyView;
    this.loadingView = loadingView;
    this.frameTwo = frameTwo;
    this.bottomOptionsView = bottomOptionsView;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attachToParent false means the root is returned detached and without
    // parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false always returns the inflated root itself, which bind then
    // needs as the view to search and to cast.
    View root = inflater.inflate(LayoutIds.recyclerScreen, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true but parent is null; the one-argument
      // overload never reaches this.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerScreenBinding bind(@NonNull View rootView) {
    // Each lookup that fails jumps out with the id of the missing view.
    int id;
    missingId:
    {
      // ToolbarLayoutBinding also uses contentLayout, as a LinearLayout. Here the view with that
      // id must be a FrameLayout, otherwise this assignment throws ClassCastException.
      id = ResourceIds.contentLayout;
      FrameLayout frameOne = ViewBindings.findChildViewById(rootView, id);
      if (frameOne == null) {
        break missingId;
      }

      id = ResourceIds.emptyView;
      SimpleEmptyView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = ResourceIds.loadingView;
      LoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = ResourceIds.innerFrame;
      FrameLayout frameTwo = ViewBindings.findChildViewById(rootView, id);
      if (frameTwo == null) {
        break missingId;
      }

      id = ResourceIds.bottomOptionsView;
      TrashBottomOptionsView bottomOptionsView = ViewBindings.findChildViewById(rootView, id);
      if (bottomOptionsView == null) {
        break missingId;
      }

      id = ResourceIds.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = ResourceIds.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Runs only after all seven lookups succeeded. The CoordinatorLayout cast throws if the
      // layout's root has another type.
      return new RecyclerScreenBinding((CoordinatorLayout) rootView, frameOne, emptyView,
          loadingView, frameTwo, bottomOptionsView, recyclerView, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
