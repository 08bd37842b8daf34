/*
 * Binds the lock_board_preview layout: a FrameLayout root with ten children. These are two
 * ImageViews, a LockBoardPreviewView, a GestureCropImageView, a bottom ConstraintLayout, a
 * LinearLayout tool panel and four ImageButtons. Both inflate overloads end in bind, which looks
 * up the ten IDs in turn and only then calls the private constructor. Several fields have names
 * that differ from their IDs, so the order of constructor arguments is what pairs each view with
 * its field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvato.support.ucrop.view.GestureCropImageView;
import com.alvato.vault.ui.theme.view.LockBoardPreviewView;

import app.resources.LayoutIds;
import app.resources.ViewIds;

/**
 * 表示主题预览和编辑视图布局资源的综合类。
 */
public final class PreviewEditorBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Bound to the ImageView found under ViewIds.bgView.
   */
  @NonNull
  public final ImageView backgroundView;

  /**
   * Bound to the view found under ViewIds.boardView.
   */
  @NonNull
  public final LockBoardPreviewView lockBoardPreview;

  @NonNull
  public final ConstraintLayout bottomLayout;

  /**
   * Holds the button found under ViewIds.flipButton; mirrorButton below holds the one under
   * ViewIds.horizonFlipButton.
   */
  @NonNull
  public final ImageButton rotateButton;

  @NonNull
  public final ImageButton mirrorButton;

  /**
   * Bound to ViewIds.recoverButton, while btnBoardColor is bound to ViewIds.revertButton.
   */
  @NonNull
  public final ImageButton resetButton;

  @NonNull
  public final ImageButton btnBoardColor;

  @NonNull
  public final GestureCropImageView cropImageView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final LinearLayout toolPanel;

  /**
   * The four ImageButton parameters share one type. Swapping two of them in the call from bind
   * would still compile but would store buttons in the wrong fields.
   */
  private PreviewEditorBinding(@NonNull FrameLayout rootView, @NonNull ImageView bgView,
      @NonNull LockBoardPreviewView boardView, @NonNull ConstraintLayout bottomLayout,
      @NonNull ImageButton flipButton, @NonNull ImageButton horizonFlipButton,
      @NonNull ImageButton recoverButton, @NonNull ImageButton revertButton,
      @NonNull GestureCropImageView cropImageView, @NonNull ImageView imageView,
      @NonNull LinearLayout toolPanel) {
    this.rootView = rootView;
    this.backgroundView = bgView;
    this.lockBoardPreview = boardView;
    this.bottomLayout = bottomLayout;
    this.rotateButton = flipButton;
    this.mirrorButton = horizonFlipButton;
    this.resetButton = recoverButton;
    this.btnBoardColor = revertButton;
    this.cropImageView = cropImageView;
    this.imageView = imageView;
    this.toolPanel = toolPanel;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PreviewEditorBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent gives the root no parent layout params and no attachment; the caller adds
    // getRoot() where needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreviewEditorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params. Attaching is done by addView below and
    // needs a non-null parent.
    View root = inflater.inflate(LayoutIds.lock_board_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreviewEditorBinding bind(@NonNull View rootView) {
    // 逐个查找必需的子视图，缺少任何一个时抛出异常。
    int id;
    // Checks run from bgView to toolPanel. If recoverButton is the first missing view, id is left
    // at ViewIds.recoverButton, and the later IDs are not looked up.
    missingId: {
      id = ViewIds.bgView;
      ImageView bgView = ViewBindings.findChildViewById(rootView, id);
      if (bgView == null) {
        break missingId;
      }

      id = ViewIds.boardView;
      LockBoardPreviewView boardView = ViewBindings.findChildViewById(rootView, id);
      if (boardView == null) {
        break missingId;
      }

      id = ViewIds.bottomLayout;
      ConstraintLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = ViewIds.flipButton;
      ImageButton flipButton = ViewBindings.findChildViewById(rootView, id);
      if (flipButton == null) {
        break missingId;
      }

      id = ViewIds.horizonFlipButton;
      ImageButton horizonFlipButton = ViewBindings.findChildViewById(rootView, id);
      if (horizonFlipButton == null) {
        break missingId;
      }

      id = ViewIds.recoverButton;
      ImageButton recoverButton = ViewBindings.findChildViewById(rootView, id);
      if (recoverButton == null) {
        break missingId;
      }

      id = ViewIds.revertButton;
      ImageButton revertButton = ViewBindings.findChildViewById(rootView, id);
      if (revertButton == null) {
        break missingId;
      }

      id = ViewIds.cropImageView;
      GestureCropImageView cropImageView = ViewBindings.findChildViewById(rootView, id);
      if (cropImageView == null) {
        break missingId;
      }

      id = ViewIds.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = ViewIds.toolPanel;
      LinearLayout toolPanel = ViewBindings.findChildViewById(rootView, id);
      if (toolPanel == null) {
        break missingId;
      }

      // The cast requires a FrameLayout root; any other type throws ClassCastException even though
      // every child was found.
      return new PreviewEditorBinding((FrameLayout) rootView, bgView, boardView, bottomLayout,
          flipButton, horizonFlipButton, recoverButton, revertButton, cropImageView, imageView,
          toolPanel);
    }
    // The NullPointerException message ends with the full resource name of the first missing ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
