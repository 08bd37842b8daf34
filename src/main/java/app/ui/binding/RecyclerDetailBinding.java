/*
 * Binds recycler_detail. Its LinearLayout root holds a RecyclerView, an included header wrapped by
 * RootOnlyBinding, and four TextViews. Only the three-argument inflate is offered, so callers must
 * state the parent and whether to attach. bind checks each view in the order the constructor takes
 * them and throws NullPointerException naming the first one absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.LayoutIds;
import app.resources.ResourceIds;

/**
 * Binds recycler_detail. Field names do not follow the ids: txvCleanNow is header_text, txvDesc
 * is text_first, textThird is text_third and textFourth is text_second.
 */
public final class RecyclerDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RootOnlyBinding includedHeader;

  @NonNull
  public final TextView txvCleanNow;

  @NonNull
  public final TextView txvDesc;

  @NonNull
  public final TextView textThird;

  @NonNull
  public final TextView textFourth;

  /**
   * Parameters arrive in lookup order, so textFirst is the header_text view and textSecond is the
   * text_first view. The assignments below keep that pairing.
   */
  private RecyclerDetailBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull RootOnlyBinding includedHeader,
      @NonNull TextView textFirst, @NonNull TextView textSecond, @NonNull TextView textThird,
      @NonNull TextView textFourth) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.includedHeader = includedHeader;
    this.txvCleanNow = textFirst;
    this.txvDesc = textSecond;
    this.textThird = textThird;
    this.textFourth = textFourth;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.recycler_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerDetailBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with the id of the missing view.
    int id;
    missingId: {
      id = ResourceIds.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = ResourceIds.included_header;
      View includedHeader = ViewBindings.findChildViewById(rootView, id);
      if (includedHeader == null) {
        break missingId;
      }
      RootOnlyBinding binding_includedHeader = RootOnlyBinding.bind(includedHeader);

      // The four text ids are checked in this order: header_text, text_first, text_third,
      // text_second. When several are absent, the error names the earliest one in this list.
      id = ResourceIds.header_text;
      TextView textFirst = ViewBindings.findChildViewById(rootView, id);
      if (textFirst == null) {
        break missingId;
      }

      id = ResourceIds.text_first;
      TextView textSecond = ViewBindings.findChildViewById(rootView, id);
      if (textSecond == null) {
        break missingId;
      }

      id = ResourceIds.text_third;
      TextView textThird = ViewBindings.findChildViewById(rootView, id);
      if (textThird == null) {
        break missingId;
      }

      // text_second is looked up last and ends up in textFourth, not in a field named after it.
      id = ResourceIds.text_second;
      TextView textFourth = ViewBindings.findChildViewById(rootView, id);
      if (textFourth == null) {
        break missingId;
      }

      // Arguments must stay in constructor order, because textFirst and textSecond are stored as
      // txvCleanNow and txvDesc by position alone.
      return new RecyclerDetailBinding((LinearLayout) rootView, recyclerView,
          binding_includedHeader, textFirst, textSecond, textThird, textFourth);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
