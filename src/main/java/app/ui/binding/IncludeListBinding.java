/*
 * Binds the include_list layout, rooted in a ConstraintLayout, to a frame, a list, a title text
 * and a nested binding for an included layout. inflate creates the tree and passes its root to
 * bind. bind looks up each child by ID and wraps the view found under root_layout with
 * RootOnlyBinding.bind. The first ID that is not found is named in a NullPointerException.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvato.vault.R;

public final class IncludeListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final RecyclerView listView;

  /**
   * Built by RootOnlyBinding.bind from the view with ID root_layout, instead of keeping that view
   * as a plain View field.
   */
  @NonNull
  public final RootOnlyBinding includeBinding;

  @NonNull
  public final TextView txvClean;

  private IncludeListBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout frameLayout,
      @NonNull RecyclerView listView, @NonNull RootOnlyBinding rootLayout,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.frameLayout = frameLayout;
    this.listView = listView;
    // The title view, found under list_title_text, is stored as txvClean.
    this.includeBinding = rootLayout;
    this.txvClean = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching happens through addView, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.include_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.frame_layout;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.list_view;
      RecyclerView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.root_layout;
      // Found as a plain View because only its binding is kept; if root_layout is missing, it is
      // reported like any other ID.
      View rootLayout = ViewBindings.findChildViewById(rootView, id);
      if (rootLayout == null) {
        break missingId;
      }
      // Runs before list_title_text is checked, so it happens even when the title lookup later
      // fails.
      RootOnlyBinding binding_rootLayout = RootOnlyBinding.bind(rootLayout);

      id = R.id.list_title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException at this cast.
      return new IncludeListBinding((ConstraintLayout) rootView, frameLayout, listView,
          binding_rootLayout, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
