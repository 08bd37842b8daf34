/*
 * Binds the detail screen layout, whose root is a CoordinatorLayout, to fourteen typed child
 * views: app bar parts, a content area, empty and loading views, a floating action button, two
 * images, a player view, a list, a toolbar and a title. Callers get an instance from inflate,
 * which inflates the layout unattached and passes the root to bind, or they call bind directly on
 * a root that is already inflated. bind resolves the children in a fixed order and stops at the
 * first missing ID, reporting that ID's resource name. The fields are final and set once, so a
 * binding stays tied to the one view tree it was built from.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.alvato.vault.ui.music.view.SimpleMusicPlayerView;
import com.alvato.vault.widget.common.DetailsEmptyView;
import com.alvato.vault.widget.common.LoadingView;

import app.resources.ResourceIds;
import app.resources.DrawableIds;

public final class DetailScreenBinding implements ViewBinding {
  /**
   * Held privately and exposed only through getRoot, which narrows the ViewBinding return type to
   * CoordinatorLayout.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final DetailsEmptyView emptyView;

  @NonNull
  public final FloatingActionButton fabAdd;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ImageView headerImage;

  @NonNull
  public final ImageView avatarImage;

  @NonNull
  public final LoadingView loadingView;

  @NonNull
  public final LinearLayout bottomBar;

  @NonNull
  public final SimpleMusicPlayerView playerView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView titleText;

  /**
   * Private, so instances come only from bind, after every child has been found non-null; the fab
   * and musicPlayer parameters are stored in the fabAdd and playerView fields.
   */
  private DetailScreenBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull CollapsingToolbarLayout collapsingToolbar, @NonNull FrameLayout container,
      @NonNull DetailsEmptyView emptyView, @NonNull FloatingActionButton fab,
      @NonNull ConstraintLayout contentLayout, @NonNull ImageView headerImage,
      @NonNull ImageView avatarImage, @NonNull LoadingView loadingView,
      @NonNull LinearLayout bottomBar, @NonNull SimpleMusicPlayerView musicPlayer,
      @NonNull RecyclerView recyclerView, @NonNull Toolbar toolbar, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.collapsingToolbar = collapsingToolbar;
    this.container = container;
    this.emptyView = emptyView;
    this.fabAdd = fab;
    this.contentLayout = contentLayout;
    this.headerImage = headerImage;
    this.avatarImage = avatarImage;
    this.loadingView = loadingView;
    this.bottomBar = bottomBar;
    this.playerView = musicPlayer;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload for a screen that sets the root as its content itself: there is no
    // parent and no attaching, so nothing is added to any hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to give the inflated root its layout parameters; attachToRoot stays
    // false so the returned view is the layout's own root, and the addView below does the
    // attaching when asked.
    View root = inflater.inflate(DrawableIds.detailScreen, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailScreenBinding bind(@NonNull View rootView) {
    // id is declared outside the labelled block so the error path after it can read whichever ID
    // was being looked up when a break happened.
    int id;
    missingId: {
      // Lookups run top to bottom; if several children are missing, only the first in this order
      // is named in the exception.
      id = ResourceIds.appBar;
      AppBarLayout appBar = (AppBarLayout) ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = ResourceIds.collapsingToolbar;
      CollapsingToolbarLayout collapsingToolbar =
          (CollapsingToolbarLayout) ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = ResourceIds.container;
      FrameLayout container = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = ResourceIds.emptyView;
      // The casts here and below assume each ID maps to a view of the stated type; a mismatch ends
      // in ClassCastException rather than the missing-view error.
      DetailsEmptyView emptyView = (DetailsEmptyView) ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = ResourceIds.fab;
      FloatingActionButton fab = (FloatingActionButton) ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }

      id = ResourceIds.contentLayout;
      ConstraintLayout contentLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = ResourceIds.headerImage;
      ImageView headerImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (headerImage == null) {
        break missingId;
      }

      id = ResourceIds.avatarImage;
      ImageView avatarImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = ResourceIds.loadingView;
      LoadingView loadingView = (LoadingView) ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = ResourceIds.bottomBar;
      LinearLayout bottomBar = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = ResourceIds.playerView;
      SimpleMusicPlayerView musicPlayer =
          (SimpleMusicPlayerView) ViewBindings.findChildViewById(rootView, id);
      if (musicPlayer == null) {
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

      id = ResourceIds.titleText;
      TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups have succeeded; the root itself is cast to
      // CoordinatorLayout here.
      return new DetailScreenBinding((CoordinatorLayout) rootView, appBar, collapsingToolbar,
          container, emptyView, fab, contentLayout, headerImage, avatarImage, loadingView,
          bottomBar, musicPlayer, recyclerView, toolbar, titleText);
    }
    // Reached only by a break; getResourceName maps the int ID to a name of the form
    // package:type/entry, so the message says which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
