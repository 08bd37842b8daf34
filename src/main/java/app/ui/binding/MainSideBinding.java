/*
 * Gives typed access to the views of the mainSide layout: a header, a logo, six MainSideItemView
 * rows, a footer with two texts and a plain View. inflate creates the layout from
 * LayoutIds.mainSide, optionally adds it to a parent, then hands the root to bind. bind finds
 * every child by id and constructs the binding, or throws naming the first id it could not find.
 * The resulting final fields point at the live views in that hierarchy.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.LayoutIds;
import app.resources.ResourceIds;

import com.alvato.vault.ui.main.view.MainSideItemView;

public final class MainSideBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout headerView;

  @NonNull
  public final ImageView logoImage;

  @NonNull
  public final MainSideItemView itemOne;

  @NonNull
  public final MainSideItemView itemTwo;

  @NonNull
  public final MainSideItemView itvCloud;

  @NonNull
  public final MainSideItemView itemFour;

  @NonNull
  public final MainSideItemView itemFive;

  @NonNull
  public final MainSideItemView itemSix;

  @NonNull
  public final LinearLayout footerLayout;

  @NonNull
  public final TextView footerTextOne;

  @NonNull
  public final TextView footerTextTwo;

  @NonNull
  public final View vipBorderView;

  /**
   * The last parameter is named dividerView but is stored as vipBorderView, and itemThree is
   * stored as itvCloud. All other parameters map to fields of the same name.
   */
  private MainSideBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout headerLayout, @NonNull ImageView logoImage,
      @NonNull MainSideItemView itemOne, @NonNull MainSideItemView itemTwo,
      @NonNull MainSideItemView itemThree, @NonNull MainSideItemView itemFour,
      @NonNull MainSideItemView itemFive, @NonNull MainSideItemView itemSix,
      @NonNull LinearLayout footerLayout, @NonNull TextView footerTextOne,
      @NonNull TextView footerTextTwo, @NonNull View dividerView) {
    this.rootView = rootView;
    this.headerView = headerLayout;
    this.logoImage = logoImage;
    this.itemOne = itemOne;
    this.itemTwo = itemTwo;
    this.itvCloud = itemThree;
    this.itemFour = itemFour;
    this.itemFive = itemFive;
    this.itemSix = itemSix;
    this.footerLayout = footerLayout;
    this.footerTextOne = footerTextOne;
    this.footerTextTwo = footerTextTwo;
    this.vipBorderView = dividerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainSideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false still lets a non-null parent supply the layout params for
    // the root. Attaching is then done by hand below, so the returned root is the inflated view
    // and not the parent.
    View root = inflater.inflate(LayoutIds.mainSide, parent, false);
    if (attachToParent) {
      // If attachToParent is true the caller must pass a non-null parent; with parent null this
      // call throws NullPointerException.
      parent.addView(root);
    }
    // bind runs after the optional attach, so a missing child throws only after the root has
    // already been added to parent.
    return bind(root);
  }

  @NonNull
  public static MainSideBinding bind(@NonNull View rootView) {
    // Each lookup that fails jumps out with the id of the missing view.
    int id;
    missingId:
    {
      id = ResourceIds.headerLayout;
      ConstraintLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = ResourceIds.logoImage;
      ImageView logoImage = ViewBindings.findChildViewById(rootView, id);
      if (logoImage == null) {
        break missingId;
      }

      id = ResourceIds.sideItemOne;
      MainSideItemView itemOne = ViewBindings.findChildViewById(rootView, id);
      if (itemOne == null) {
        break missingId;
      }

      // sharedItem, and lastItem below, are ids also used by other bindings. Here they must
      // resolve to MainSideItemView, and the generic lookup throws ClassCastException at this
      // assignment if the found view has another type.
      id = ResourceIds.sharedItem;
      MainSideItemView itemTwo = ViewBindings.findChildViewById(rootView, id);
      if (itemTwo == null) {
        break missingId;
      }

      id = ResourceIds.sideItemThree;
      MainSideItemView itemThree = ViewBindings.findChildViewById(rootView, id);
      if (itemThree == null) {
        break missingId;
      }

      id = ResourceIds.sideItemFour;
      MainSideItemView itemFour = ViewBindings.findChildViewById(rootView, id);
      if (itemFour == null) {
        break missingId;
      }

      id = ResourceIds.sideItemFive;
      MainSideItemView itemFive = ViewBindings.findChildViewById(rootView, id);
      if (itemFive == null) {
        break missingId;
      }

      id = ResourceIds.lastItem;
      MainSideItemView itemSix = ViewBindings.findChildViewById(rootView, id);
      if (itemSix == null) {
        break missingId;
      }

      id = ResourceIds.footerLayout;
      LinearLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = ResourceIds.footerTextOne;
      TextView footerTextOne = ViewBindings.findChildViewById(rootView, id);
      if (footerTextOne == null) {
        break missingId;
      }

      id = ResourceIds.footerTextTwo;
      TextView footerTextTwo = ViewBindings.findChildViewById(rootView, id);
      if (footerTextTwo == null) {
        break missingId;
      }

      id = ResourceIds.dividerView;
      // Declared as a plain View, so any view type with this id is accepted and only absence
      // fails.
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      return new MainSideBinding((LinearLayout) rootView, headerLayout, logoImage, itemOne, itemTwo,
          itemThree, itemFour, itemFive, itemSix, footerLayout, footerTextOne, footerTextTwo,
          dividerView);
    }
    // id holds the last value assigned before the break. For example, it is
    // ResourceIds.footerLayout when the footer is the first missing view, even if later views are
    // missing too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
