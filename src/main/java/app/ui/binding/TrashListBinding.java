/*
 * Binds a list screen with a CoordinatorLayout root to seven children: a content frame, an
 * empty-state view, a loading view, a footer container, a bottom options view, a RecyclerView and
 * a toolbar. inflate creates the layout and passes the root to bind, which looks up the children
 * in a fixed order. bind returns a binding whose seven child fields are all non-null or throws a
 * NullPointerException naming the first missing ID.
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

import com.alvato.vault.widget.common.LoadingView;
import com.alvato.vault.widget.common.SimpleEmptyView;
import com.alvato.vault.widget.common.TrashBottomOptionsView;

public final class TrashListBinding implements ViewBinding {
  private final CoordinatorLayout rootView;

  /**
   * Public final fields let callers reach the views directly; they are set once in the
   * constructor.
   */
  public final TrashBottomOptionsView bottomOptions;

  public final FrameLayout contentFrame;

  public final SimpleEmptyView emptyView;

  public final FrameLayout footerContainer;

  public final LoadingView loadingView;

  public final RecyclerView recyclerView;

  public final Toolbar toolbar;

  private TrashListBinding(CoordinatorLayout rootView, TrashBottomOptionsView bottomOptions,
      FrameLayout contentFrame, SimpleEmptyView emptyView, FrameLayout footerContainer,
      LoadingView loadingView, RecyclerView recyclerView, Toolbar toolbar) {
    this.rootView = rootView;
    this.bottomOptions = bottomOptions;
    this.contentFrame = contentFrame;
    this.emptyView = emptyView;
    this.footerContainer = footerContainer;
    this.loadingView = loadingView;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
  }

  @Override
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  public static TrashListBinding inflate(LayoutInflater inflater) {
    // Passes a null parent and no attaching, so the caller adds getRoot to a container itself.
    return inflate(inflater, null, false);
  }

  public static TrashListBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflates without attaching so that bind runs on the new root whether or not it was added to
    // parent; attachToParent true needs a non-null parent.
    View root = inflater.inflate(DrawableIds.trashList, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static TrashListBinding bind(View rootView) {
    // Looks up each required child in order and reports the first one missing.
    int id;
    // The order of the lookups below decides which ID is reported when several views are missing.
    missingId: {
      // The content frame is found under ResourceIds.content.
      id = ResourceIds.content;
      FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
      if (contentFrame == null) {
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

      id = ResourceIds.footerContainer;
      FrameLayout footerContainer = ViewBindings.findChildViewById(rootView, id);
      if (footerContainer == null) {
        break missingId;
      }

      id = ResourceIds.bottomOptions;
      TrashBottomOptionsView bottomOptions = ViewBindings.findChildViewById(rootView, id);
      if (bottomOptions == null) {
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

      // The root must be a CoordinatorLayout, otherwise the cast throws ClassCastException.
      return new TrashListBinding((CoordinatorLayout) rootView, bottomOptions, contentFrame,
          emptyView, footerContainer, loadingView, recyclerView, toolbar);
    }
    // For example, a layout with no loading view yields a message ending with the resource name of
    // ResourceIds.loadingView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
