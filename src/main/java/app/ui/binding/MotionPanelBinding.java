/*
 * Binds a panel layout with a MotionLayout root to its floating action button, overlay view, two
 * icons, three LinearLayout panels and two text views, plus a motionLayout field that is the root
 * itself. Callers use inflate, which inflates the layout and passes the root to bind. bind looks
 * up nine child IDs in a fixed order and either builds the binding or throws a
 * NullPointerException naming the first missing ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.DrawableIds;
import app.resources.ResourceIds;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class MotionPanelBinding implements ViewBinding {
  private final MotionLayout rootView;

  public final LinearLayout centerPanel;

  public final ImageView endIcon;

  public final FloatingActionButton fab;

  public final LinearLayout leftPanel;

  public final View overlay;

  public final LinearLayout rightPanel;

  public final ImageView startIcon;

  public final TextView subtitleText;

  /**
   * Same object as the root returned by getRoot, not a nested MotionLayout.
   */
  public final MotionLayout motionLayout;

  public final TextView titleText;

  private MotionPanelBinding(MotionLayout rootView, LinearLayout centerPanel, ImageView endIcon,
      FloatingActionButton fab, LinearLayout leftPanel, View overlay, LinearLayout rightPanel,
      ImageView startIcon, TextView subtitleText, MotionLayout motionLayout, TextView titleText) {
    this.rootView = rootView;
    this.centerPanel = centerPanel;
    this.endIcon = endIcon;
    this.fab = fab;
    this.leftPanel = leftPanel;
    this.overlay = overlay;
    this.rightPanel = rightPanel;
    this.startIcon = startIcon;
    this.subtitleText = subtitleText;
    this.motionLayout = motionLayout;
    this.titleText = titleText;
  }

  @Override
  public MotionLayout getRoot() {
    return rootView;
  }

  public static MotionPanelBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The parent only supplies layout parameters; with attachToParent true the root is added by
    // addView, which needs a non-null parent.
    View root = inflater.inflate(DrawableIds.motionPanel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static MotionPanelBinding bind(View rootView) {
    // Looks up each required child in order and reports the first one missing.
    int id;
    // Each failed lookup breaks out with id set to that lookup's ID; on success the block returns,
    // so the throw after it runs only on failure.
    missingId: {
      id = ResourceIds.fab;
      FloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }

      id = ResourceIds.overlay;
      View overlay = ViewBindings.findChildViewById(rootView, id);
      if (overlay == null) {
        break missingId;
      }

      id = ResourceIds.endIcon;
      ImageView endIcon = ViewBindings.findChildViewById(rootView, id);
      if (endIcon == null) {
        break missingId;
      }

      id = ResourceIds.startIcon;
      ImageView startIcon = ViewBindings.findChildViewById(rootView, id);
      if (startIcon == null) {
        break missingId;
      }

      id = ResourceIds.centerPanel;
      LinearLayout centerPanel = ViewBindings.findChildViewById(rootView, id);
      if (centerPanel == null) {
        break missingId;
      }

      id = ResourceIds.leftPanel;
      LinearLayout leftPanel = ViewBindings.findChildViewById(rootView, id);
      if (leftPanel == null) {
        break missingId;
      }

      id = ResourceIds.rightPanel;
      LinearLayout rightPanel = ViewBindings.findChildViewById(rootView, id);
      if (rightPanel == null) {
        break missingId;
      }

      // The cast comes after the first seven lookups, so a root that is not a MotionLayout throws
      // ClassCastException only if those children are all present.
      MotionLayout motionLayout = (MotionLayout) rootView;

      // The subtitle and title come from ResourceIds.panelSubtitle and ResourceIds.panelTitle, IDs
      // whose names differ from the fields.
      id = ResourceIds.panelSubtitle;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = ResourceIds.panelTitle;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new MotionPanelBinding((MotionLayout) rootView, centerPanel, endIcon, fab, leftPanel,
          overlay, rightPanel, startIcon, subtitleText, motionLayout, titleText);
    }
    // For example, if the right panel is missing, id is ResourceIds.rightPanel and its resource
    // name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
