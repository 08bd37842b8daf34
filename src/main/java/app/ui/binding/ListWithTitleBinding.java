/*
 * Gives typed access to a CoordinatorLayout-rooted layout with a header, a divider, a
 * FastRecyclerView list, a toolbar and a title text view. inflate inflates the layout and hands
 * the root to bind. bind resolves the five children by id in a fixed order and builds the binding
 * through the private constructor, or throws an error naming the first child it could not find.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.DrawableIds;
import app.resources.ResourceIds;

import com.alvato.vault.widget.list.FastRecyclerView;

@SuppressWarnings("all")
public final class ListWithTitleBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout root;

  @NonNull
  public final LinearLayout header;

  @NonNull
  public final View dividerView;

  @NonNull
  public final FastRecyclerView list;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView titleView;

  /**
   * The divider parameter is stored in the dividerView field.
   */
  private ListWithTitleBinding(@NonNull CoordinatorLayout root, @NonNull LinearLayout header,
      @NonNull View divider, @NonNull FastRecyclerView list, @NonNull Toolbar toolbar,
      @NonNull TextView titleView) {
    this.root = root;
    this.header = header;
    this.dividerView = divider;
    this.list = list;
    this.toolbar = toolbar;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return root;
  }

  @NonNull
  public static ListWithTitleBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListWithTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach the root. A non-null parent only supplies the root's
    // layout params, and attachToParent true requires one for the addView below.
    View root = inflater.inflate(DrawableIds.listWithTitle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListWithTitleBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id for the error message.
    int id;
    // Ids are checked in order and the first null ends the search. A missing divider, for
    // instance, exits with resId2131362175, and the list, toolbar and title are not looked up.
    missingId: {
      id = ResourceIds.resId2131362126;
      LinearLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = ResourceIds.resId2131362175;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = ResourceIds.resId2131362686;
      FastRecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = ResourceIds.resId2131362845;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = ResourceIds.resId2131362950;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a CoordinatorLayout.
      return new ListWithTitleBinding((CoordinatorLayout) rootView, header, divider, list, toolbar,
          titleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
