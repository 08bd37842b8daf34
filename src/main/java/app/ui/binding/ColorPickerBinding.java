/*
 * Holds typed references to one inflated color-picker layout: a ConstraintLayout root and nine
 * named children, namely a brightness slide bar, the color picker view, three divider views, an
 * options LinearLayout and three text views. Callers either call inflate, which inflates the
 * layout resource and passes the new root to bind, or call bind on a view they already have. bind
 * looks up each child by resource ID and either returns a binding whose child fields are all
 * non-null or throws on the first missing child.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.DrawableIds;
import app.resources.ResourceIds;

import com.skydoves.colorpickerview.ColorPickerView;
import com.skydoves.colorpickerview.sliders.BrightnessSlideBar;

public final class ColorPickerBinding implements ViewBinding {
  /**
   * Returned by getRoot; only the children are exposed as public final fields.
   */
  private final ConstraintLayout rootView;

  public final BrightnessSlideBar brightnessBar;

  public final ColorPickerView colorPicker;

  public final View firstDivider;

  public final LinearLayout optionsLayout;

  public final TextView previewText;

  public final View secondDivider;

  public final TextView textView;

  public final View thirdDivider;

  public final TextView valueText;

  /**
   * Private, so instances come only from bind; it stores the references as given without checking
   * them.
   */
  private ColorPickerBinding(ConstraintLayout rootView, BrightnessSlideBar brightnessBar,
      ColorPickerView colorPicker, View firstDivider, LinearLayout optionsLayout,
      TextView previewText, View secondDivider, TextView textView, View thirdDivider,
      TextView valueText) {
    this.rootView = rootView;
    this.brightnessBar = brightnessBar;
    this.colorPicker = colorPicker;
    this.firstDivider = firstDivider;
    this.optionsLayout = optionsLayout;
    this.previewText = previewText;
    this.secondDivider = secondDivider;
    this.textView = textView;
    this.thirdDivider = thirdDivider;
    this.valueText = valueText;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ColorPickerBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflates with attachToParent false and adds the view afterwards, so the parent only supplies
    // layout parameters; passing true with a null parent fails at parent.addView with a
    // NullPointerException.
    View root = inflater.inflate(DrawableIds.colorPicker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ColorPickerBinding bind(View rootView) {
    // Looks up each required child in order and reports the first one missing.
    int id;
    // A failed lookup breaks out of this labeled block with id still holding the ID just tried;
    // success returns inside the block, so code after it runs only on failure.
    missingId: {
      id = ResourceIds.brightnessBar;
      BrightnessSlideBar brightnessBar = ViewBindings.findChildViewById(rootView, id);
      if (brightnessBar == null) {
        break missingId;
      }

      id = ResourceIds.colorPicker;
      ColorPickerView colorPicker = ViewBindings.findChildViewById(rootView, id);
      if (colorPicker == null) {
        break missingId;
      }

      // The options LinearLayout is found under ResourceIds.content, not under an ID named after
      // the field.
      id = ResourceIds.content;
      LinearLayout optionsLayout = ViewBindings.findChildViewById(rootView, id);
      if (optionsLayout == null) {
        break missingId;
      }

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

      id = ResourceIds.thirdDivider;
      View thirdDivider = ViewBindings.findChildViewById(rootView, id);
      if (thirdDivider == null) {
        break missingId;
      }

      id = ResourceIds.previewText;
      TextView previewText = ViewBindings.findChildViewById(rootView, id);
      if (previewText == null) {
        break missingId;
      }

      id = ResourceIds.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = ResourceIds.valueText;
      TextView valueText = ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      // The cast requires the layout's top view to be a ConstraintLayout, otherwise a
      // ClassCastException is thrown here.
      return new ColorPickerBinding((ConstraintLayout) rootView, brightnessBar, colorPicker,
          firstDivider, optionsLayout, previewText, secondDivider, textView, thirdDivider,
          valueText);
    }
    // Turns the failed numeric ID into its resource name; for example, if the color picker view is
    // absent, id is ResourceIds.colorPicker and the message ends with that ID's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
