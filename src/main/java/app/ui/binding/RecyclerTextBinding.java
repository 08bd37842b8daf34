/*
 * Gives typed access to a LinearLayout holding a RecyclerView and two text views. inflate builds
 * the tree from DrawableIds.recyclerText and calls bind, which finds the list, then the two texts,
 * before building the binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.DrawableIds;
import app.resources.ResourceIds;

public final class RecyclerTextBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final RecyclerView list;

  /**
   * Holds the view found under ResourceIds.titleText.
   */
  public final TextView primaryText;

  /**
   * Holds the view found under ResourceIds.subtitleText.
   */
  public final TextView secondaryText;

  private RecyclerTextBinding(LinearLayout rootView, RecyclerView list, TextView primaryText,
      TextView secondaryText) {
    this.rootView = rootView;
    this.list = list;
    this.primaryText = primaryText;
    this.secondaryText = secondaryText;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static RecyclerTextBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // parent provides layout params only; attaching happens below and needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(DrawableIds.recyclerText, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RecyclerTextBinding bind(View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // id is reassigned before each search, so a break leaves it on the view not found, e.g.
    // ResourceIds.titleText when the list exists but the first text does not.
    missingId: {
      id = ResourceIds.recyclerView;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = ResourceIds.titleText;
      TextView primaryText = ViewBindings.findChildViewById(rootView, id);
      if (primaryText == null) {
        break missingId;
      }

      id = ResourceIds.subtitleText;
      TextView secondaryText = ViewBindings.findChildViewById(rootView, id);
      if (secondaryText == null) {
        break missingId;
      }

      return new RecyclerTextBinding((LinearLayout) rootView, list, primaryText, secondaryText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
