/*
 * Binds an unfurled-link chat item layout rooted in a RelativeLayout, giving typed access to the
 * author avatar and name, the bubble, and the title and description text views. bind resolves the
 * required children by id in a fixed order and builds the binding only when all five are found.
 * Otherwise it throws a NullPointerException that names the first missing one.
 * chatItemRootContainer is the root view itself, not a separate child.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvinia.beacon.internal.presentation.common.widget.AvatarView;
import com.melvinia.beacon.ui.R;

public final class ChatItemUnfurledBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AvatarView chatItemAuthorAvatar;

  @NonNull
  public final AppCompatTextView chatItemAuthorName;

  @NonNull
  public final FrameLayout chatItemBubble;

  /**
   * Same object as rootView; no child lookup produces it.
   */
  @NonNull
  public final RelativeLayout chatItemRootContainer;

  @NonNull
  public final AppCompatTextView chatItemUnfurledDescription;

  @NonNull
  public final AppCompatTextView chatItemUnfurledTitle;

  private ChatItemUnfurledBinding(@NonNull RelativeLayout rootView,
      @NonNull AvatarView chatItemAuthorAvatar, @NonNull AppCompatTextView chatItemAuthorName,
      @NonNull FrameLayout chatItemBubble, @NonNull RelativeLayout containerView,
      @NonNull AppCompatTextView chatItemUnfurledDescription,
      @NonNull AppCompatTextView chatItemUnfurledTitle) {
    this.rootView = rootView;
    this.chatItemAuthorAvatar = chatItemAuthorAvatar;
    this.chatItemAuthorName = chatItemAuthorName;
    this.chatItemBubble = chatItemBubble;
    this.chatItemRootContainer = containerView;
    this.chatItemUnfurledDescription = chatItemUnfurledDescription;
    this.chatItemUnfurledTitle = chatItemUnfurledTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatItemUnfurledBinding bind(@NonNull View rootView) {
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

      // The cast sits between lookups but needs no id, so it never triggers the missing-id path; a
      // root of any other type fails here with ClassCastException instead.
      RelativeLayout containerView = (RelativeLayout) rootView;

      id = R.id.chatItemUnfurledDescription;
      AppCompatTextView chatItemUnfurledDescription = ViewBindings.findChildViewById(rootView, id);
      if (chatItemUnfurledDescription == null) {
        break missingId;
      }

      // Title is checked last, so a layout missing both title and description reports the
      // description id, because that lookup breaks first.
      id = R.id.chatItemUnfurledTitle;
      AppCompatTextView chatItemUnfurledTitle = ViewBindings.findChildViewById(rootView, id);
      if (chatItemUnfurledTitle == null) {
        break missingId;
      }

      return new ChatItemUnfurledBinding((RelativeLayout) rootView, chatItemAuthorAvatar,
          chatItemAuthorName, chatItemBubble, containerView, chatItemUnfurledDescription,
          chatItemUnfurledTitle);
    }
    // id holds whichever lookup broke out, and getResourceName renders it as a readable resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
