/*
 * Binds the viewer layout: a FrameLayout root containing a BigImageView, a PhotoView, a Toolbar
 * and a top FrameLayout. inflate produces the tree and calls bind. bind resolves the four children
 * in that order and constructs the binding only when none is null, so callers can use each field
 * without checking.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.chrisbanes.photoview.PhotoView;
import com.alvato.support.media.image.BigImageView;

import app.resources.LayoutIds;
import app.resources.ViewIds;

/**
 * 代表图像查看器视图的布局资源的综合类。
 */
public final class PhotoViewerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Holds the BigImageView found under ViewIds.bigImage; the constructor takes it as bigImage.
   */
  @NonNull
  public final BigImageView imageView;

  @NonNull
  public final PhotoView photoView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final FrameLayout topContainer;

  private PhotoViewerBinding(@NonNull FrameLayout rootView, @NonNull BigImageView bigImage,
      @NonNull PhotoView photoView, @NonNull Toolbar toolbar, @NonNull FrameLayout topContainer) {
    this.rootView = rootView;
    this.imageView = bigImage;
    this.photoView = photoView;
    this.toolbar = toolbar;
    this.topContainer = topContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PhotoViewerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only. Attaching is a separate step that needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(LayoutIds.viewer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhotoViewerBinding bind(@NonNull View rootView) {
    // 逐个查找必需的子视图，缺少任何一个时抛出异常。
    int id;
    // Lookups stop at the first miss. If photoView and toolbar are both absent, id is left at
    // ViewIds.photoView, and that is the name reported.
    missingId: {
      id = ViewIds.bigImage;
      BigImageView bigImage = ViewBindings.findChildViewById(rootView, id);
      if (bigImage == null) {
        break missingId;
      }

      id = ViewIds.photoView;
      PhotoView photoView = ViewBindings.findChildViewById(rootView, id);
      if (photoView == null) {
        break missingId;
      }

      id = ViewIds.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = ViewIds.topContainer;
      FrameLayout topContainer = ViewBindings.findChildViewById(rootView, id);
      if (topContainer == null) {
        break missingId;
      }

      // The root must be a FrameLayout; any other type makes this cast throw.
      return new PhotoViewerBinding((FrameLayout) rootView, bigImage, photoView, toolbar,
          topContainer);
    }
    // The resource name of the failing ID is appended to the message of the NullPointerException
    // thrown in place of a null result.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
