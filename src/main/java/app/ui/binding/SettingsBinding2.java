/*
 * Gives typed access to a settings screen whose CoordinatorLayout root holds two image views, five
 * SettingsItemView rows, a SwitchItemView, two LinearLayout sections, a NestedScrollView, a
 * Toolbar and two text views. inflate builds the tree from R.layout.unlock_settings and passes it
 * to bind, which looks up all fourteen children in a fixed order and builds the binding only when
 * every one is found. Field names do not match the resource IDs they are filled from, so which
 * view lands in which field is set purely by the constructor's argument order.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvato.vault.widget.item.SettingsItemView;
import com.alvato.vault.widget.item.SwitchItemView;

import app.resources.DrawableIds;
import app.resources.ResourceIds;
import com.alvato.vault.R;

public final class SettingsBinding2 implements ViewBinding {
  private final CoordinatorLayout rootView;

  /**
   * Filled from the view under ResourceIds.avatar; imvPatternSelect below comes from
   * ResourceIds.icon.
   */
  public final ImageView imvPasswordSelect;

  public final ImageView imvPatternSelect;

  /**
   * itvVisiblePattern and itvRandomBoard hold the views under ResourceIds.accountItem and
   * ResourceIds.securityItem.
   */
  public final SettingsItemView itvVisiblePattern;

  public final SettingsItemView itvRandomBoard;

  /**
   * Holds the SwitchItemView found under ResourceIds.notificationSwitch.
   */
  public final SwitchItemView itvFingerprint;

  public final LinearLayout profileSection;

  public final LinearLayout privacySection;

  /**
   * Filled from ResourceIds.backupItem; restoreItem and itvChangeNum come from
   * ResourceIds.restoreItem and ResourceIds.aboutItem.
   */
  public final SettingsItemView itvChangePattern;

  public final SettingsItemView restoreItem;

  public final SettingsItemView itvChangeNum;

  public final NestedScrollView scrollView;

  public final Toolbar toolbar;

  /**
   * txvPasswordTitle and txvPatternTitle hold the views under ResourceIds.footerTitle and
   * ResourceIds.footerText.
   */
  public final TextView txvPasswordTitle;

  public final TextView txvPatternTitle;

  private SettingsBinding2(CoordinatorLayout rootView, ImageView avatar, ImageView icon,
      SettingsItemView accountItem, SettingsItemView securityItem, SwitchItemView notificationSwitch,
      LinearLayout profileSection, LinearLayout privacySection, SettingsItemView backupItem,
      SettingsItemView restoreItem, SettingsItemView aboutItem, NestedScrollView scrollView,
      Toolbar toolbar, TextView footerTitle, TextView footerText) {
    this.rootView = rootView;
    this.imvPasswordSelect = avatar;
    this.imvPatternSelect = icon;
    this.itvVisiblePattern = accountItem;
    this.itvRandomBoard = securityItem;
    this.itvFingerprint = notificationSwitch;
    this.profileSection = profileSection;
    this.privacySection = privacySection;
    this.itvChangePattern = backupItem;
    this.restoreItem = restoreItem;
    this.itvChangeNum = aboutItem;
    this.scrollView = scrollView;
    this.toolbar = toolbar;
    this.txvPasswordTitle = footerTitle;
    this.txvPatternTitle = footerText;
  }

  @Override
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  public static SettingsBinding2 inflate(LayoutInflater inflater) {
    // Inflates with a null parent and no attach, returning a detached root.
    return inflate(inflater, null, false);
  }

  public static SettingsBinding2 inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Attaching is done by hand below so the inflater uses parent only for layout params;
    // attachToParent true with a null parent makes addView throw.
    View root = inflater.inflate(R.layout.unlock_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SettingsBinding2 bind(View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // Each lookup sets id first, so a break reports the first absent view in this order; if both
    // the toolbar and the footer texts are missing, the toolbar's ID is reported.
    missingId: {
      id = ResourceIds.avatar;
      ImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = ResourceIds.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = ResourceIds.accountItem;
      SettingsItemView accountItem = ViewBindings.findChildViewById(rootView, id);
      if (accountItem == null) {
        break missingId;
      }

      id = ResourceIds.securityItem;
      SettingsItemView securityItem = ViewBindings.findChildViewById(rootView, id);
      if (securityItem == null) {
        break missingId;
      }

      id = ResourceIds.notificationSwitch;
      SwitchItemView notificationSwitch = ViewBindings.findChildViewById(rootView, id);
      if (notificationSwitch == null) {
        break missingId;
      }

      id = ResourceIds.profileSection;
      LinearLayout profileSection = ViewBindings.findChildViewById(rootView, id);
      if (profileSection == null) {
        break missingId;
      }

      id = ResourceIds.privacySection;
      LinearLayout privacySection = ViewBindings.findChildViewById(rootView, id);
      if (privacySection == null) {
        break missingId;
      }

      id = ResourceIds.backupItem;
      SettingsItemView backupItem = ViewBindings.findChildViewById(rootView, id);
      if (backupItem == null) {
        break missingId;
      }

      id = ResourceIds.restoreItem;
      SettingsItemView restoreItem = ViewBindings.findChildViewById(rootView, id);
      if (restoreItem == null) {
        break missingId;
      }

      id = ResourceIds.aboutItem;
      SettingsItemView aboutItem = ViewBindings.findChildViewById(rootView, id);
      if (aboutItem == null) {
        break missingId;
      }

      id = ResourceIds.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = ResourceIds.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = ResourceIds.footerTitle;
      TextView footerTitle = ViewBindings.findChildViewById(rootView, id);
      if (footerTitle == null) {
        break missingId;
      }

      id = ResourceIds.footerText;
      TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameters: several share a type, so a swap
      // still compiles and binds the wrong view to a field.
      return new SettingsBinding2((CoordinatorLayout) rootView, avatar, icon, accountItem,
          securityItem, notificationSwitch, profileSection, privacySection, backupItem, restoreItem,
          aboutItem, scrollView, toolbar, footerTitle, footerText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
