/*
 * Binds a row layout with a LinearLayout root to its image button, image view and two text views.
 * inflate creates the row and passes the root to bind, which looks up the four children in a fixed
 * order and either builds the binding or throws a NullPointerException naming the first missing
 * ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.DrawableIds;
import app.resources.ResourceIds;

public final class ImageRowBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final ImageButton button;

  public final ImageView image;

  public final TextView subtitle;

  public final TextView title;

  private ImageRowBinding(LinearLayout rootView, ImageButton button, ImageView image,
      TextView subtitle, TextView title) {
    this.rootView = rootView;
    this.button = button;
    this.image = image;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ImageRowBinding inflate(LayoutInflater inflater) {
    // Uses no parent and does not attach, so the caller must add getRoot to a container itself.
    return inflate(inflater, null, false);
  }

  public static ImageRowBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(DrawableIds.imageRow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ImageRowBinding bind(View rootView) {
    // Looks up each required child in order and reports the first one missing.
    int id;
    missingId: {
      // The button field is filled from ResourceIds.actionButton.
      id = ResourceIds.actionButton;
      ImageButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = ResourceIds.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = ResourceIds.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = ResourceIds.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only after all four lookups succeeded; the root must be a LinearLayout or the cast
      // throws.
      return new ImageRowBinding((LinearLayout) rootView, button, image, subtitle, title);
    }
    // id holds whichever lookup failed; for example, with no title view the message names
    // ResourceIds.title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
