/*
 * Binds the six_text layout, a LinearLayout root with six required TextViews, to the fields first,
 * second, third, four, five and six. inflate hands the tree to bind, which resolves the ids in the
 * order firstText, fiveText, fourText, secondText, sixText, thirdText and throws a
 * NullPointerException naming the first id missing in that order.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.DrawableIds;
import app.resources.ResourceIds;

public final class SixTextBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView first;

  @NonNull
  public final TextView five;

  @NonNull
  public final TextView four;

  @NonNull
  public final TextView second;

  @NonNull
  public final TextView six;

  @NonNull
  public final TextView third;

  /**
   * The parameter order matches the lookup order in bind (first, five, four, second, six, third),
   * not the numeric order; since every parameter is a TextView, swapped arguments would still
   * compile and mix up the fields.
   */
  private SixTextBinding(@NonNull LinearLayout rootView, @NonNull TextView first,
      @NonNull TextView five, @NonNull TextView four, @NonNull TextView second,
      @NonNull TextView six, @NonNull TextView third) {
    this.rootView = rootView;
    this.first = first;
    this.five = five;
    this.four = four;
    this.second = second;
    this.six = six;
    this.third = third;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SixTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the inflater returns the new root; parent, if any, only supplies
    // layout params, and a true attachToParent needs it non-null.
    View root = inflater.inflate(DrawableIds.six_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SixTextBinding bind(@NonNull View rootView) {
    // Leaving the block early keeps the id of the missing view.
    int id;
    missingId: {
      id = ResourceIds.firstText;
      TextView first = ViewBindings.findChildViewById(rootView, id);
      if (first == null) {
        break missingId;
      }

      // Example: if both fiveText and thirdText are absent, the error carries fiveText's resource
      // name because it is checked earlier.
      id = ResourceIds.fiveText;
      TextView five = ViewBindings.findChildViewById(rootView, id);
      if (five == null) {
        break missingId;
      }

      id = ResourceIds.fourText;
      TextView four = ViewBindings.findChildViewById(rootView, id);
      if (four == null) {
        break missingId;
      }

      id = ResourceIds.secondText;
      TextView second = ViewBindings.findChildViewById(rootView, id);
      if (second == null) {
        break missingId;
      }

      id = ResourceIds.sixText;
      TextView six = ViewBindings.findChildViewById(rootView, id);
      if (six == null) {
        break missingId;
      }

      id = ResourceIds.thirdText;
      TextView third = ViewBindings.findChildViewById(rootView, id);
      if (third == null) {
        break missingId;
      }

      // Every TextView is non-null here; the LinearLayout cast of the root is the last check.
      return new SixTextBinding((LinearLayout) rootView, first, five, four, second, six, third);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
