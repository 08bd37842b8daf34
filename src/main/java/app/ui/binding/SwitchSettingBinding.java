/*
 * Binds the switch_setting layout: a LinearLayout root with an icon, a SwitchCompat toggle and an
 * AlertTextView. inflate delegates to bind, which finds iconImage, toggleSwitch and alertText in
 * that order and throws a NullPointerException with the resource name of the first one absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.DrawableIds;
import app.resources.ResourceIds;

import com.alvato.vault.widget.common.AlertTextView;

public final class SwitchSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AlertTextView alertText;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final SwitchCompat toggle;

  private SwitchSettingBinding(@NonNull LinearLayout rootView, @NonNull ImageView icon,
      @NonNull SwitchCompat toggle, @NonNull AlertTextView alertText) {
    this.rootView = rootView;
    this.alertText = alertText;
    this.icon = icon;
    this.toggle = toggle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SwitchSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false gives the root matching layout params without attaching it;
    // the addView below attaches on request and requires a non-null parent.
    View root = inflater.inflate(DrawableIds.switch_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SwitchSettingBinding bind(@NonNull View rootView) {
    // Leaving the block early keeps the id of the missing view.
    int id;
    missingId: {
      id = ResourceIds.iconImage;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = ResourceIds.toggleSwitch;
      // If toggleSwitch names a view that is not a SwitchCompat, this assignment throws
      // ClassCastException instead of the missing-view error.
      SwitchCompat toggle = ViewBindings.findChildViewById(rootView, id);
      if (toggle == null) {
        break missingId;
      }

      id = ResourceIds.alertText;
      AlertTextView alertText = ViewBindings.findChildViewById(rootView, id);
      if (alertText == null) {
        break missingId;
      }

      // Reached only after all three lookups succeed; the LinearLayout cast of the root is the
      // final check.
      return new SwitchSettingBinding((LinearLayout) rootView, icon, toggle, alertText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
