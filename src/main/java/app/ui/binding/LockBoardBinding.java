/*
 * Binds the lock_board layout, rooted in a FrameLayout, into fields for a content layout, a
 * divider, a guard view, a number widget, two guidelines, three images, a MotionLayout, a toolbar
 * container and a LockToolbar. inflate builds the tree and passes its root to bind. bind looks up
 * twelve children by ID and returns an instance only if all are found; otherwise it throws
 * NullPointerException naming the first missing one. The overlay field is not looked up: it is the
 * root itself, so it and getRoot refer to the same object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvato.vault.R;

import com.alvato.vault.modules.lock.api.BoardGuardView;
import com.alvato.vault.modules.lock.api.LockToolbar;
import com.alvato.vault.modules.lock.core.NumberWidgetView;

public final class LockBoardBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Holds the LinearLayout found under board_content_layout.
   */
  @NonNull
  public final LinearLayout adFrameView;

  @NonNull
  public final View boardDividerView;

  @NonNull
  public final BoardGuardView boardGuard;

  @NonNull
  public final NumberWidgetView numberWidget;

  /**
   * The same object as rootView, so changes made through it affect the whole board root.
   */
  @NonNull
  public final FrameLayout boardOverlayLayout;

  /**
   * Guidelines are ConstraintLayout positioning helpers that draw nothing, yet bind still requires
   * both to be present.
   */
  @NonNull
  public final Guideline guidelineBoardBottom;

  @NonNull
  public final Guideline guidelineBoardEnd;

  @NonNull
  public final ImageView imageOne;

  @NonNull
  public final ImageView imgFifteen;

  @NonNull
  public final ImageView imgThirteen;

  @NonNull
  public final MotionLayout motionLayout;

  @NonNull
  public final FrameLayout toolbarBeiginLayout;

  /**
   * Holds the LockToolbar found under the ID toolbar_layout.
   */
  @NonNull
  public final LockToolbar toolbarView;

  /**
   * The root arrives twice, as rootView and as boardOverlayLayout; the arguments are in the same
   * order as the lookups in bind.
   */
  private LockBoardBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout boardContentLayout, @NonNull View boardDividerView,
      @NonNull BoardGuardView boardGuard, @NonNull NumberWidgetView boardNumberWidget,
      @NonNull FrameLayout boardOverlayLayout, @NonNull Guideline guidelineBoardBottom,
      @NonNull Guideline guidelineBoardEnd, @NonNull ImageView imageOne,
      @NonNull ImageView imgFifteen, @NonNull ImageView imgThirteen,
      @NonNull MotionLayout motionLayout, @NonNull FrameLayout toolbarBeiginLayout,
      @NonNull LockToolbar toolbarLock) {
    this.rootView = rootView;
    this.adFrameView = boardContentLayout;
    this.boardDividerView = boardDividerView;
    this.boardGuard = boardGuard;
    this.numberWidget = boardNumberWidget;
    this.boardOverlayLayout = boardOverlayLayout;
    this.guidelineBoardBottom = guidelineBoardBottom;
    this.guidelineBoardEnd = guidelineBoardEnd;
    this.imageOne = imageOne;
    this.imgFifteen = imgFifteen;
    this.imgThirteen = imgThirteen;
    this.motionLayout = motionLayout;
    this.toolbarBeiginLayout = toolbarBeiginLayout;
    this.toolbarView = toolbarLock;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LockBoardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; addView below requires a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.lock_board, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LockBoardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.board_content_layout;
      LinearLayout boardContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (boardContentLayout == null) {
        break missingId;
      }

      id = R.id.board_divider_view;
      View boardDividerView = ViewBindings.findChildViewById(rootView, id);
      if (boardDividerView == null) {
        break missingId;
      }

      id = R.id.board_guard;
      BoardGuardView boardGuard = ViewBindings.findChildViewById(rootView, id);
      if (boardGuard == null) {
        break missingId;
      }

      id = R.id.board_number_widget;
      NumberWidgetView boardNumberWidget = ViewBindings.findChildViewById(rootView, id);
      if (boardNumberWidget == null) {
        break missingId;
      }

      // The root frame itself serves as the overlay layout.
      FrameLayout boardOverlayLayout = (FrameLayout) rootView;

      // The cast above runs in the middle of the sequence, so a root that is not a FrameLayout
      // throws ClassCastException after board_number_widget is found and before any guideline is
      // looked up.
      id = R.id.guideline_board_bottom;
      Guideline guidelineBoardBottom = ViewBindings.findChildViewById(rootView, id);
      if (guidelineBoardBottom == null) {
        break missingId;
      }

      id = R.id.guideline_board_end;
      Guideline guidelineBoardEnd = ViewBindings.findChildViewById(rootView, id);
      if (guidelineBoardEnd == null) {
        break missingId;
      }

      id = R.id.image_one;
      ImageView imageOne = ViewBindings.findChildViewById(rootView, id);
      if (imageOne == null) {
        break missingId;
      }

      id = R.id.img_fifteen;
      ImageView imgFifteen = ViewBindings.findChildViewById(rootView, id);
      if (imgFifteen == null) {
        break missingId;
      }

      id = R.id.img_thirteen;
      ImageView imgThirteen = ViewBindings.findChildViewById(rootView, id);
      if (imgThirteen == null) {
        break missingId;
      }

      // This ID is written in camel case, unlike the others, so a layout that names it differently
      // fails here.
      id = R.id.motionLayout;
      MotionLayout motionLayout = ViewBindings.findChildViewById(rootView, id);
      if (motionLayout == null) {
        break missingId;
      }

      id = R.id.toolbar_beigin_layout;
      FrameLayout toolbarBeiginLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarBeiginLayout == null) {
        break missingId;
      }

      // The toolbar is found under toolbar_layout; if a view with that ID exists but is not a
      // LockToolbar, the assignment throws ClassCastException.
      id = R.id.toolbar_layout;
      LockToolbar toolbarLock = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLock == null) {
        break missingId;
      }

      // The last lookup has succeeded, so every argument here is non-null.
      return new LockBoardBinding((FrameLayout) rootView, boardContentLayout, boardDividerView,
          boardGuard, boardNumberWidget, boardOverlayLayout, guidelineBoardBottom,
          guidelineBoardEnd, imageOne, imgFifteen, imgThirteen, motionLayout, toolbarBeiginLayout,
          toolbarLock);
    }
    // getResourceName gives the readable ID, such as one ending in id/img_fifteen, for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
