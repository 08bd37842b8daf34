/*
 * Binds the details_list layout, rooted in a CoordinatorLayout, into typed fields for two frames,
 * an empty view, a loading view, a floating action button, a footer layout, a bottom options view,
 * a list and a toolbar. inflate builds the view tree and hands its root to bind. bind finds each
 * child by ID and builds the instance only if all nine are present; otherwise it throws
 * NullPointerException naming the first missing ID. The one-argument inflate covers the detached
 * case with no parent.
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

import com.alvato.vault.R;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.alvato.vault.widget.common.DetailsEmptyView;
import com.alvato.vault.widget.common.LoadingView;
import com.alvato.vault.widget.common.SimpleBottomOptionsView;

public final class DetailsListBinding2 implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FrameLayout contentsFrame;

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
  public final SimpleBottomOptionsView optionsView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Some fields take views whose IDs read differently: fab_button goes to fabAdd,
   * footer_contents_layout to floatingView, options_frame to navigationView and list_view to
   * recyclerView, while contents_layout supplies contentsFrame.
   */
  private DetailsListBinding2(@NonNull CoordinatorLayout rootView,
      @NonNull FrameLayout contentsFrame, @NonNull DetailsEmptyView emptyView,
      @NonNull FloatingActionButton fabButton, @NonNull LinearLayout footerContentsLayout,
      @NonNull LoadingView loadingView, @NonNull FrameLayout optionsFrame,
      @NonNull SimpleBottomOptionsView optionsView, @NonNull RecyclerView photosListView,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.contentsFrame = contentsFrame;
    this.emptyView = emptyView;
    this.fabAdd = fabButton;
    this.floatingView = footerContentsLayout;
    this.loadingView = loadingView;
    this.navigationView = optionsFrame;
    this.optionsView = optionsView;
    this.recyclerView = photosListView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailsListBinding2 inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no layout params from a container and is attached to
    // nothing; the caller places it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailsListBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can give the root layout params that suit that
    // parent. attachToRoot is false, so the inflater returns the layout root rather than the
    // parent, which is the view bind needs; attaching is left to the addView call below.
    View root = inflater.inflate(R.layout.details_list, parent, false);
    // If attachToParent is true, parent must not be null, or parent.addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailsListBinding2 bind(@NonNull View rootView) {
    int id;
    // Because the first failed lookup ends the block, a layout that lacks both empty_view and
    // toolbar reports only empty_view.
    missingId: {
      id = R.id.contents_layout;
      FrameLayout contentsFrame = ViewBindings.findChildViewById(rootView, id);
      if (contentsFrame == null) {
        break missingId;
      }

      id = R.id.empty_view;
      DetailsEmptyView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.fab_button;
      FloatingActionButton fabButton = ViewBindings.findChildViewById(rootView, id);
      if (fabButton == null) {
        break missingId;
      }

      id = R.id.footer_contents_layout;
      LinearLayout footerContentsLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerContentsLayout == null) {
        break missingId;
      }

      id = R.id.loading_view;
      LoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.options_frame;
      FrameLayout optionsFrame = ViewBindings.findChildViewById(rootView, id);
      if (optionsFrame == null) {
        break missingId;
      }

      id = R.id.options_view;
      SimpleBottomOptionsView optionsView = ViewBindings.findChildViewById(rootView, id);
      if (optionsView == null) {
        break missingId;
      }

      // The list is found by list_view, an ID also used in other layouts; the search covers only
      // the views under this root, so it resolves to this layout's list.
      id = R.id.list_view;
      RecyclerView photosListView = ViewBindings.findChildViewById(rootView, id);
      if (photosListView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // A root that is not a CoordinatorLayout throws ClassCastException here, after every lookup
      // has succeeded.
      return new DetailsListBinding2((CoordinatorLayout) rootView, contentsFrame, emptyView,
          fabButton, footerContentsLayout, loadingView, optionsFrame, optionsView, photosListView,
          toolbar);
    }
    // getResourceName gives a name ending in id/ and the entry, such as id/loading_view, which the
    // exception message carries.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
