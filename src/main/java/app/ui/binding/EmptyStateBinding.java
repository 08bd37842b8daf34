/*
 * Binds a small layout whose root is a FrameLayout. bind looks up one LinearLayout and one
 * TextView by ID and uses the root itself as the container field. inflate creates the view tree
 * unattached, and bind then builds the instance, throwing with the resource name of the first ID
 * it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.ResourceIds;
import app.resources.DrawableIds;

public final class EmptyStateBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout digitsView;

  @NonNull
  public final FrameLayout emptyContainer;

  @NonNull
  public final TextView txvPassword;

  /**
   * The contentLayout and messageText parameters are stored under digitsView and txvPassword, so
   * callers reach them by those field names.
   */
  private EmptyStateBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout contentLayout,
      @NonNull FrameLayout emptyContainer, @NonNull TextView messageText) {
    this.rootView = rootView;
    this.digitsView = contentLayout;
    this.emptyContainer = emptyContainer;
    this.txvPassword = messageText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmptyStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(DrawableIds.emptyState, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmptyStateBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ResourceIds.emptyContent;
      LinearLayout contentLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      // No lookup is done for this field: the root is cast and reused, so getRoot and
      // emptyContainer return the same FrameLayout, and a root of another type throws
      // ClassCastException here.
      FrameLayout emptyContainer = (FrameLayout) rootView;

      id = ResourceIds.messageText;
      TextView messageText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      // emptyContainer is passed twice, once as the root and once as the container field.
      return new EmptyStateBinding(emptyContainer, contentLayout, emptyContainer, messageText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
