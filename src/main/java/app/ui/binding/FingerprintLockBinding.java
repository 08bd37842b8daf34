/*
 * Gives typed access to a MotionLayout-rooted layout with two dividers, four barriers, a
 * fingerprint menu button, an image menu button and two icon views. The only inflate overload
 * inflates the layout and hands the root to bind. bind finds the ten children by id in a fixed
 * order and builds the binding; it can also wrap an already inflated view. The root MotionLayout
 * is exposed twice, through getRoot and through the layout field, and both refer to the same
 * object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.Barrier;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.DrawableIds;
import app.resources.ResourceIds;

import com.alvato.vault.modules.lock.api.FingerprintMenuButton;

@SuppressWarnings("all")
public final class FingerprintLockBinding implements ViewBinding {
  @NonNull
  private final MotionLayout root;

  @NonNull
  public final View dividerTop;

  @NonNull
  public final View dividerBottom;

  @NonNull
  public final Barrier barrierTop;

  @NonNull
  public final Barrier barrierMiddle;

  @NonNull
  public final Barrier barrierBottom;

  @NonNull
  public final Barrier barrierEnd;

  @NonNull
  public final FingerprintMenuButton fingerprintButton;

  @NonNull
  public final ImageButton menuButton;

  @NonNull
  public final ImageView lockIcon;

  @NonNull
  public final ImageView unlockIcon;

  /**
   * Same object as root; bind gets it by casting rootView, not by looking it up by id.
   */
  @NonNull
  public final MotionLayout layout;

  private FingerprintLockBinding(@NonNull MotionLayout root, @NonNull View dividerTop,
      @NonNull View dividerBottom, @NonNull Barrier barrierTop, @NonNull Barrier barrierMiddle,
      @NonNull Barrier barrierBottom, @NonNull Barrier barrierEnd,
      @NonNull FingerprintMenuButton fingerprintButton, @NonNull ImageButton menuButton,
      @NonNull ImageView lockIcon, @NonNull ImageView unlockIcon, @NonNull MotionLayout layout) {
    this.root = root;
    this.dividerTop = dividerTop;
    this.dividerBottom = dividerBottom;
    this.barrierTop = barrierTop;
    this.barrierMiddle = barrierMiddle;
    this.barrierBottom = barrierBottom;
    this.barrierEnd = barrierEnd;
    this.fingerprintButton = fingerprintButton;
    this.menuButton = menuButton;
    this.lockIcon = lockIcon;
    this.unlockIcon = unlockIcon;
    this.layout = layout;
  }

  @Override
  @NonNull
  public MotionLayout getRoot() {
    return root;
  }

  @NonNull
  public static FingerprintLockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets false so that the root is attached only by the addView call below, while a
    // non-null parent still supplies the root's layout params.
    View root = inflater.inflate(DrawableIds.fingerprintLock, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FingerprintLockBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id for the error message.
    int id;
    // The first missing view ends the block with its id still in id. If, say, the menu button is
    // absent, the lock and unlock icons are never searched and the message names resId2131362043.
    missingId: {
      id = ResourceIds.resId2131361933;
      View dividerTop = ViewBindings.findChildViewById(rootView, id);
      if (dividerTop == null) {
        break missingId;
      }

      id = ResourceIds.resId2131361934;
      View dividerBottom = ViewBindings.findChildViewById(rootView, id);
      if (dividerBottom == null) {
        break missingId;
      }

      id = ResourceIds.resId2131361984;
      Barrier barrierTop = ViewBindings.findChildViewById(rootView, id);
      if (barrierTop == null) {
        break missingId;
      }

      id = ResourceIds.resId2131361985;
      Barrier barrierMiddle = ViewBindings.findChildViewById(rootView, id);
      if (barrierMiddle == null) {
        break missingId;
      }

      id = ResourceIds.resId2131361986;
      Barrier barrierBottom = ViewBindings.findChildViewById(rootView, id);
      if (barrierBottom == null) {
        break missingId;
      }

      id = ResourceIds.resId2131361987;
      Barrier barrierEnd = ViewBindings.findChildViewById(rootView, id);
      if (barrierEnd == null) {
        break missingId;
      }

      id = ResourceIds.resId2131362037;
      FingerprintMenuButton fingerprintButton = ViewBindings.findChildViewById(rootView, id);
      if (fingerprintButton == null) {
        break missingId;
      }

      id = ResourceIds.resId2131362043;
      ImageButton menuButton = ViewBindings.findChildViewById(rootView, id);
      if (menuButton == null) {
        break missingId;
      }

      id = ResourceIds.resId2131362349;
      ImageView lockIcon = ViewBindings.findChildViewById(rootView, id);
      if (lockIcon == null) {
        break missingId;
      }

      id = ResourceIds.resId2131362379;
      ImageView unlockIcon = ViewBindings.findChildViewById(rootView, id);
      if (unlockIcon == null) {
        break missingId;
      }

      // This cast comes after every lookup, so a root that is not a MotionLayout passes all ten
      // checks and then throws ClassCastException rather than the missing-view error.
      MotionLayout layout = (MotionLayout) rootView;

      return new FingerprintLockBinding((MotionLayout) rootView, dividerTop, dividerBottom,
          barrierTop, barrierMiddle, barrierBottom, barrierEnd, fingerprintButton, menuButton,
          lockIcon, unlockIcon, layout);
    }
    // getResourceName turns the numeric id left in id into its resource name for the message. The
    // thrown type is NullPointerException whichever view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
