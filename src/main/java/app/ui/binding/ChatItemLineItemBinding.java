/*
 * Wraps a FrameLayout row with one text child. bind finds the text view, throws if it is absent,
 * and stores the root both as root and as itemLayout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvinia.beacon.ui.R;

public final class ChatItemLineItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout root;

  @NonNull
  public final AppCompatTextView lineItemText;

  @NonNull
  public final FrameLayout itemLayout;

  private ChatItemLineItemBinding(@NonNull FrameLayout root,
      @NonNull AppCompatTextView lineItemText, @NonNull FrameLayout itemLayout) {
    this.root = root;
    this.lineItemText = lineItemText;
    this.itemLayout = itemLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static ChatItemLineItemBinding bind(@NonNull View rootView) {
    // id can be final because only one lookup assigns it, inside the call below.
    final int id;
    final AppCompatTextView chatItemLineItemText = ViewBindings.findChildViewById(rootView, id = R.id.chatItemLineItemText);
    if (chatItemLineItemText == null) {
      throw NullPointerException(rootView.getResources().getResourceName(id));
    }
    // This is the same object as the root, cast rather than looked up. A root that is not a
    // FrameLayout throws ClassCastException.
    final FrameLayout chatItemLineItemLayout = (FrameLayout) rootView;

    return new ChatItemLineItemBinding((FrameLayout) rootView, chatItemLineItemText,
        chatItemLineItemLayout);
  }

  /**
   * Returns the exception for bind to throw. Its message ends in the missing view's resource name.
   */
  @SuppressWarnings("UnusedDeclaration")
  private static NullPointerException NullPointerException(
      @NonNull final String resourceName) {
    return new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
