/*
 * Holds typed references to the views of an already inflated image chat item whose root is a
 * RelativeLayout. These are the author avatar, bubble, image, a downloading indicator, an error
 * container and a tap-to-retry area. bind resolves the nine required children one at a time,
 * recording each id before its lookup. It builds the binding only when all nine are present;
 * otherwise it throws with the resource name of the first id not found. The fields are public and
 * final, so callers read the views directly once bind returns.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvinia.beacon.internal.presentation.common.widget.AvatarView;
import com.melvinia.beacon.ui.R;

public final class ChatItemImageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AvatarView chatItemAuthorAvatar;

  @NonNull
  public final FrameLayout chatItemBubble;

  @NonNull
  public final LinearLayout downloadingContainer;

  @NonNull
  public final TextView downloadingText;

  @NonNull
  public final ImageView imageAgent;

  @NonNull
  public final TextView imageDownloadFailed;

  @NonNull
  public final LinearLayout imageErrorContainer;

  /**
   * Not a child lookup: bind fills this with the root itself, so it is the same object getRoot
   * returns.
   */
  @NonNull
  public final RelativeLayout containerView;

  @NonNull
  public final RelativeLayout tapToRetry;

  @NonNull
  public final TextView tapToRetryText;

  private ChatItemImageBinding(@NonNull RelativeLayout rootView,
      @NonNull AvatarView chatItemAuthorAvatar, @NonNull FrameLayout chatItemBubble,
      @NonNull LinearLayout downloadingContainer, @NonNull TextView downloadingText,
      @NonNull ImageView imageAgent, @NonNull TextView imageDownloadFailed,
      @NonNull LinearLayout imageErrorContainer, @NonNull RelativeLayout containerView,
      @NonNull RelativeLayout tapToRetry, @NonNull TextView tapToRetryText) {
    this.rootView = rootView;
    this.chatItemAuthorAvatar = chatItemAuthorAvatar;
    this.chatItemBubble = chatItemBubble;
    this.downloadingContainer = downloadingContainer;
    this.downloadingText = downloadingText;
    this.imageAgent = imageAgent;
    this.imageDownloadFailed = imageDownloadFailed;
    this.imageErrorContainer = imageErrorContainer;
    this.containerView = containerView;
    this.tapToRetry = tapToRetry;
    this.tapToRetryText = tapToRetryText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatItemImageBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to report its resource name.
    int id;
    missingId: {
      // Lookups run in this order, so when several views are absent the exception reports only the
      // earliest one; for example, missing both the avatar and the bubble yields the avatar id.
      id = R.id.chatItemAuthorAvatar;
      AvatarView chatItemAuthorAvatar = ViewBindings.findChildViewById(rootView, id);
      if (chatItemAuthorAvatar == null) {
        break missingId;
      }

      id = R.id.chatItemBubble;
      FrameLayout chatItemBubble = ViewBindings.findChildViewById(rootView, id);
      if (chatItemBubble == null) {
        break missingId;
      }

      id = R.id.chatItemDownloadingContainer;
      LinearLayout downloadingContainer = ViewBindings.findChildViewById(rootView, id);
      if (downloadingContainer == null) {
        break missingId;
      }

      id = R.id.chatItemDownloadingText;
      TextView downloadingText = ViewBindings.findChildViewById(rootView, id);
      if (downloadingText == null) {
        break missingId;
      }

      id = R.id.chatItemImageAgent;
      ImageView imageAgent = ViewBindings.findChildViewById(rootView, id);
      if (imageAgent == null) {
        break missingId;
      }

      id = R.id.chatItemImageDownloadFailed;
      TextView imageDownloadFailed = ViewBindings.findChildViewById(rootView, id);
      if (imageDownloadFailed == null) {
        break missingId;
      }

      id = R.id.chatItemImageErrorContainer;
      LinearLayout imageErrorContainer = ViewBindings.findChildViewById(rootView, id);
      if (imageErrorContainer == null) {
        break missingId;
      }

      // Taken between lookups because the root is not found by id; the cast throws
      // ClassCastException if the bound view is not a RelativeLayout.
      RelativeLayout containerView = (RelativeLayout) rootView;

      id = R.id.chatItemTapToRetry;
      RelativeLayout tapToRetry = ViewBindings.findChildViewById(rootView, id);
      if (tapToRetry == null) {
        break missingId;
      }

      id = R.id.chatItemTapToRetryText;
      TextView tapToRetryText = ViewBindings.findChildViewById(rootView, id);
      if (tapToRetryText == null) {
        break missingId;
      }

      return new ChatItemImageBinding((RelativeLayout) rootView, chatItemAuthorAvatar,
          chatItemBubble, downloadingContainer, downloadingText, imageAgent, imageDownloadFailed,
          imageErrorContainer, containerView, tapToRetry, tapToRetryText);
    }
    // Reached only via a break, with id still set to the lookup that failed. getResourceName turns
    // that int id into its full resource name for the message, and the NullPointerException marks
    // a layout that lacks a required view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
