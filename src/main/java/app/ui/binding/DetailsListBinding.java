/*
 * Gives typed access to the nine child views of a CoordinatorLayout-rooted layout, among them an
 * empty view, a loading view, an add button, a bottom options view, a list and a toolbar. inflate
 * inflates the layout and forwards the root to bind. bind resolves each child by id in a fixed
 * order and fails on the first one it cannot find. The resulting object only holds references;
 * showing, hiding or filling these views is up to its callers.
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
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.DrawableIds;
import app.resources.ResourceIds;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.alvato.vault.widget.common.DetailsEmptyView;
import com.alvato.vault.widget.common.LoadingView;
import com.alvato.vault.widget.common.VaultBottomOptionsView;

@SuppressWarnings("all")
public final class DetailsListBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout root;

  @NonNull
  public final FrameLayout content;

  @NonNull
  public final DetailsEmptyView emptyView;

  @NonNull
  public final FloatingActionButton fabAdd;

  @NonNull
  public final LinearLayout floatingView;

  @NonNull
  public final LoadingView loadingView;

  @NonNull
  public final FrameLayout navigationView;

  @NonNull
  public final VaultBottomOptionsView optionsView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Several parameters are stored under other field names: fab becomes fabAdd, infoPanel becomes
   * floatingView, panel becomes navigationView, bottomOptions becomes optionsView and list becomes
   * recyclerView.
   */
  private DetailsListBinding(@NonNull CoordinatorLayout root, @NonNull FrameLayout content,
      @NonNull DetailsEmptyView emptyView, @NonNull FloatingActionButton fab,
      @NonNull LinearLayout infoPanel, @NonNull LoadingView loadingView,
      @NonNull FrameLayout panel, @NonNull VaultBottomOptionsView bottomOptions,
      @NonNull RecyclerView list, @NonNull Toolbar toolbar) {
    this.root = root;
    this.content = content;
    this.emptyView = emptyView;
    this.fabAdd = fab;
    this.floatingView = infoPanel;
    this.loadingView = loadingView;
    this.navigationView = panel;
    this.optionsView = bottomOptions;
    this.recyclerView = list;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return root;
  }

  @NonNull
  public static DetailsListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the returned root is detached and carries no layout params
    // derived from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets a non-null parent shape the root's layout params, while
    // attaching is left to the explicit addView below.
    View root = inflater.inflate(DrawableIds.vaultList, parent, false);
    if (attachToParent) {
      // If attachToParent is true and parent is null, this call throws NullPointerException, so
      // callers that attach must supply a parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailsListBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id for the error message.
    int id;
    // Each lookup overwrites id before searching, so when a view is missing the break leaves id
    // naming exactly that view. For example, a missing loading view exits with resId2131362494,
    // and the four views before it were already found.
    missingId: {
      id = ResourceIds.resId2131362126;
      FrameLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = ResourceIds.resId2131362203;
      DetailsEmptyView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = ResourceIds.resId2131362265;
      FloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }

      id = ResourceIds.resId2131362291;
      LinearLayout infoPanel = ViewBindings.findChildViewById(rootView, id);
      if (infoPanel == null) {
        break missingId;
      }

      id = ResourceIds.resId2131362494;
      LoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = ResourceIds.resId2131362583;
      // content and panel are both FrameLayouts but are found under different ids.
      FrameLayout panel = ViewBindings.findChildViewById(rootView, id);
      if (panel == null) {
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

      // The root cast assumes a CoordinatorLayout; any other root type throws ClassCastException,
      // which is not turned into the missing-view message.
      return new DetailsListBinding((CoordinatorLayout) rootView, content, emptyView, fab, infoPanel, loadingView, panel, bottomOptions, list, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
