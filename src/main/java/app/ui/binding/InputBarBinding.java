/*
 * Binds the chat_input_bar layout: a LinearLayout root with one ImageButton and one EditText.
 * inflate creates the tree and defers to bind. bind resolves both children or throws, naming the
 * missing ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.LayoutIds;
import app.resources.ViewIds;

/**
 * 表示视图布局资源的综合类。
 */
public final class InputBarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the ImageButton found under ViewIds.sendButton, passed to the constructor as sendButton.
   */
  @NonNull
  public final ImageButton btnClear;

  /**
   * Holds the EditText found under ViewIds.editView.
   */
  @NonNull
  public final EditText edtWebText;

  private InputBarBinding(@NonNull LinearLayout rootView, @NonNull ImageButton sendButton,
      @NonNull EditText editView) {
    this.rootView = rootView;
    this.btnClear = sendButton;
    this.edtWebText = editView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InputBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.chat_input_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InputBarBinding bind(@NonNull View rootView) {
    // 逐个查找必需的子视图，缺少任何一个时抛出异常。
    int id;
    // The button is looked up first. If it is absent, editView is never searched and the message
    // names ViewIds.sendButton.
    missingId: {
      id = ViewIds.sendButton;
      ImageButton sendButton = ViewBindings.findChildViewById(rootView, id);
      if (sendButton == null) {
        break missingId;
      }

      id = ViewIds.editView;
      EditText editView = ViewBindings.findChildViewById(rootView, id);
      if (editView == null) {
        break missingId;
      }

      // The cast needs the root to be a LinearLayout, or a ClassCastException results.
      return new InputBarBinding((LinearLayout) rootView, sendButton, editView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
