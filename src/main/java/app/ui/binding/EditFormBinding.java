/*
 * Binds the edit_form layout under a ConstraintLayout root that is also exposed as the content
 * field, together with two plain views, one EditText and three TextViews. inflate passes the
 * inflated tree to bind; bind casts the root first, then looks up six ids in a fixed order and
 * throws a NullPointerException naming the first id not found. Every field of a returned instance
 * refers to a view inside that one tree.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.DrawableIds;
import app.resources.ResourceIds;

public final class EditFormBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView first;

  @NonNull
  public final TextView secondLabel;

  @NonNull
  public final TextView third;

  @NonNull
  public final View view;

  @NonNull
  public final EditText edtName;

  /**
   * Parameter order differs from field order: the EditText is stored in edtName and the second
   * text view in secondLabel.
   */
  private EditFormBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout content,
      @NonNull View divider, @NonNull View view, @NonNull EditText viewInput,
      @NonNull TextView first, @NonNull TextView second, @NonNull TextView third) {
    this.rootView = rootView;
    this.content = content;
    this.divider = divider;
    this.first = first;
    this.secondLabel = second;
    this.third = third;
    this.view = view;
    this.edtName = viewInput;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false with a possibly non-null parent gives layout params without attaching;
    // attaching is left to the addView below, which needs a non-null parent.
    View root = inflater.inflate(DrawableIds.edit_form, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditFormBinding bind(@NonNull View rootView) {
    // Leaving the block early keeps the id of the missing view.
    int id;
    missingId: {
      // content is the root cast to ConstraintLayout, so content and getRoot() return the same
      // view, and a root of another type throws ClassCastException before any child is searched.
      ConstraintLayout content = (ConstraintLayout) rootView;

      id = ResourceIds.dividerView;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = ResourceIds.lineView;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      id = ResourceIds.inputEdit;
      // inputEdit must resolve to an EditText; any other view type under this id makes the
      // assignment throw ClassCastException.
      EditText viewInput = ViewBindings.findChildViewById(rootView, id);
      if (viewInput == null) {
        break missingId;
      }

      id = ResourceIds.firstText;
      TextView first = ViewBindings.findChildViewById(rootView, id);
      if (first == null) {
        break missingId;
      }

      id = ResourceIds.infoText;
      TextView second = ViewBindings.findChildViewById(rootView, id);
      if (second == null) {
        break missingId;
      }

      id = ResourceIds.endText;
      TextView third = ViewBindings.findChildViewById(rootView, id);
      if (third == null) {
        break missingId;
      }

      return new EditFormBinding((ConstraintLayout) rootView, content, divider, view, viewInput,
          first, second, third);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
