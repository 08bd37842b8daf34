/*
 * Binds the main screen layout, rooted in a FrameLayout, to two LinearLayout bars, a floating menu
 * view, a list and a toolbar. Both inflate overloads end in bind on an unattached root; the
 * one-argument form simply passes no parent. bind looks the five children up in order, stops at
 * the first one missing and throws with that ID's resource name. Otherwise it returns a binding
 * whose final fields point into that one view tree.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvato.vault.widget.menu.MainFloatingMenuView;

import app.resources.ResourceIds;
import app.resources.DrawableIds;

public final class MainScreenBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout topBar;

  /**
   * bind fills this field from the view with ID ResourceIds.container, which must be a
   * LinearLayout.
   */
  @NonNull
  public final LinearLayout bottomBar;

  @NonNull
  public final MainFloatingMenuView floatingMenu;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Toolbar toolbar;

  private MainScreenBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout topBar,
      @NonNull LinearLayout bottomBar, @NonNull MainFloatingMenuView floatingMenu,
      @NonNull RecyclerView recyclerView, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.topBar = topBar;
    this.bottomBar = bottomBar;
    this.floatingMenu = floatingMenu;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the screen root; attaching, if asked for, is
    // done by addView, which needs a non-null parent.
    View root = inflater.inflate(DrawableIds.mainScreen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainScreenBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ResourceIds.topBar;
      LinearLayout topBar = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = ResourceIds.container;
      // The cast requires the container view to be a LinearLayout; another type throws
      // ClassCastException rather than the missing-view error.
      LinearLayout bottomBar = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = ResourceIds.floatingMenu;
      MainFloatingMenuView floatingMenu =
          (MainFloatingMenuView) ViewBindings.findChildViewById(rootView, id);
      if (floatingMenu == null) {
        break missingId;
      }

      id = ResourceIds.recyclerView;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = ResourceIds.toolbar;
      Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed; the root is cast to FrameLayout here.
      return new MainScreenBinding((FrameLayout) rootView, topBar, bottomBar, floatingMenu,
          recyclerView, toolbar);
    }
    // id still holds the last ID tried, so the message names exactly the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
