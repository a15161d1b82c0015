/*
 * Wraps an inflated customer chat row: a bubble, a customer image and status text under a
 * ConstraintLayout root. bind resolves the three children in order and throws at the first one
 * absent. It passes the root in twice, as root and as itemLayout. Unlike the agent row, this
 * binding has no message text view.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvinia.beacon.ui.R;

public final class ChatItemCustomerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final FrameLayout chatBubble;

  @NonNull
  public final ImageView imageCustomer;

  @NonNull
  @SuppressWarnings("UnusedDeclaration")
  public final ConstraintLayout itemLayout;

  @NonNull
  public final TextView statusText;

  private ChatItemCustomerBinding(@NonNull ConstraintLayout root, @NonNull FrameLayout chatBubble,
      @NonNull ImageView imageCustomer, @NonNull ConstraintLayout itemLayout,
      @NonNull TextView statusText) {
    this.root = root;
    this.chatBubble = chatBubble;
    this.imageCustomer = imageCustomer;
    this.itemLayout = itemLayout;
    this.statusText = statusText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ChatItemCustomerBinding bind(@NonNull View rootView) {
    // id tracks the last lookup, so a missing view is reported by its own resource name, for
    // example id/chatItemImageCustomer.
    int id;
    final FrameLayout chatItemBubble = ViewBindings.findChildViewById(rootView, id = R.id.chatItemBubble);
    if (chatItemBubble == null) {
      throw NullPointerException(rootView.getResources().getResourceName(id));
    }
    final ImageView chatItemImageCustomer = ViewBindings.findChildViewById(rootView, id = R.id.chatItemImageCustomer);
    if (chatItemImageCustomer == null) {
      throw NullPointerException(rootView.getResources().getResourceName(id));
    }
    // The container is the root itself, so it is cast instead of searched for. The cast throws
    // ClassCastException for any other root type.
    final ConstraintLayout chatItemLayout = (ConstraintLayout) rootView;
    final TextView chatItemStatusText = ViewBindings.findChildViewById(rootView, id = R.id.chatItemStatusText);
    if (chatItemStatusText == null) {
      throw NullPointerException(rootView.getResources().getResourceName(id));
    }

    return new ChatItemCustomerBinding((ConstraintLayout) rootView, chatItemBubble, chatItemImageCustomer,
        chatItemLayout, chatItemStatusText

    );
  }

  /**
   * This lets throw NullPointerException(...) in bind work without new. It returns a new exception
   * whose message is a fixed prefix plus the resource name.
   */
  @SuppressWarnings("UnusedDeclaration")
  private static NullPointerException NullPointerException(
      @NonNull final String resourceName) {
    return new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
