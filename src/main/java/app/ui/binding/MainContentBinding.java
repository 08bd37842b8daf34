/*
 * Gives typed access to the main_content layout. inflate builds the tree and passes the root to
 * bind, which looks up six descendants by id in a fixed order, wraps the included header in
 * RootOnlyBinding, and stores each reference in a final field. bind casts the root to
 * CoordinatorLayout and stops at the first missing view with a NullPointerException naming it.
 * frameContainer comes from content_frame, constraintContent from fragmentContainer and titleText
 * from header_text, so field names and ids differ.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.LayoutIds;
import app.resources.ResourceIds;

public final class MainContentBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FrameLayout frameContainer;

  @NonNull
  public final ConstraintLayout constraintContent;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RootOnlyBinding includedHeader;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView titleText;

  private MainContentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FrameLayout frameContainer, @NonNull ConstraintLayout constraintContent,
      @NonNull RecyclerView recyclerView, @NonNull RootOnlyBinding includedHeader,
      @NonNull Toolbar toolbar, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.frameContainer = frameContainer;
    this.constraintContent = constraintContent;
    this.recyclerView = recyclerView;
    this.includedHeader = includedHeader;
    this.toolbar = toolbar;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the root gets layout params from it. When attachToParent is true,
    // the root is added by addView, which needs a non-null parent.
    View root = inflater.inflate(LayoutIds.main_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainContentBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with the id of the missing view.
    int id;
    missingId: {
      id = ResourceIds.content_frame;
      // findChildViewById searches the root's descendants, and its result is cast to the declared
      // type at this assignment. A view of another class under this id fails with
      // ClassCastException, not with the missing-view error.
      FrameLayout frameContainer = ViewBindings.findChildViewById(rootView, id);
      if (frameContainer == null) {
        break missingId;
      }

      id = ResourceIds.fragmentContainer;
      ConstraintLayout constraintContent = ViewBindings.findChildViewById(rootView, id);
      if (constraintContent == null) {
        break missingId;
      }

      id = ResourceIds.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = ResourceIds.included_header;
      // The included header is looked up as a plain View and then wrapped in its own binding. Here
      // only the presence of the outer view is checked.
      View includedHeader = ViewBindings.findChildViewById(rootView, id);
      if (includedHeader == null) {
        break missingId;
      }
      RootOnlyBinding binding_includedHeader = RootOnlyBinding.bind(includedHeader);

      id = ResourceIds.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = ResourceIds.header_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new MainContentBinding((CoordinatorLayout) rootView, frameContainer, constraintContent,
          recyclerView, binding_includedHeader, toolbar, titleText);
    }
    // With the toolbar present but header_text absent, id holds header_text when the block is
    // left, so the message names header_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
