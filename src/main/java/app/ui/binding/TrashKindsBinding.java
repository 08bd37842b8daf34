/*
 * Wraps an already inflated LinearLayout holding four TrashKindItemView children. It offers only
 * bind, so the caller must create the view tree and pass in its root. bind resolves the audio,
 * image, other and video children in that order. It throws, naming the first missing ID; otherwise
 * it returns an instance with all four fields set.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvato.vault.ui.trash.view.TrashKindItemView;

import app.resources.ViewIds;

/**
 * 提供对布局资源中视图的直接访问的综合类。
 */
public final class TrashKindsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TrashKindItemView audioKind;

  /**
   * Bound to ViewIds.imageKind, and docKind below to ViewIds.otherKind, so the field names do not
   * match their IDs.
   */
  @NonNull
  public final TrashKindItemView photoKind;

  @NonNull
  public final TrashKindItemView docKind;

  @NonNull
  public final TrashKindItemView videoKind;

  /**
   * Parameters follow the lookup order in bind. All four share one type, so swapping arguments
   * would compile but mix up the fields.
   */
  private TrashKindsBinding(@NonNull LinearLayout rootView, @NonNull TrashKindItemView audioKind,
      @NonNull TrashKindItemView imageKind, @NonNull TrashKindItemView otherKind,
      @NonNull TrashKindItemView videoKind) {
    this.rootView = rootView;
    this.audioKind = audioKind;
    this.photoKind = imageKind;
    this.docKind = otherKind;
    this.videoKind = videoKind;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * rootView must be the LinearLayout root itself, not a container around it. All four lookups
   * search inside it, and it is cast to LinearLayout.
   */
  @NonNull
  public static TrashKindsBinding bind(@NonNull View rootView) {
    // 逐个查找必需的子视图，缺少任何一个时抛出异常。
    int id;
    missingId: {
      id = ViewIds.audioKind;
      TrashKindItemView audioKind = ViewBindings.findChildViewById(rootView, id);
      if (audioKind == null) {
        break missingId;
      }

      id = ViewIds.imageKind;
      TrashKindItemView imageKind = ViewBindings.findChildViewById(rootView, id);
      if (imageKind == null) {
        break missingId;
      }

      id = ViewIds.otherKind;
      TrashKindItemView otherKind = ViewBindings.findChildViewById(rootView, id);
      if (otherKind == null) {
        break missingId;
      }

      id = ViewIds.videoKind;
      TrashKindItemView videoKind = ViewBindings.findChildViewById(rootView, id);
      if (videoKind == null) {
        break missingId;
      }

      return new TrashKindsBinding((LinearLayout) rootView, audioKind, imageKind, otherKind,
          videoKind);
    }
    // The failing ID is reported by its full resource name in the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
