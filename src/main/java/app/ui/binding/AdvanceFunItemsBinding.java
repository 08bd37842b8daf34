/*
 * Wraps an already inflated LinearLayout and keeps direct references to its seven
 * AdvanceFunItemView children. The only entry point is bind. It looks up each child by resource id
 * in a fixed order, then passes them to the private constructor. There is no inflate method here,
 * so the caller must create the layout and hand its root in. Once built, the final fields keep
 * pointing at those same views.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.ResourceIds;

import com.alvato.vault.ui.main.view.AdvanceFunItemView;

public final class AdvanceFunItemsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AdvanceFunItemView itvBreakin;

  @NonNull
  public final AdvanceFunItemView itvSecdoor;

  @NonNull
  public final AdvanceFunItemView itvGhost;

  @NonNull
  public final AdvanceFunItemView itvHideApp;

  @NonNull
  public final AdvanceFunItemView itvCloudSync;

  @NonNull
  public final AdvanceFunItemView itvBackup;

  @NonNull
  public final AdvanceFunItemView itvTrash;

  /**
   * Parameters arrive in the order bind looks them up: itemOne becomes itvBreakin and itemSeven
   * becomes itvTrash. Swapping two arguments would silently rewire the fields.
   */
  private AdvanceFunItemsBinding(@NonNull LinearLayout rootView, @NonNull AdvanceFunItemView itemOne,
      @NonNull AdvanceFunItemView itemTwo, @NonNull AdvanceFunItemView itemThree,
      @NonNull AdvanceFunItemView itemFour, @NonNull AdvanceFunItemView itemFive,
      @NonNull AdvanceFunItemView itemSix, @NonNull AdvanceFunItemView itemSeven) {
    this.rootView = rootView;
    this.itvBreakin = itemOne;
    this.itvSecdoor = itemTwo;
    this.itvGhost = itemThree;
    this.itvHideApp = itemFour;
    this.itvCloudSync = itemFive;
    this.itvBackup = itemSix;
    this.itvTrash = itemSeven;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdvanceFunItemsBinding bind(@NonNull View rootView) {
    // Each lookup that fails jumps out with the id of the missing view.
    int id;
    missingId:
    {
      // sharedItem is also looked up by other bindings with other view types. Here it must resolve
      // to an AdvanceFunItemView; otherwise the generic lookup fails with ClassCastException at
      // this assignment rather than with the missing-view error.
      id = ResourceIds.sharedItem;
      AdvanceFunItemView itemOne = ViewBindings.findChildViewById(rootView, id);
      if (itemOne == null) {
        break missingId;
      }

      id = ResourceIds.advanceItemTwo;
      AdvanceFunItemView itemTwo = ViewBindings.findChildViewById(rootView, id);
      if (itemTwo == null) {
        break missingId;
      }

      id = ResourceIds.advanceItemThree;
      AdvanceFunItemView itemThree = ViewBindings.findChildViewById(rootView, id);
      if (itemThree == null) {
        break missingId;
      }

      id = ResourceIds.advanceItemFour;
      AdvanceFunItemView itemFour = ViewBindings.findChildViewById(rootView, id);
      if (itemFour == null) {
        break missingId;
      }

      id = ResourceIds.advanceItemFive;
      AdvanceFunItemView itemFive = ViewBindings.findChildViewById(rootView, id);
      if (itemFive == null) {
        break missingId;
      }

      id = ResourceIds.advanceItemSix;
      AdvanceFunItemView itemSix = ViewBindings.findChildViewById(rootView, id);
      if (itemSix == null) {
        break missingId;
      }

      id = ResourceIds.lastItem;
      AdvanceFunItemView itemSeven = ViewBindings.findChildViewById(rootView, id);
      if (itemSeven == null) {
        break missingId;
      }

      // The cast needs the root itself to be a LinearLayout. Any other root type throws
      // ClassCastException, even after all seven lookups succeeded.
      return new AdvanceFunItemsBinding((LinearLayout) rootView, itemOne, itemTwo, itemThree,
          itemFour, itemFive, itemSix, itemSeven);
    }
    // This is reached only through a break, so id still holds the first id that failed. If
    // sharedItem and advanceItemTwo are both missing, the message names only sharedItem.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
