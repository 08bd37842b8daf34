/*
 * Binds a card layout whose root is a ConstraintLayout to ten typed fields: a header LinearLayout,
 * a separator view, two image views, five text views, and a contentLayout field that is the root
 * itself. inflate creates the view tree and hands it to bind, and bind checks nine child IDs in a
 * fixed order, throwing a NullPointerException that names the first one it cannot find. Several
 * fields take views from IDs whose names differ from the field names, so the mapping in bind is
 * the place to check before renaming anything.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.DrawableIds;
import app.resources.ResourceIds;

public final class DetailCardBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  /**
   * Not a separate child: bind sets it to the same root view that getRoot returns.
   */
  public final ConstraintLayout contentLayout;

  public final TextView detailText;

  public final TextView footerText;

  public final LinearLayout headerLayout;

  /**
   * Filled from the view found under ResourceIds.primaryIcon.
   */
  public final ImageView imgCloud;

  public final View separator;

  public final ImageView secondaryIcon;

  public final TextView statusText;

  public final TextView subtitleText;

  public final TextView titleText;

  private DetailCardBinding(ConstraintLayout rootView, ConstraintLayout contentLayout,
      TextView detailText, TextView footerText, LinearLayout headerLayout, ImageView primaryIcon,
      View separator, ImageView secondaryIcon, TextView statusText, TextView subtitleText,
      TextView titleText) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.detailText = detailText;
    this.footerText = footerText;
    this.headerLayout = headerLayout;
    this.imgCloud = primaryIcon;
    this.separator = separator;
    this.secondaryIcon = secondaryIcon;
    this.statusText = statusText;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static DetailCardBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The parent, when given, only supplies layout parameters; attachToParent true needs a
    // non-null parent or addView throws.
    View root = inflater.inflate(DrawableIds.detailCard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DetailCardBinding bind(View rootView) {
    // Looks up each required child in order and reports the first one missing.
    int id;
    // Each lookup breaks out with id set to the ID that failed, which the code after the block
    // turns into the error message.
    missingId: {
      id = ResourceIds.header;
      LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      // The cast happens after the header lookup succeeds, so a non-ConstraintLayout root throws
      // ClassCastException only when a header exists.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      // The separator is looked up under ResourceIds.firstDivider.
      id = ResourceIds.firstDivider;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = ResourceIds.primaryIcon;
      ImageView primaryIcon = ViewBindings.findChildViewById(rootView, id);
      if (primaryIcon == null) {
        break missingId;
      }

      id = ResourceIds.secondaryIcon;
      ImageView secondaryIcon = ViewBindings.findChildViewById(rootView, id);
      if (secondaryIcon == null) {
        break missingId;
      }

      // detailText comes from the view under ResourceIds.textView.
      id = ResourceIds.textView;
      TextView detailText = ViewBindings.findChildViewById(rootView, id);
      if (detailText == null) {
        break missingId;
      }

      id = ResourceIds.footerText;
      TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      id = ResourceIds.statusText;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = ResourceIds.subtitleText;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = ResourceIds.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new DetailCardBinding((ConstraintLayout) rootView, contentLayout, detailText,
          footerText, headerLayout, primaryIcon, separator, secondaryIcon, statusText, subtitleText,
          titleText);
    }
    // Resolves the failed ID to its resource name; for example, a missing footer gives "Missing
    // required view with ID: " followed by the name of ResourceIds.footerText.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
