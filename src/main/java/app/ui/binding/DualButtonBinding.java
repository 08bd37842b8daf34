/*
 * Binds the dual_button layout: a LinearLayout root holding two AppCompatButtons and a message
 * text. inflate delegates to bind, which resolves negativeButton, positiveButton and messageText
 * in that order and throws a NullPointerException with the resource name of the first one missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.DrawableIds;
import app.resources.ResourceIds;

public final class DualButtonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnGotoSettings;

  @NonNull
  public final AppCompatButton btnGrantAccess;

  @NonNull
  public final TextView text;

  /**
   * The view found under negativeButton is stored as btnGotoSettings and the one under
   * positiveButton as btnGrantAccess.
   */
  private DualButtonBinding(@NonNull LinearLayout rootView, @NonNull AppCompatButton negative,
      @NonNull AppCompatButton positive, @NonNull TextView text) {
    this.rootView = rootView;
    this.btnGotoSettings = negative;
    this.btnGrantAccess = positive;
    this.text = text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DualButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent, if given, only shapes the layout params; a true attachToParent with a null parent
    // throws at addView.
    View root = inflater.inflate(DrawableIds.dual_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DualButtonBinding bind(@NonNull View rootView) {
    // Leaving the block early keeps the id of the missing view.
    int id;
    missingId: {
      id = ResourceIds.negativeButton;
      AppCompatButton negative = ViewBindings.findChildViewById(rootView, id);
      if (negative == null) {
        break missingId;
      }

      id = ResourceIds.positiveButton;
      AppCompatButton positive = ViewBindings.findChildViewById(rootView, id);
      if (positive == null) {
        break missingId;
      }

      id = ResourceIds.messageText;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // Reached only when all three lookups returned non-null; the LinearLayout cast comes last,
      // so a wrong root type shows up as ClassCastException only in a fully populated tree.
      return new DualButtonBinding((LinearLayout) rootView, negative, positive, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
