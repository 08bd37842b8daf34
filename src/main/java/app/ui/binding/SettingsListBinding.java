/*
 * Binds the settings_list layout, rooted in a CoordinatorLayout, to a contents layout, a settings
 * item view, a list, a toolbar and a title text. Either inflate overload builds the tree and
 * passes its root to bind. bind finds each child by ID and constructs the instance only when all
 * five are present. Otherwise it throws NullPointerException naming the first ID not found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvato.vault.R;

import com.alvato.vault.widget.item.SettingsItemView;

public final class SettingsListBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final LinearLayout contentsLayout;

  /**
   * Holds the SettingsItemView found under the ID img_item.
   */
  @NonNull
  public final SettingsItemView settingsItem;

  @NonNull
  public final RecyclerView listView;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Found under settings_title_text, not title_text.
   */
  @NonNull
  public final TextView titleText;

  private SettingsListBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LinearLayout contentsLayout, @NonNull SettingsItemView imgItem,
      @NonNull RecyclerView listView, @NonNull Toolbar toolbar, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.contentsLayout = contentsLayout;
    this.settingsItem = imgItem;
    this.listView = listView;
    this.toolbar = toolbar;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false gives the root suitable layout params while still
    // returning the root itself for bind.
    View root = inflater.inflate(R.layout.settings_list, parent, false);
    // A true attachToParent needs a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.contents_layout;
      LinearLayout contentsLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentsLayout == null) {
        break missingId;
      }

      id = R.id.img_item;
      // If img_item exists but is not a SettingsItemView, the assignment throws ClassCastException
      // instead of reporting a missing ID.
      SettingsItemView imgItem = ViewBindings.findChildViewById(rootView, id);
      if (imgItem == null) {
        break missingId;
      }

      id = R.id.list_view;
      RecyclerView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.settings_title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // A root that is not a CoordinatorLayout throws ClassCastException at this cast, after all
      // five lookups succeed.
      return new SettingsListBinding((CoordinatorLayout) rootView, contentsLayout, imgItem,
          listView, toolbar, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
