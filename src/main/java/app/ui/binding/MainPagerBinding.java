/*
 * Binds a screen with a FrameLayout root to its toolbar, content container and ViewPager2. inflate
 * creates the layout and passes the root to bind, which looks up the three children in the order
 * toolbar, container, pager and either returns the binding or throws a NullPointerException naming
 * the first missing ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import app.resources.DrawableIds;
import app.resources.ResourceIds;

public final class MainPagerBinding implements ViewBinding {
  private final FrameLayout rootView;

  public final FrameLayout contentContainer;

  public final Toolbar toolbar;

  public final ViewPager2 viewPager;

  private MainPagerBinding(FrameLayout rootView, FrameLayout contentContainer, Toolbar toolbar,
      ViewPager2 viewPager) {
    this.rootView = rootView;
    this.contentContainer = contentContainer;
    this.toolbar = toolbar;
    this.viewPager = viewPager;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static MainPagerBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static MainPagerBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflates without attaching and adds the root afterwards, so attachToParent true requires a
    // non-null parent.
    View root = inflater.inflate(DrawableIds.mainPager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static MainPagerBinding bind(View rootView) {
    // Looks up each required child in order and reports the first one missing.
    int id;
    // The lookup order decides which ID is reported when several are missing: with both the
    // toolbar and the pager absent, the toolbar ID is named.
    missingId: {
      id = ResourceIds.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = ResourceIds.contentContainer;
      FrameLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = ResourceIds.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root must be a FrameLayout, otherwise the cast throws ClassCastException.
      return new MainPagerBinding((FrameLayout) rootView, contentContainer, toolbar, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
