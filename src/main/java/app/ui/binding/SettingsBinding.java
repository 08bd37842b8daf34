/*
 * Binds the settings screen, rooted in a CoordinatorLayout, to a header ConstraintLayout with an
 * icon, three LinearLayout sections, two SettingsItemView entries, a toolbar and three text views.
 * inflate creates the layout unattached, adds it to a parent only on request, and calls bind; the
 * one-argument inflate passes no parent. bind resolves all eleven children in a fixed order and
 * throws a NullPointerException naming the first ID it cannot find, so a layout that matches only
 * in part never yields a binding.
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
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvato.vault.widget.item.SettingsItemView;

import app.resources.ResourceIds;
import app.resources.DrawableIds;

public final class SettingsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ConstraintLayout headerLayout;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final LinearLayout section1;

  @NonNull
  public final SettingsItemView settingsItem1;

  @NonNull
  public final LinearLayout section2;

  /**
   * Set from the settingsItem2 parameter, which bind finds under ResourceIds.secondItem.
   */
  @NonNull
  public final SettingsItemView itvUpdate;

  @NonNull
  public final LinearLayout section3;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView summaryText;

  @NonNull
  public final TextView footerText;

  /**
   * Private, so the only way to get an instance is through bind, which passes every argument
   * non-null.
   */
  private SettingsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ConstraintLayout headerLayout, @NonNull ImageView iconImage,
      @NonNull LinearLayout section1, @NonNull SettingsItemView settingsItem1,
      @NonNull LinearLayout section2, @NonNull SettingsItemView settingsItem2,
      @NonNull LinearLayout section3, @NonNull Toolbar toolbar, @NonNull TextView titleText,
      @NonNull TextView summaryText, @NonNull TextView footerText) {
    this.rootView = rootView;
    this.headerLayout = headerLayout;
    this.iconImage = iconImage;
    this.section1 = section1;
    this.settingsItem1 = settingsItem1;
    this.section2 = section2;
    this.itvUpdate = settingsItem2;
    this.section3 = section3;
    this.toolbar = toolbar;
    this.titleText = titleText;
    this.summaryText = summaryText;
    this.footerText = footerText;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Nothing is attached and no parent supplies layout parameters; the caller places the root
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the call returns the settings root, which bind needs; the
    // addView below attaches it when attachToParent is true and then requires a non-null parent.
    View root = inflater.inflate(DrawableIds.settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ResourceIds.container;
      // The header ConstraintLayout is looked up under ResourceIds.container, and the cast fails
      // with ClassCastException if that view is of another type.
      ConstraintLayout headerLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = ResourceIds.iconImage;
      ImageView iconImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = ResourceIds.firstSection;
      LinearLayout section1 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (section1 == null) {
        break missingId;
      }

      id = ResourceIds.firstItem;
      SettingsItemView settingsItem1 = (SettingsItemView) ViewBindings.findChildViewById(rootView, id);
      if (settingsItem1 == null) {
        break missingId;
      }

      id = ResourceIds.secondSection;
      LinearLayout section2 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (section2 == null) {
        break missingId;
      }

      id = ResourceIds.secondItem;
      SettingsItemView settingsItem2 = (SettingsItemView) ViewBindings.findChildViewById(rootView, id);
      if (settingsItem2 == null) {
        break missingId;
      }

      id = ResourceIds.thirdSection;
      LinearLayout section3 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (section3 == null) {
        break missingId;
      }

      id = ResourceIds.toolbar;
      Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Field names and IDs differ here: titleText comes from ResourceIds.headerText, and
      // summaryText below comes from ResourceIds.titleText.
      id = ResourceIds.headerText;
      TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ResourceIds.titleText;
      TextView summaryText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (summaryText == null) {
        break missingId;
      }

      // This is the last lookup; passing it means all eleven children exist and the constructor
      // call below can run.
      id = ResourceIds.settingsFooterText;
      TextView footerText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      return new SettingsBinding((CoordinatorLayout) rootView, headerLayout, iconImage, section1,
          settingsItem1, section2, settingsItem2, section3, toolbar, titleText, summaryText,
          footerText);
    }
    // Only reached by a break; id holds the ID that failed, for example ResourceIds.firstItem if
    // the first settings item is absent, and its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
