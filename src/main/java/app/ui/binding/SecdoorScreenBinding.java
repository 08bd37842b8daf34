/*
 * Gives typed access to the secdoor_screen layout, rooted at a ConstraintLayout. inflate builds
 * the tree and hands the root to bind. bind looks up twenty-two required descendants one by one: a
 * nested ConstraintLayout, four TextViews, an ImageButton, a SecdoorLogoView, a FrameLayout and
 * fourteen row TextViews. The results go into final fields through the constructor. The first
 * lookup that fails ends bind with a NullPointerException naming that id, and views after it are
 * not checked.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvato.vault.modules.secdoor.view.SecdoorLogoView;

import app.resources.LayoutIds;
import app.resources.ResourceIds;

public final class SecdoorScreenBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Filled from content_layout, so code that searches for a board id will not find this view.
   */
  @NonNull
  public final ConstraintLayout boardView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ImageButton actionButton;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView detailText;

  @NonNull
  public final TextView statusText;

  /**
   * A custom view class, so the view under logo_view must be of exactly this type or its subclass.
   * Otherwise the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final SecdoorLogoView logoView;

  @NonNull
  public final FrameLayout frameContainer;

  /**
   * The fourteen row fields map one to one onto text_row_1 through text_row_14, in numeric order.
   */
  @NonNull
  public final TextView textRow1;

  @NonNull
  public final TextView textRow2;

  @NonNull
  public final TextView textRow3;

  @NonNull
  public final TextView textRow4;

  @NonNull
  public final TextView textRow5;

  @NonNull
  public final TextView textRow6;

  @NonNull
  public final TextView textRow7;

  @NonNull
  public final TextView textRow8;

  @NonNull
  public final TextView textRow9;

  @NonNull
  public final TextView textRow10;

  @NonNull
  public final TextView textRow11;

  @NonNull
  public final TextView textRow12;

  @NonNull
  public final TextView textRow13;

  @NonNull
  public final TextView textRow14;

  /**
   * The second parameter, contentLayout, is stored as boardView. Every other parameter goes to the
   * field of the same name, so argument order in bind must match this list exactly.
   */
  private SecdoorScreenBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout contentLayout, @NonNull TextView titleText,
      @NonNull ImageButton actionButton, @NonNull TextView subtitleText,
      @NonNull TextView detailText, @NonNull TextView statusText,
      @NonNull SecdoorLogoView logoView, @NonNull FrameLayout frameContainer,
      @NonNull TextView textRow1, @NonNull TextView textRow2, @NonNull TextView textRow3,
      @NonNull TextView textRow4, @NonNull TextView textRow5, @NonNull TextView textRow6,
      @NonNull TextView textRow7, @NonNull TextView textRow8, @NonNull TextView textRow9,
      @NonNull TextView textRow10, @NonNull TextView textRow11, @NonNull TextView textRow12,
      @NonNull TextView textRow13, @NonNull TextView textRow14) {
    this.rootView = rootView;
    this.boardView = contentLayout;
    this.titleText = titleText;
    this.actionButton = actionButton;
    this.subtitleText = subtitleText;
    this.detailText = detailText;
    this.statusText = statusText;
    this.logoView = logoView;
    this.frameContainer = frameContainer;
    this.textRow1 = textRow1;
    this.textRow2 = textRow2;
    this.textRow3 = textRow3;
    this.textRow4 = textRow4;
    this.textRow5 = textRow5;
    this.textRow6 = textRow6;
    this.textRow7 = textRow7;
    this.textRow8 = textRow8;
    this.textRow9 = textRow9;
    this.textRow10 = textRow10;
    this.textRow11 = textRow11;
    this.textRow12 = textRow12;
    this.textRow13 = textRow13;
    this.textRow14 = textRow14;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SecdoorScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_ attributes produce no layout params, and the root is
    // not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SecdoorScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching the root, and parent, when given, only supplies
    // layout params. With attachToParent true, addView below requires a non-null parent.
    View root = inflater.inflate(LayoutIds.secdoor_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SecdoorScreenBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with the id of the missing view.
    int id;
    missingId: {
      // The first lookup, so a layout missing both content_layout and later views reports
      // content_layout.
      id = ResourceIds.content_layout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = ResourceIds.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ResourceIds.action_button;
      ImageButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = ResourceIds.subtitle_text;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = ResourceIds.detail_text;
      TextView detailText = ViewBindings.findChildViewById(rootView, id);
      if (detailText == null) {
        break missingId;
      }

      id = ResourceIds.status_text;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      // The lookup is typed as SecdoorLogoView. A plain view under logo_view fails with
      // ClassCastException, not with the missing-view error.
      id = ResourceIds.logo_view;
      SecdoorLogoView logoView = ViewBindings.findChildViewById(rootView, id);
      if (logoView == null) {
        break missingId;
      }

      // This layout uses frame_container, not the content_frame or fragmentContainer ids the other
      // bindings use for their FrameLayouts.
      id = ResourceIds.frame_container;
      FrameLayout frameContainer = ViewBindings.findChildViewById(rootView, id);
      if (frameContainer == null) {
        break missingId;
      }

      // The fourteen row lookups run in numeric order, each only after the previous one succeeds.
      // For example, if text_row_9 is absent, id holds text_row_9 when the block is left, rows 10
      // to 14 are never looked up, and the message names text_row_9.
      id = ResourceIds.text_row_1;
      TextView textRow1 = ViewBindings.findChildViewById(rootView, id);
      if (textRow1 == null) {
        break missingId;
      }

      id = ResourceIds.text_row_2;
      TextView textRow2 = ViewBindings.findChildViewById(rootView, id);
      if (textRow2 == null) {
        break missingId;
      }

      id = ResourceIds.text_row_3;
      TextView textRow3 = ViewBindings.findChildViewById(rootView, id);
      if (textRow3 == null) {
        break missingId;
      }

      id = ResourceIds.text_row_4;
      TextView textRow4 = ViewBindings.findChildViewById(rootView, id);
      if (textRow4 == null) {
        break missingId;
      }

      id = ResourceIds.text_row_5;
      TextView textRow5 = ViewBindings.findChildViewById(rootView, id);
      if (textRow5 == null) {
        break missingId;
      }

      id = ResourceIds.text_row_6;
      TextView textRow6 = ViewBindings.findChildViewById(rootView, id);
      if (textRow6 == null) {
        break missingId;
      }

      id = ResourceIds.text_row_7;
      TextView textRow7 = ViewBindings.findChildViewById(rootView, id);
      if (textRow7 == null) {
        break missingId;
      }

      id = ResourceIds.text_row_8;
      TextView textRow8 = ViewBindings.findChildViewById(rootView, id);
      if (textRow8 == null) {
        break missingId;
      }

      id = ResourceIds.text_row_9;
      TextView textRow9 = ViewBindings.findChildViewById(rootView, id);
      if (textRow9 == null) {
        break missingId;
      }

      id = ResourceIds.text_row_10;
      TextView textRow10 = ViewBindings.findChildViewById(rootView, id);
      if (textRow10 == null) {
        break missingId;
      }

      id = ResourceIds.text_row_11;
      TextView textRow11 = ViewBindings.findChildViewById(rootView, id);
      if (textRow11 == null) {
        break missingId;
      }

      id = ResourceIds.text_row_12;
      TextView textRow12 = ViewBindings.findChildViewById(rootView, id);
      if (textRow12 == null) {
        break missingId;
      }

      id = ResourceIds.text_row_13;
      TextView textRow13 = ViewBindings.findChildViewById(rootView, id);
      if (textRow13 == null) {
        break missingId;
      }

      id = ResourceIds.text_row_14;
      TextView textRow14 = ViewBindings.findChildViewById(rootView, id);
      if (textRow14 == null) {
        break missingId;
      }

      // Twenty-three arguments, the root followed by the twenty-two lookups in the same order as
      // the constructor's parameters.
      return new SecdoorScreenBinding((ConstraintLayout) rootView, contentLayout, titleText,
          actionButton, subtitleText, detailText, statusText, logoView, frameContainer, textRow1,
          textRow2, textRow3, textRow4, textRow5, textRow6, textRow7, textRow8, textRow9, textRow10,
          textRow11, textRow12, textRow13, textRow14);
    }
    // id still holds the id of the failed lookup, which getResourceName turns into a readable name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
