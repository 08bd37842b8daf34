/*
 * Holds direct references to the thirteen child views of an already inflated LinearLayout card:
 * three ImageViews, three ConstraintLayouts and seven TextViews. bind resolves them one by one by
 * resource id and stops at the first id that is not found, reporting its resource name. Only when
 * all thirteen exist does it call the private constructor. No inflate method exists, so callers
 * inflate the layout elsewhere and pass its root in.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.ResourceIds;

public final class CardGridBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imvCover;

  @NonNull
  public final ImageView imvNameEdit;

  @NonNull
  public final ImageView imvDeleteIcon;

  @NonNull
  public final ConstraintLayout layoutOne;

  @NonNull
  public final ConstraintLayout layoutTwo;

  @NonNull
  public final ConstraintLayout itvAlbumDelete;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView textTwo;

  @NonNull
  public final TextView tvHotMedia;

  @NonNull
  public final TextView textFour;

  @NonNull
  public final TextView textFive;

  @NonNull
  public final TextView textSix;

  @NonNull
  public final TextView textSeven;

  /**
   * Arguments are positional by view type and lookup order. imageOne goes to imvCover, layoutThree
   * to itvAlbumDelete, textOne to tvName and textThree to tvHotMedia; the rest keep their
   * parameter names.
   */
  private CardGridBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageOne,
      @NonNull ImageView imageTwo, @NonNull ImageView imageThree,
      @NonNull ConstraintLayout layoutOne, @NonNull ConstraintLayout layoutTwo,
      @NonNull ConstraintLayout layoutThree, @NonNull TextView textOne, @NonNull TextView textTwo,
      @NonNull TextView textThree, @NonNull TextView textFour, @NonNull TextView textFive,
      @NonNull TextView textSix, @NonNull TextView textSeven) {
    this.rootView = rootView;
    this.imvCover = imageOne;
    this.imvNameEdit = imageTwo;
    this.imvDeleteIcon = imageThree;
    this.layoutOne = layoutOne;
    this.layoutTwo = layoutTwo;
    this.itvAlbumDelete = layoutThree;
    this.tvName = textOne;
    this.textTwo = textTwo;
    this.tvHotMedia = textThree;
    this.textFour = textFour;
    this.textFive = textFive;
    this.textSix = textSix;
    this.textSeven = textSeven;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardGridBinding bind(@NonNull View rootView) {
    // Each lookup that fails jumps out with the id of the missing view.
    int id;
    missingId:
    {
      // Lookups run in the order images, then layouts, then texts. This order decides which id the
      // exception names when several are missing. Reordering changes the reported id but not which
      // layouts are accepted.
      id = ResourceIds.cardImageOne;
      ImageView imageOne = ViewBindings.findChildViewById(rootView, id);
      if (imageOne == null) {
        break missingId;
      }

      id = ResourceIds.cardImageTwo;
      ImageView imageTwo = ViewBindings.findChildViewById(rootView, id);
      if (imageTwo == null) {
        break missingId;
      }

      id = ResourceIds.cardImageThree;
      ImageView imageThree = ViewBindings.findChildViewById(rootView, id);
      if (imageThree == null) {
        break missingId;
      }

      id = ResourceIds.cardLayoutOne;
      // Each result is typed by its declaration. If cardLayoutOne resolves to a view that is not a
      // ConstraintLayout, this line throws ClassCastException instead of the missing-view error.
      ConstraintLayout layoutOne = ViewBindings.findChildViewById(rootView, id);
      if (layoutOne == null) {
        break missingId;
      }

      id = ResourceIds.cardLayoutTwo;
      ConstraintLayout layoutTwo = ViewBindings.findChildViewById(rootView, id);
      if (layoutTwo == null) {
        break missingId;
      }

      id = ResourceIds.cardLayoutThree;
      ConstraintLayout layoutThree = ViewBindings.findChildViewById(rootView, id);
      if (layoutThree == null) {
        break missingId;
      }

      id = ResourceIds.cardTextOne;
      TextView textOne = ViewBindings.findChildViewById(rootView, id);
      if (textOne == null) {
        break missingId;
      }

      id = ResourceIds.cardTextTwo;
      TextView textTwo = ViewBindings.findChildViewById(rootView, id);
      if (textTwo == null) {
        break missingId;
      }

      id = ResourceIds.cardTextThree;
      TextView textThree = ViewBindings.findChildViewById(rootView, id);
      if (textThree == null) {
        break missingId;
      }

      id = ResourceIds.cardTextFour;
      TextView textFour = ViewBindings.findChildViewById(rootView, id);
      if (textFour == null) {
        break missingId;
      }

      id = ResourceIds.cardTextFive;
      TextView textFive = ViewBindings.findChildViewById(rootView, id);
      if (textFive == null) {
        break missingId;
      }

      id = ResourceIds.cardTextSix;
      TextView textSix = ViewBindings.findChildViewById(rootView, id);
      if (textSix == null) {
        break missingId;
      }

      id = ResourceIds.cardTextSeven;
      TextView textSeven = ViewBindings.findChildViewById(rootView, id);
      if (textSeven == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups returned non-null. The LinearLayout cast still
      // throws if the root has another type.
      return new CardGridBinding((LinearLayout) rootView, imageOne, imageTwo, imageThree, layoutOne,
          layoutTwo, layoutThree, textOne, textTwo, textThree, textFour, textFive, textSix,
          textSeven);
    }
    // id is always assigned here because every break follows an assignment. getResourceName turns
    // it into a package:type/entry name, and it can itself throw Resources.NotFoundException if
    // the id has no entry.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps bind's NonNull result valid, so callers never get a
    // partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
