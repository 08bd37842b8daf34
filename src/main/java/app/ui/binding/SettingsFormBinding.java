/*
 * Wraps an existing settings form view. It has no inflate method, so it is only created by bind on
 * a view already in a tree; IncludedSettingsScrollBinding, for example, passes the view it finds
 * under included_content. bind needs a LinearLayout root and finds two TextInputEditTexts, a
 * SettingsItemView and two TextViews. The fields are named apart from their ids: input_first
 * becomes questionInput, input_second becomes answerInput, settings_item becomes fingerprintItem,
 * and label_second becomes saveButton.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.alvato.vault.widget.item.SettingsItemView;

import app.resources.ResourceIds;

public final class SettingsFormBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputEditText questionInput;

  @NonNull
  public final TextInputEditText answerInput;

  @NonNull
  public final SettingsItemView fingerprintItem;

  @NonNull
  public final TextView labelFirst;

  @NonNull
  public final TextView saveButton;

  /**
   * Parameter names follow the ids, and the assignments rename them, so the pairing depends only
   * on argument position in bind.
   */
  private SettingsFormBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputEditText inputFirst, @NonNull TextInputEditText inputSecond,
      @NonNull SettingsItemView settingsItem, @NonNull TextView labelFirst,
      @NonNull TextView labelSecond) {
    this.rootView = rootView;
    this.questionInput = inputFirst;
    this.answerInput = inputSecond;
    this.fingerprintItem = settingsItem;
    this.labelFirst = labelFirst;
    this.saveButton = labelSecond;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsFormBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with the id of the missing view.
    int id;
    missingId: {
      id = ResourceIds.input_first;
      TextInputEditText inputFirst = ViewBindings.findChildViewById(rootView, id);
      if (inputFirst == null) {
        break missingId;
      }

      id = ResourceIds.input_second;
      TextInputEditText inputSecond = ViewBindings.findChildViewById(rootView, id);
      if (inputSecond == null) {
        break missingId;
      }

      // Typed as SettingsItemView, so a view of another class under settings_item throws
      // ClassCastException instead of reaching the null check.
      id = ResourceIds.settings_item;
      SettingsItemView settingsItem = ViewBindings.findChildViewById(rootView, id);
      if (settingsItem == null) {
        break missingId;
      }

      id = ResourceIds.label_first;
      TextView labelFirst = ViewBindings.findChildViewById(rootView, id);
      if (labelFirst == null) {
        break missingId;
      }

      id = ResourceIds.label_second;
      TextView labelSecond = ViewBindings.findChildViewById(rootView, id);
      if (labelSecond == null) {
        break missingId;
      }

      // The cast requires the included form's root to be a LinearLayout. A failure here propagates
      // out of the outer binding's bind as well.
      return new SettingsFormBinding((LinearLayout) rootView, inputFirst, inputSecond, settingsItem,
          labelFirst, labelSecond);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
