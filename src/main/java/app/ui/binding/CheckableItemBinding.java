/*
 * Gives typed access to the views of a checkable row whose ConstraintLayout root holds a
 * FrameLayout with a checkbox, two divider views and four text views. inflate builds the tree from
 * DrawableIds.checkableItem and passes the root to bind, which fetches each child in declaration
 * order and constructs the binding only once all of them are found. There is no parentless inflate
 * overload here, so callers always supply the parent used for layout params.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.DrawableIds;
import app.resources.ResourceIds;

public final class CheckableItemBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final FrameLayout container;

  public final AppCompatCheckBox checkBox;

  /**
   * Holds the root view itself; bind fills it by casting, not by a child lookup.
   */
  public final ConstraintLayout content;

  public final View firstDivider;

  public final View secondDivider;

  public final TextView titleText;

  public final TextView subtitleText;

  public final TextView valueText;

  public final TextView detailText;

  private CheckableItemBinding(ConstraintLayout rootView, FrameLayout container,
      AppCompatCheckBox checkBox, ConstraintLayout content, View firstDivider, View secondDivider,
      TextView titleText, TextView subtitleText, TextView valueText, TextView detailText) {
    this.rootView = rootView;
    this.container = container;
    this.checkBox = checkBox;
    this.content = content;
    this.firstDivider = firstDivider;
    this.secondDivider = secondDivider;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.valueText = valueText;
    this.detailText = detailText;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static CheckableItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The parent only supplies layout params here; attaching happens on the next lines, and a null
    // parent with attachToParent true makes addView throw.
    View root = inflater.inflate(DrawableIds.checkableItem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static CheckableItemBinding bind(View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // id is overwritten before every lookup, so on a break it still holds the ID whose view was
    // not found, and the code after the block reports that one.
    missingId: {
      id = ResourceIds.checkBoxContainer;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = ResourceIds.checkBox;
      AppCompatCheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      // This cast runs after only the container and checkbox are checked; a root that is not a
      // ConstraintLayout throws ClassCastException before the dividers and texts are looked up.
      ConstraintLayout content = (ConstraintLayout) rootView;

      id = ResourceIds.firstDivider;
      View firstDivider = ViewBindings.findChildViewById(rootView, id);
      if (firstDivider == null) {
        break missingId;
      }

      id = ResourceIds.secondDivider;
      View secondDivider = ViewBindings.findChildViewById(rootView, id);
      if (secondDivider == null) {
        break missingId;
      }

      id = ResourceIds.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ResourceIds.subtitleText;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = ResourceIds.valueText;
      TextView valueText = ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      id = ResourceIds.detailText;
      TextView detailText = ViewBindings.findChildViewById(rootView, id);
      if (detailText == null) {
        break missingId;
      }

      return new CheckableItemBinding((ConstraintLayout) rootView, container, checkBox, content, firstDivider, secondDivider, titleText, subtitleText, valueText, detailText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is raised instead of returning null, so callers never receive a
    // half-bound instance.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
