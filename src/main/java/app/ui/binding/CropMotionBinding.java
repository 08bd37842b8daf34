/*
 * Binds the crop_motion layout, whose root must be a MotionLayout, exposing that root a second
 * time as motionCrop next to the crop image view and a container view. inflate hands the inflated
 * tree to bind, which checks the two child ids in order and throws a NullPointerException naming
 * the first one absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.DrawableIds;
import app.resources.ResourceIds;

import com.alvato.support.core.widget.imageview.FlowCropImageView;

public final class CropMotionBinding implements ViewBinding {
  @NonNull
  private final MotionLayout rootView;

  @NonNull
  public final FlowCropImageView cropImageView;

  @NonNull
  public final MotionLayout motionCrop;

  @NonNull
  public final View viewContainer;

  private CropMotionBinding(@NonNull MotionLayout rootView, @NonNull MotionLayout motionCrop,
      @NonNull FlowCropImageView imageCrop, @NonNull View viewContainer) {
    this.rootView = rootView;
    this.cropImageView = imageCrop;
    this.motionCrop = motionCrop;
    this.viewContainer = viewContainer;
  }

  @Override
  @NonNull
  public MotionLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CropMotionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false only gives the root layout params; attaching, when asked,
    // is done with addView and needs a non-null parent.
    View root = inflater.inflate(DrawableIds.crop_motion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CropMotionBinding bind(@NonNull View rootView) {
    // Leaving the block early keeps the id of the missing view.
    int id;
    missingId: {
      // The root itself serves as motionCrop, so this cast runs before any lookup and a root that
      // is not a MotionLayout throws ClassCastException even when both children exist.
      MotionLayout motionCrop = (MotionLayout) rootView;

      id = ResourceIds.crop_image_view;
      FlowCropImageView imageCrop = ViewBindings.findChildViewById(rootView, id);
      if (imageCrop == null) {
        break missingId;
      }

      id = ResourceIds.containerView;
      View viewContainer = ViewBindings.findChildViewById(rootView, id);
      if (viewContainer == null) {
        break missingId;
      }

      // rootView and motionCrop end up as the same object, so getRoot() and the motionCrop field
      // return the same view.
      return new CropMotionBinding((MotionLayout) rootView, motionCrop, imageCrop, viewContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
