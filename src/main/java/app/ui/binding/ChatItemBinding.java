/*
 * Binds an already inflated chat row: an author avatar, a bubble container and the bubble's
 * content, which is itself wrapped in an AttachmentItemBinding2. Only bind is offered, so the
 * caller supplies the inflated row, and the root must be a RelativeLayout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvinia.beacon.internal.presentation.common.widget.AvatarView;
import com.melvinia.beacon.ui.R;

public final class ChatItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AvatarView chatItemAuthorAvatar;

  @NonNull
  public final FrameLayout bubble;

  /**
   * Holds a nested binding built from the view with ID chatItemBubbleContent, not the raw view.
   */
  @NonNull
  public final AttachmentItemBinding2 bubbleContent;

  @NonNull
  public final RelativeLayout chatItemRootContainer;

  /**
   * Parameter names differ from the fields: avatar sets chatItemAuthorAvatar and itemRoot sets
   * chatItemRootContainer.
   */
  private ChatItemBinding(@NonNull RelativeLayout rootView, @NonNull AvatarView avatar,
      @NonNull FrameLayout bubble, @NonNull AttachmentItemBinding2 bubbleContent,
      @NonNull RelativeLayout itemRoot) {
    this.rootView = rootView;
    this.chatItemAuthorAvatar = avatar;
    this.bubble = bubble;
    this.bubbleContent = bubbleContent;
    this.chatItemRootContainer = itemRoot;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatItemBinding bind(@NonNull View rootView) {
    // Looks up every required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.chatItemAuthorAvatar;
      AvatarView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      // The field is named bubble, but the ID looked up is chatItemBubble.
      id = R.id.chatItemBubble;
      FrameLayout bubble = ViewBindings.findChildViewById(rootView, id);
      if (bubble == null) {
        break missingId;
      }

      id = R.id.chatItemBubbleContent;
      View bubbleContent = ViewBindings.findChildViewById(rootView, id);
      if (bubbleContent == null) {
        break missingId;
      }
      // The found view is passed to AttachmentItemBinding2.bind, and the resulting binding is what
      // gets stored.
      AttachmentItemBinding2 binding_bubbleContent = AttachmentItemBinding2.bind(bubbleContent);

      // The row container is the root itself, so chatItemRootContainer and getRoot return the same
      // object.
      RelativeLayout itemRoot = (RelativeLayout) rootView;

      return new ChatItemBinding((RelativeLayout) rootView, avatar, bubble, binding_bubbleContent,
          itemRoot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
