/*
 * Gives typed access to a search bar whose ConstraintLayout root holds two image buttons and an
 * EditText. inflate builds the tree from R.layout.search_bar_2 and passes it to bind, which checks
 * the three children in order before building the binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvato.vault.R;
import app.resources.ResourceIds;

public final class SearchBarBinding2 implements ViewBinding {
  private final ConstraintLayout rootView;

  /**
   * Holds the view found under ResourceIds.firstSearchButton, passed in as the constructor's
   * firstButton.
   */
  public final ImageButton btnClear;

  public final ImageButton secondButton;

  /**
   * Holds the view found under ResourceIds.searchInput.
   */
  public final EditText edtKeyword;

  private SearchBarBinding2(ConstraintLayout rootView, ImageButton firstButton,
      ImageButton secondButton, EditText input) {
    this.rootView = rootView;
    this.btnClear = firstButton;
    this.secondButton = secondButton;
    this.edtKeyword = input;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static SearchBarBinding2 inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // parent only provides layout params; with attachToParent true, a null parent makes addView
    // throw.
    View root = inflater.inflate(R.layout.search_bar_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SearchBarBinding2 bind(View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // On a break, id still holds the ID of the lookup that failed, which the code after the block
    // turns into a resource name.
    missingId: {
      id = ResourceIds.firstSearchButton;
      ImageButton firstButton = ViewBindings.findChildViewById(rootView, id);
      if (firstButton == null) {
        break missingId;
      }

      id = ResourceIds.secondSearchButton;
      ImageButton secondButton = ViewBindings.findChildViewById(rootView, id);
      if (secondButton == null) {
        break missingId;
      }

      id = ResourceIds.searchInput;
      EditText input = ViewBindings.findChildViewById(rootView, id);
      if (input == null) {
        break missingId;
      }

      return new SearchBarBinding2((ConstraintLayout) rootView, firstButton, secondButton, input);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
