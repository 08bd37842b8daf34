/*
 * Binds the secdoor_logo layout: a LinearLayout root holding a logo view, a ConstraintLayout
 * container and a message text. Both inflate overloads end in bind, which looks up logoView,
 * toolbar and captionText in that order and throws a NullPointerException naming the first id it
 * cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.DrawableIds;
import app.resources.ResourceIds;

import com.alvato.vault.modules.secdoor.view.SecdoorLogoView;

public final class SecdoorLogoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final SecdoorLogoView logo;

  @NonNull
  public final TextView messageText;

  private SecdoorLogoBinding(@NonNull LinearLayout rootView, @NonNull SecdoorLogoView logo,
      @NonNull ConstraintLayout container, @NonNull TextView message) {
    this.rootView = rootView;
    this.container = container;
    this.logo = logo;
    this.messageText = message;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SecdoorLogoBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root gets no parent layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SecdoorLogoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so root is the new view; the addView below handles attaching
    // and needs a non-null parent.
    View root = inflater.inflate(DrawableIds.secdoor_logo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SecdoorLogoBinding bind(@NonNull View rootView) {
    // Leaving the block early keeps the id of the missing view.
    int id;
    missingId: {
      id = ResourceIds.logoView;
      SecdoorLogoView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = ResourceIds.toolbar;
      // The container field comes from the toolbar id and must be a ConstraintLayout there;
      // another view type under that id throws ClassCastException at this assignment.
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = ResourceIds.captionText;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      // captionText is stored as messageText; the LinearLayout cast of the root runs only after
      // all three lookups succeed.
      return new SecdoorLogoBinding((LinearLayout) rootView, logo, container, message);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
