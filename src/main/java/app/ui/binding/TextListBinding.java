/*
 * Gives typed access to a ConstraintLayout-rooted layout with three separator views, a
 * RecyclerView list and three text views. The only inflate overload inflates the layout and passes
 * the root to bind. bind looks up the seven children by id in a fixed order and builds the binding
 * through the private constructor, or throws an error naming the first child it could not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.DrawableIds;
import app.resources.ResourceIds;

@SuppressWarnings("all")
public final class TextListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  /**
   * The three separators are plain Views and differ only in the id bind finds them under.
   */
  @NonNull
  public final View separator1;

  @NonNull
  public final View separator2;

  @NonNull
  public final View separator3;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextView subtitleView;

  @NonNull
  public final TextView countView;

  private TextListBinding(@NonNull ConstraintLayout root, @NonNull View separator1,
      @NonNull View separator2, @NonNull View separator3, @NonNull RecyclerView list,
      @NonNull TextView titleView, @NonNull TextView subtitleView, @NonNull TextView countView) {
    this.root = root;
    this.separator1 = separator1;
    this.separator2 = separator2;
    this.separator3 = separator3;
    this.list = list;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
    this.countView = countView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static TextListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false leaves attaching to the addView below, while a non-null parent still gives the
    // root its layout params.
    View root = inflater.inflate(DrawableIds.textList, parent, false);
    if (attachToParent) {
      // A null parent here, with attachToParent true, throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TextListBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id for the error message.
    int id;
    // The first null ends the block. If the second separator is missing, id holds resId2131362172,
    // so the message names it and the remaining five ids are never searched.
    missingId: {
      id = ResourceIds.resId2131362169;
      View separator1 = ViewBindings.findChildViewById(rootView, id);
      if (separator1 == null) {
        break missingId;
      }

      id = ResourceIds.resId2131362172;
      View separator2 = ViewBindings.findChildViewById(rootView, id);
      if (separator2 == null) {
        break missingId;
      }

      id = ResourceIds.resId2131362175;
      View separator3 = ViewBindings.findChildViewById(rootView, id);
      if (separator3 == null) {
        break missingId;
      }

      id = ResourceIds.resId2131362686;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = ResourceIds.resId2131362883;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = ResourceIds.resId2131362897;
      TextView subtitleView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }

      id = ResourceIds.resId2131363019;
      TextView countView = ViewBindings.findChildViewById(rootView, id);
      if (countView == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here, after all seven
      // lookups succeed.
      return new TextListBinding((ConstraintLayout) rootView, separator1, separator2, separator3,
          list, titleView, subtitleView, countView);
    }
    // getResourceName converts the id left in id into a name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
