/*
 * Binds a message-style chat item layout rooted in a RelativeLayout, exposing the author avatar
 * and name, the bubble, a loading-dots image and the message text. bind checks the five required
 * children in order and returns a binding only when every one is found. Otherwise it throws with
 * the resource name of the first missing id. chatItemRootContainer is simply the root itself.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvinia.beacon.internal.presentation.common.widget.AvatarView;
import com.melvinia.beacon.ui.R;

public final class ChatItemMessageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AvatarView chatItemAuthorAvatar;

  @NonNull
  public final AppCompatTextView chatItemAuthorName;

  @NonNull
  public final FrameLayout chatItemBubble;

  @NonNull
  public final ImageView chatItemLoadingDots;

  @NonNull
  public final AppCompatTextView chatItemMessage;

  /**
   * Alias of rootView: bind passes the same cast root view into both constructor slots.
   */
  @NonNull
  public final RelativeLayout chatItemRootContainer;

  private ChatItemMessageBinding(@NonNull RelativeLayout rootView,
      @NonNull AvatarView chatItemAuthorAvatar, @NonNull AppCompatTextView chatItemAuthorName,
      @NonNull FrameLayout chatItemBubble, @NonNull ImageView chatItemLoadingDots,
      @NonNull AppCompatTextView chatItemMessage, @NonNull RelativeLayout containerView) {
    this.rootView = rootView;
    this.chatItemAuthorAvatar = chatItemAuthorAvatar;
    this.chatItemAuthorName = chatItemAuthorName;
    this.chatItemBubble = chatItemBubble;
    this.chatItemLoadingDots = chatItemLoadingDots;
    this.chatItemMessage = chatItemMessage;
    this.chatItemRootContainer = containerView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatItemMessageBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to report its resource name.
    int id;
    missingId: {
      id = R.id.chatItemAuthorAvatar;
      AvatarView chatItemAuthorAvatar = ViewBindings.findChildViewById(rootView, id);
      if (chatItemAuthorAvatar == null) {
        break missingId;
      }

      id = R.id.chatItemAuthorName;
      AppCompatTextView chatItemAuthorName = ViewBindings.findChildViewById(rootView, id);
      if (chatItemAuthorName == null) {
        break missingId;
      }

      id = R.id.chatItemBubble;
      FrameLayout chatItemBubble = ViewBindings.findChildViewById(rootView, id);
      if (chatItemBubble == null) {
        break missingId;
      }

      // If this lookup returns null, the break leaves id at R.id.chatItemLoadingDots and the
      // message names that entry; the message-text lookup after it never runs.
      id = R.id.chatItemLoadingDots;
      ImageView chatItemLoadingDots = ViewBindings.findChildViewById(rootView, id);
      if (chatItemLoadingDots == null) {
        break missingId;
      }

      id = R.id.chatItemMessage;
      AppCompatTextView chatItemMessage = ViewBindings.findChildViewById(rootView, id);
      if (chatItemMessage == null) {
        break missingId;
      }

      // The root is cast only after every child lookup succeeds, and the cast throws
      // ClassCastException for a root that is not a RelativeLayout.
      RelativeLayout containerView = (RelativeLayout) rootView;

      return new ChatItemMessageBinding((RelativeLayout) rootView, chatItemAuthorAvatar,
          chatItemAuthorName, chatItemBubble, chatItemLoadingDots, chatItemMessage, containerView);
    }
    // getResourceName converts the failing int id into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
