/*
 * Binds the list_action layout, rooted in a LinearLayout, to two image buttons, a list, a header
 * container and a title text. inflate builds the tree from R.layout.list_action and passes its
 * root to bind. bind resolves each child by ID and returns an instance only when all five exist;
 * otherwise it throws NullPointerException naming the first missing ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvato.vault.R;

public final class ListActionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton firstButton;

  @NonNull
  public final ImageButton secondButton;

  @NonNull
  public final RecyclerView listView;

  /**
   * Holds the ConstraintLayout found under the ID toolbar_layout.
   */
  @NonNull
  public final ConstraintLayout listActionBg;

  @NonNull
  public final TextView titleText;

  private ListActionBinding(@NonNull LinearLayout rootView, @NonNull ImageButton firstButton,
      @NonNull ImageButton secondButton, @NonNull RecyclerView listView,
      @NonNull ConstraintLayout listActionBg, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.listView = listView;
    this.listActionBg = listActionBg;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_action, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListActionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.first_button;
      ImageButton firstButton = ViewBindings.findChildViewById(rootView, id);
      if (firstButton == null) {
        break missingId;
      }

      id = R.id.second_button;
      ImageButton secondButton = ViewBindings.findChildViewById(rootView, id);
      if (secondButton == null) {
        break missingId;
      }

      // list_view is shared with other layouts, but the search runs only under this root, so each
      // binding gets its own list.
      id = R.id.list_view;
      RecyclerView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      // The lock board layout uses toolbar_layout for a LockToolbar; here the view must be a
      // ConstraintLayout, or the assignment throws ClassCastException.
      id = R.id.toolbar_layout;
      ConstraintLayout listActionBg = ViewBindings.findChildViewById(rootView, id);
      if (listActionBg == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException at this cast.
      return new ListActionBinding((LinearLayout) rootView, firstButton, secondButton, listView,
          listActionBg, titleText);
    }
    // getResourceName gives a name ending in the ID entry, such as id/second_button, for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
