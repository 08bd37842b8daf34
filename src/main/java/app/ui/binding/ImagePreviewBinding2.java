/*
 * Gives typed access to an image preview layout whose FrameLayout root holds a BigImageView, a
 * PhotoView and a CircleProgress. inflate builds the tree from DrawableIds.imagePreview and hands
 * it to bind, which requires all three children before constructing the binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.chrisbanes.photoview.PhotoView;
import com.github.lzyzsd.circleprogress.CircleProgress;
import com.alvato.support.media.image.BigImageView;

import app.resources.DrawableIds;
import app.resources.ResourceIds;

public final class ImagePreviewBinding2 implements ViewBinding {
  private final FrameLayout rootView;

  /**
   * Holds the view found under ResourceIds.bigImage; the constructor's parameter names differ from
   * the field names.
   */
  public final BigImageView imageView;

  /**
   * Holds the view found under ResourceIds.photo.
   */
  public final PhotoView photoView;

  public final CircleProgress progress;

  private ImagePreviewBinding2(FrameLayout rootView, BigImageView bigImage, PhotoView photo,
      CircleProgress progress) {
    this.rootView = rootView;
    this.imageView = bigImage;
    this.photoView = photo;
    this.progress = progress;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static ImagePreviewBinding2 inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The parent supplies layout params only; with attachToParent true, parent must be non-null
    // for addView.
    View root = inflater.inflate(DrawableIds.imagePreview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ImagePreviewBinding2 bind(View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // Lookups run big image, photo, progress; if both the photo and the progress are missing, only
    // the photo's ID is reported because the block stops at the first break.
    missingId: {
      id = ResourceIds.bigImage;
      BigImageView bigImage = ViewBindings.findChildViewById(rootView, id);
      if (bigImage == null) {
        break missingId;
      }

      id = ResourceIds.photo;
      PhotoView photo = ViewBindings.findChildViewById(rootView, id);
      if (photo == null) {
        break missingId;
      }

      id = ResourceIds.progress;
      CircleProgress progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      return new ImagePreviewBinding2((FrameLayout) rootView, bigImage, photo, progress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
