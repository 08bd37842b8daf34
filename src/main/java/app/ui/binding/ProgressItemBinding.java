/*
 * Gives typed access to a ConstraintLayout-rooted item layout with a row, a menu button, a
 * divider, a progress row, icon and badge images, a NumberProgressBar and seven text views.
 * inflate inflates the layout and hands the root to bind. bind looks up the fourteen children by
 * id in a fixed order and builds the binding, or throws an error naming the first one not found.
 * The root is exposed both through getRoot and as the container field, which hold the same object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.DrawableIds;
import app.resources.ResourceIds;

import com.daimajia.numberprogressbar.NumberProgressBar;

@SuppressWarnings("all")
public final class ProgressItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final LinearLayout row;

  @NonNull
  public final ImageButton menuButton;

  /**
   * Same object as root; bind sets this field by casting rootView, not by finding a view by id.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final View divider;

  @NonNull
  public final LinearLayout progressRow;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final ImageView badgeView;

  /**
   * This is the NumberProgressBar library view, not android.widget.ProgressBar.
   */
  @NonNull
  public final NumberProgressBar progressBar;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView sizeText;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final TextView typeText;

  @NonNull
  public final TextView countText;

  @NonNull
  public final TextView labelText;

  @NonNull
  public final TextView valueText;

  private ProgressItemBinding(@NonNull ConstraintLayout root, @NonNull LinearLayout row,
      @NonNull ImageButton menuButton, @NonNull ConstraintLayout container, @NonNull View divider,
      @NonNull LinearLayout progressRow, @NonNull ImageView iconView,
      @NonNull ImageView badgeView, @NonNull NumberProgressBar progressBar,
      @NonNull TextView nameText, @NonNull TextView sizeText, @NonNull TextView dateText,
      @NonNull TextView typeText, @NonNull TextView countText, @NonNull TextView labelText,
      @NonNull TextView valueText) {
    this.root = root;
    this.row = row;
    this.menuButton = menuButton;
    this.container = container;
    this.divider = divider;
    this.progressRow = progressRow;
    this.iconView = iconView;
    this.badgeView = badgeView;
    this.progressBar = progressBar;
    this.nameText = nameText;
    this.sizeText = sizeText;
    this.dateText = dateText;
    this.typeText = typeText;
    this.countText = countText;
    this.labelText = labelText;
    this.valueText = valueText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ProgressItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the inflater from attaching the root. A non-null parent still supplies layout
    // params, and the addView below is the only place the root gets attached.
    View root = inflater.inflate(DrawableIds.progressItem, parent, false);
    if (attachToParent) {
      // Requires parent to be non-null when attachToParent is true; otherwise this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProgressItemBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id for the error message.
    int id;
    // Each step sets id before searching, so the break leaves id naming the missing view. If the
    // progress bar is absent, the block exits with resId2131362665 and the seven text views are
    // not searched.
    missingId: {
      id = ResourceIds.resId2131361998;
      LinearLayout row = ViewBindings.findChildViewById(rootView, id);
      if (row == null) {
        break missingId;
      }

      id = ResourceIds.resId2131362030;
      ImageButton menuButton = ViewBindings.findChildViewById(rootView, id);
      if (menuButton == null) {
        break missingId;
      }

      // This cast runs after the row and menu button lookups but before the rest. A root that is
      // not a ConstraintLayout throws ClassCastException at this point and never reaches the
      // missing-view message.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = ResourceIds.resId2131362169;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = ResourceIds.resId2131362293;
      LinearLayout progressRow = ViewBindings.findChildViewById(rootView, id);
      if (progressRow == null) {
        break missingId;
      }

      id = ResourceIds.resId2131362339;
      ImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = ResourceIds.resId2131362373;
      ImageView badgeView = ViewBindings.findChildViewById(rootView, id);
      if (badgeView == null) {
        break missingId;
      }

      id = ResourceIds.resId2131362665;
      NumberProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // Seven TextView lookups follow. Each result is cast to TextView on assignment, so a view of
      // another type under one of these ids throws ClassCastException instead of being reported as
      // missing.
      id = ResourceIds.resId2131362883;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = ResourceIds.resId2131362914;
      TextView sizeText = ViewBindings.findChildViewById(rootView, id);
      if (sizeText == null) {
        break missingId;
      }

      id = ResourceIds.resId2131362918;
      TextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = ResourceIds.resId2131362920;
      TextView typeText = ViewBindings.findChildViewById(rootView, id);
      if (typeText == null) {
        break missingId;
      }

      id = ResourceIds.resId2131362929;
      TextView countText = ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      id = ResourceIds.resId2131362933;
      TextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = ResourceIds.resId2131362958;
      TextView valueText = ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      // container is passed twice, once as root and once for the container field.
      return new ProgressItemBinding(container, row, menuButton, container, divider, progressRow,
          iconView, badgeView, progressBar, nameText, sizeText, dateText, typeText, countText,
          labelText, valueText);
    }
    // The thrown type is NullPointerException for whichever of the fourteen views is missing, and
    // the message carries its resource name rather than the number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
