/*
 * Gives typed access to the views of one layout whose root is a CoordinatorLayout: a container, a
 * content frame, a bottom options view, a list and a toolbar. Both inflate overloads inflate the
 * layout and pass the root to bind. bind looks up each child by id and builds the binding through
 * the private constructor. bind can also wrap a view that was inflated elsewhere.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.DrawableIds;
import app.resources.ResourceIds;

import com.alvato.vault.widget.common.VaultBottomOptionsView;

@SuppressWarnings("all")
public final class BottomOptionsListBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout root;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final FrameLayout content;

  @NonNull
  public final VaultBottomOptionsView bottomOptions;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final Toolbar toolbar;

  private BottomOptionsListBinding(@NonNull CoordinatorLayout root,
      @NonNull ConstraintLayout container, @NonNull FrameLayout content,
      @NonNull VaultBottomOptionsView bottomOptions, @NonNull RecyclerView list,
      @NonNull Toolbar toolbar) {
    this.root = root;
    this.container = container;
    this.content = content;
    this.bottomOptions = bottomOptions;
    this.list = list;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return root;
  }

  @NonNull
  public static BottomOptionsListBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with false means nothing is attached, and the root gets no layout params
    // derived from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomOptionsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the inflater from attaching the root, while a non-null parent still supplies the
    // root's layout params; the next step does the attaching.
    View root = inflater.inflate(DrawableIds.bottomOptionsList, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomOptionsListBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id for the error message.
    int id;
    // Lookups run in the order below and stop at the first view not found. For example, if only
    // the list is absent, the toolbar is never looked up and id holds resId2131362686 when the
    // block exits.
    missingId: {
      id = ResourceIds.resId2131362126;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = ResourceIds.resId2131362583;
      FrameLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = ResourceIds.resId2131362631;
      VaultBottomOptionsView bottomOptions = ViewBindings.findChildViewById(rootView, id);
      if (bottomOptions == null) {
        break missingId;
      }

      id = ResourceIds.resId2131362686;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = ResourceIds.resId2131362845;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // A root that is not a CoordinatorLayout throws ClassCastException here instead of the
      // missing-view error.
      return new BottomOptionsListBinding((CoordinatorLayout) rootView, container, content,
          bottomOptions, list, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
