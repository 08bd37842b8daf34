/*
 * Inflates the backup layout and resolves six required children of its CoordinatorLayout root into
 * public final fields. Both inflate overloads end in bind, and bind can also be called on a view
 * tree the caller already has. bind searches the ids one at a time and stops at the first one
 * absent, reporting it as a NullPointerException with its resource name, so a returned binding
 * never holds a null field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.DrawableIds;
import app.resources.ResourceIds;

import com.alvato.vault.ui.backup.view.BackupProgressView;

public final class BackupBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TextView first;

  @NonNull
  public final BackupProgressView progressView;

  @NonNull
  public final TextView secondText;

  @NonNull
  public final TextView third;

  @NonNull
  public final Toolbar toolbar;

  private BackupBinding(@NonNull CoordinatorLayout rootView, @NonNull LinearLayout contentLayout,
      @NonNull BackupProgressView progressView, @NonNull Toolbar toolbar, @NonNull TextView first,
      @NonNull TextView second, @NonNull TextView third) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.first = first;
    this.progressView = progressView;
    this.secondText = second;
    this.third = third;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BackupBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent, so the root gets no parent layout params and stays
    // detached until the caller adds getRoot() to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BackupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is passed only so LayoutInflater can build matching layout params; attach is kept
    // false so the call returns the inflated root rather than the parent, which is what bind
    // needs.
    View root = inflater.inflate(DrawableIds.backup, parent, false);
    if (attachToParent) {
      // A true attachToParent requires a non-null parent, otherwise this throws a
      // NullPointerException before any binding happens.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BackupBinding bind(@NonNull View rootView) {
    // Leaving the block early keeps the id of the missing view.
    int id;
    missingId: {
      id = ResourceIds.container;
      // The container id feeds contentLayout, and labelText, statusText and summaryText further
      // down feed first, secondText and third.
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = ResourceIds.progressView;
      BackupProgressView progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      id = ResourceIds.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = ResourceIds.labelText;
      TextView first = ViewBindings.findChildViewById(rootView, id);
      if (first == null) {
        break missingId;
      }

      id = ResourceIds.statusText;
      TextView second = ViewBindings.findChildViewById(rootView, id);
      if (second == null) {
        break missingId;
      }

      id = ResourceIds.summaryText;
      TextView third = ViewBindings.findChildViewById(rootView, id);
      if (third == null) {
        break missingId;
      }

      // The CoordinatorLayout cast runs only after all six lookups succeed, so a root of another
      // type throws ClassCastException rather than the missing-view error.
      return new BackupBinding((CoordinatorLayout) rootView, contentLayout, progressView, toolbar,
          first, second, third);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
