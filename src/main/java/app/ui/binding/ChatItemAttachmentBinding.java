/*
 * Wraps an already inflated chat-item layout whose root is a ConstraintLayout, holding typed
 * references to its bubble, its status text and a nested attachment binding. bind looks up each
 * required child by id in a fixed order. If all are found it builds the binding; otherwise it
 * throws, naming the first missing id. getRoot then hands back that same root view.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvinia.beacon.ui.R;

public final class ChatItemAttachmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AttachmentItemBinding2 attachment;

  @NonNull
  public final FrameLayout chatItemBubble;

  /**
   * Refers to the same ConstraintLayout object as rootView, because bind passes the cast root into
   * both constructor slots.
   */
  @NonNull
  public final ConstraintLayout chatItemRootContainer;

  @NonNull
  public final TextView chatItemStatusText;

  private ChatItemAttachmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull AttachmentItemBinding2 attachment, @NonNull FrameLayout chatItemBubble,
      @NonNull ConstraintLayout containerView, @NonNull TextView chatItemStatusText) {
    this.rootView = rootView;
    this.attachment = attachment;
    this.chatItemBubble = chatItemBubble;
    this.chatItemRootContainer = containerView;
    this.chatItemStatusText = chatItemStatusText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatItemAttachmentBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to report its resource name.
    int id;
    missingId: {
      id = R.id.chatItemAttachment;
      // The attachment child is resolved first and then bound as its own nested binding, so
      // whatever AttachmentItemBinding2.bind throws propagates unchanged rather than through the
      // missing-id path below.
      View attachment = ViewBindings.findChildViewById(rootView, id);
      if (attachment == null) {
        break missingId;
      }
      AttachmentItemBinding2 binding_attachment = AttachmentItemBinding2.bind(attachment);

      id = R.id.chatItemBubble;
      FrameLayout chatItemBubble = ViewBindings.findChildViewById(rootView, id);
      if (chatItemBubble == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException if bind is given a view that is not a
      // ConstraintLayout.
      ConstraintLayout containerView = (ConstraintLayout) rootView;

      id = R.id.chatItemStatusText;
      TextView chatItemStatusText = ViewBindings.findChildViewById(rootView, id);
      if (chatItemStatusText == null) {
        break missingId;
      }

      return new ChatItemAttachmentBinding((ConstraintLayout) rootView, binding_attachment,
          chatItemBubble, containerView, chatItemStatusText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
