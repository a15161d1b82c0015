/*
 * Wraps an inflated agent chat row: a bubble, the message text and a status line inside a
 * ConstraintLayout root. bind checks the three children in order and throws at the first one
 * missing. The root is stored twice, as root and as chatItemRootContainer, so both fields refer to
 * the same view.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvinia.beacon.ui.R;

public final class ChatItemAgentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final FrameLayout chatBubble;

  @NonNull
  public final AppCompatTextView chatMessage;

  @NonNull
  @SuppressWarnings("UnusedDeclaration")
  public final ConstraintLayout chatItemRootContainer;

  @NonNull
  public final TextView statusText;

  private ChatItemAgentBinding(@NonNull ConstraintLayout root, @NonNull FrameLayout chatBubble,
      @NonNull AppCompatTextView chatMessage, @NonNull ConstraintLayout itemLayout,
      @NonNull TextView statusText) {
    this.root = root;
    this.chatBubble = chatBubble;
    this.chatMessage = chatMessage;
    // itemLayout is the same object as root, because bind gets it by casting rootView.
    this.chatItemRootContainer = itemLayout;
    this.statusText = statusText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ChatItemAgentBinding bind(@NonNull View rootView) {
    // Each lookup overwrites id, so a failure reports the id of the view that was not found.
    int id;
    final FrameLayout chatItemBubble = ViewBindings.findChildViewById(rootView, id = R.id.chatItemBubble);
    if (chatItemBubble == null) {
      throw NullPointerException(rootView.getResources().getResourceName(id));
    }
    final AppCompatTextView chatItemMessage = ViewBindings.findChildViewById(rootView, id = R.id.chatItemMessage);
    if (chatItemMessage == null) {
      throw NullPointerException(rootView.getResources().getResourceName(id));
    }
    // The container is the root itself, so it is cast rather than looked up by id. A root that is
    // not a ConstraintLayout throws ClassCastException here.
    final ConstraintLayout chatItemLayout = (ConstraintLayout) rootView;
    final TextView chatItemStatusText = ViewBindings.findChildViewById(rootView, id = R.id.chatItemStatusText);
    if (chatItemStatusText == null) {
      throw NullPointerException(rootView.getResources().getResourceName(id));
    }

    return new ChatItemAgentBinding((ConstraintLayout) rootView, chatItemBubble, chatItemMessage,
        chatItemLayout, chatItemStatusText

    );
  }

  /**
   * It has the same name as the exception class, which lets bind write throw
   * NullPointerException(...) and get a message naming the missing id.
   */
  @SuppressWarnings("UnusedDeclaration")
  private static NullPointerException NullPointerException(
      @NonNull final String resourceName) {
    return new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
