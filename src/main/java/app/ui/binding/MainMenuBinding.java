/*
 * Inflates main_menu and hands its tree to bind, which fills six required child fields under a
 * FrameLayout root or throws a NullPointerException naming the first absent id. The
 * single-argument inflate overload routes through the three-argument one with no parent, so every
 * construction path ends in bind. The resulting object only holds references to views and does no
 * setup on the menu, list or toolbar.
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

import app.resources.DrawableIds;
import app.resources.ResourceIds;

import com.alvato.vault.widget.menu.MainFloatingMenuView;

/**
 * Binds main_menu under a FrameLayout root: content and header layouts, floating menu, list and
 * toolbar, and the FrameLayout under the content id that holds the banner ad.
 * MainMenuBinding（主页面菜单控件） Layout 文件的视图绑定类
 */
public final class MainMenuBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout contentView;

  @NonNull
  public final FrameLayout adFrameView;

  @NonNull
  public final MainFloatingMenuView floatingMenuView;

  @NonNull
  public final LinearLayout header;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Toolbar toolbar;

  /**
   * The id-to-field pairing is fixed in bind: contentLayout feeds contentView, content feeds
   * adFrameView and container feeds header.
   */
  private MainMenuBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout content,
      @NonNull FrameLayout adFrame, @NonNull LinearLayout header,
      @NonNull MainFloatingMenuView floatingMenu, @NonNull RecyclerView recyclerView,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.contentView = content;
    this.adFrameView = adFrame;
    this.floatingMenuView = floatingMenu;
    this.header = header;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // Used where no parent exists yet; the root gets no parent layout params and stays detached
    // until the caller adds getRoot().
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainMenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater is never asked to attach, so it returns the inflated root rather than parent,
    // which is the view bind must receive.
    View root = inflater.inflate(DrawableIds.main_menu, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must not be null or addView throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainMenuBinding bind(@NonNull View rootView) {
    // Leaving the block early keeps the id of the missing view.
    int id;
    // Lookups run content, ad frame, header, floating menu, recycler, toolbar, and the error names
    // the first missing id in that order.
    missingId: {
      id = ResourceIds.contentLayout;
      LinearLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = ResourceIds.content;
      // A view under this id that is not a FrameLayout causes ClassCastException at this
      // assignment instead of the missing-view message.
      FrameLayout adFrame = ViewBindings.findChildViewById(rootView, id);
      if (adFrame == null) {
        break missingId;
      }

      id = ResourceIds.container;
      LinearLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = ResourceIds.floatingMenu;
      MainFloatingMenuView floatingMenu = ViewBindings.findChildViewById(rootView, id);
      if (floatingMenu == null) {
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

      // The FrameLayout cast of the root comes only after all six children are found.
      return new MainMenuBinding((FrameLayout) rootView, content, adFrame, header, floatingMenu,
          recyclerView, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
