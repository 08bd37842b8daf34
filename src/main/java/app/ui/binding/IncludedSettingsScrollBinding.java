/*
 * Gives typed access to the included_settings_scroll layout. inflate builds the view tree from
 * that layout id and hands its root to bind. bind finds an included settings block, a
 * NestedScrollView and a Toolbar by id, wraps the block in a SettingsFormBinding, and keeps every
 * reference in a final field. The root must be a CoordinatorLayout because bind casts it. A
 * binding is returned only when every required view is present; otherwise bind throws
 * NullPointerException naming the first one missing.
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

import app.resources.LayoutIds;
import app.resources.ResourceIds;

public final class IncludedSettingsScrollBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final SettingsFormBinding includedSettings;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final Toolbar toolbar;

  private IncludedSettingsScrollBinding(@NonNull CoordinatorLayout rootView,
      @NonNull SettingsFormBinding includedSettings, @NonNull NestedScrollView scrollView,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.includedSettings = includedSettings;
    this.scrollView = scrollView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludedSettingsScrollBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludedSettingsScrollBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false for attaching, so a non-null parent only supplies layout
    // params to the new root. The addView below does the attaching, and parent must then be
    // non-null or addView throws NullPointerException.
    View root = inflater.inflate(LayoutIds.included_settings_scroll, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludedSettingsScrollBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with the id of the missing view.
    int id;
    missingId: {
      id = ResourceIds.included_content;
      View includedSettings = ViewBindings.findChildViewById(rootView, id);
      if (includedSettings == null) {
        break missingId;
      }
      // The included block is bound before the scroll view and toolbar are looked up. A view
      // missing inside it therefore throws from SettingsFormBinding.bind, and the later ids here
      // are never checked.
      SettingsFormBinding binding_includedSettings = SettingsFormBinding.bind(includedSettings);

      id = ResourceIds.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = ResourceIds.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new IncludedSettingsScrollBinding((CoordinatorLayout) rootView,
          binding_includedSettings, scrollView, toolbar);
    }
    // id still holds the last value assigned, so the message names the view that failed. For
    // example, if only the toolbar is absent, getResourceName returns the toolbar id in its
    // package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
