/*
 * Holds typed references to the views of a cloud storage screen whose root is a LinearLayout: a
 * divider, four media usage views, a cloud sync settings row, a Wi-Fi sync switch, a storage quota
 * view and two text views. The static bind method looks up all ten children by resource ID and
 * calls the private constructor only when every one is found, so each public field is non-null
 * once an instance exists. There is no inflate method, so callers pass an already inflated view to
 * bind, and getRoot returns that same view.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvato.vault.R;

import com.alvato.vault.ui.cloud.view.GGMediaUsageView;
import com.alvato.vault.ui.cloud.view.GGStorageQuotaView;
import com.alvato.vault.widget.item.SettingsItemView;
import com.alvato.vault.widget.item.SwitchItemView;

public final class CloudStorageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View divBottom;

  @NonNull
  public final GGMediaUsageView itvPhotos;

  @NonNull
  public final SettingsItemView itvCloudSync;

  @NonNull
  public final GGMediaUsageView itvVideos;

  @NonNull
  public final GGMediaUsageView itvAudios;

  @NonNull
  public final GGMediaUsageView itvFiles;

  @NonNull
  public final SwitchItemView itvWifiSync;

  @NonNull
  public final GGStorageQuotaView storageQuotaView;

  @NonNull
  public final TextView txvDetails;

  @NonNull
  public final TextView txvSettings;

  /**
   * Field names differ from the IDs they come from: media_usage_a to itvPhotos, media_usage_a_item
   * to itvCloudSync, media_usage_b, c and d to itvVideos, itvAudios and itvFiles,
   * show_cloud_files_item to itvWifiSync, and the subtitle and title texts to txvDetails and
   * txvSettings; argument order must stay in step with the call in bind.
   */
  private CloudStorageBinding(@NonNull LinearLayout rootView, @NonNull View divider,
      @NonNull GGMediaUsageView mediaUsageA, @NonNull SettingsItemView mediaUsageAItem,
      @NonNull GGMediaUsageView mediaUsageB, @NonNull GGMediaUsageView mediaUsageC,
      @NonNull GGMediaUsageView mediaUsageD, @NonNull SwitchItemView showCloudFilesItem,
      @NonNull GGStorageQuotaView storageQuotaView, @NonNull TextView subtitleText,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.divBottom = divider;
    this.itvPhotos = mediaUsageA;
    this.itvCloudSync = mediaUsageAItem;
    this.itvVideos = mediaUsageB;
    this.itvAudios = mediaUsageC;
    this.itvFiles = mediaUsageD;
    this.itvWifiSync = showCloudFilesItem;
    this.storageQuotaView = storageQuotaView;
    this.txvDetails = subtitleText;
    this.txvSettings = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CloudStorageBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup, so after a break it still holds the ID of the view that
    // was not found.
    int id;
    // Lookups run in a fixed order and the first absent view leaves the block, so only that one is
    // reported; with both divider and media_usage_b absent, the error names divider.
    missingId: {
      id = R.id.divider;
      // The result takes the type of the variable it is assigned to, so a view with this ID but
      // another type throws ClassCastException here instead of taking the missing-ID path.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.media_usage_a;
      GGMediaUsageView mediaUsageA = ViewBindings.findChildViewById(rootView, id);
      if (mediaUsageA == null) {
        break missingId;
      }

      id = R.id.media_usage_a_item;
      SettingsItemView mediaUsageAItem = ViewBindings.findChildViewById(rootView, id);
      if (mediaUsageAItem == null) {
        break missingId;
      }

      id = R.id.media_usage_b;
      GGMediaUsageView mediaUsageB = ViewBindings.findChildViewById(rootView, id);
      if (mediaUsageB == null) {
        break missingId;
      }

      id = R.id.media_usage_c;
      GGMediaUsageView mediaUsageC = ViewBindings.findChildViewById(rootView, id);
      if (mediaUsageC == null) {
        break missingId;
      }

      id = R.id.media_usage_d;
      GGMediaUsageView mediaUsageD = ViewBindings.findChildViewById(rootView, id);
      if (mediaUsageD == null) {
        break missingId;
      }

      id = R.id.show_cloud_files_item;
      SwitchItemView showCloudFilesItem = ViewBindings.findChildViewById(rootView, id);
      if (showCloudFilesItem == null) {
        break missingId;
      }

      id = R.id.storage_quota_view;
      GGStorageQuotaView storageQuotaView = ViewBindings.findChildViewById(rootView, id);
      if (storageQuotaView == null) {
        break missingId;
      }

      id = R.id.storage_subtitle_text;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.storage_title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Reached only after all ten lookups succeed; a root that is not a LinearLayout throws
      // ClassCastException at this cast.
      return new CloudStorageBinding((LinearLayout) rootView, divider, mediaUsageA, mediaUsageAItem,
          mediaUsageB, mediaUsageC, mediaUsageD, showCloudFilesItem, storageQuotaView, subtitleText,
          titleText);
    }
    // Reached only through a break; getResourceName turns the numeric ID into a name of the form
    // package:id/entry for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
