/*
 * Wraps the chat composer bar layout so callers reach its views through typed fields instead of
 * repeated ID lookups: an attachment icon, a message input, a progress bar and a send button, all
 * under a ConstraintLayout root. inflate builds the layout and passes its root to bind. bind can
 * also be called directly on a hierarchy that was already built from this layout. bind fails fast
 * with a NullPointerException naming the first required view it cannot find, so a returned binding
 * has every field set.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.melvinia.beacon.internal.presentation.common.widget.chat.ChatMessageEditText;
import com.melvinia.beacon.ui.R;

public final class ChatComposerBottomBarBinding implements ViewBinding {
  /**
   * Root of the layout. The container field refers to this same object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView attachmentIcon;

  /**
   * This is not a separate child view: bind casts the root itself into this field.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ChatMessageEditText messageInput;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final MaterialButton sendButton;

  private ChatComposerBottomBarBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView attachmentIcon, @NonNull ConstraintLayout container,
      @NonNull ChatMessageEditText messageInput, @NonNull ProgressBar progress,
      @NonNull MaterialButton sendButton) {
    this.rootView = rootView;
    this.attachmentIcon = attachmentIcon;
    this.container = container;
    this.messageInput = messageInput;
    this.progress = progress;
    this.sendButton = sendButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatComposerBottomBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching the view, while a non-null parent still
    // supplies layout params for the root. Attaching is done below only when it is asked for, so
    // attachToParent true with a null parent throws a NullPointerException at addView.
    View root = inflater.inflate(R.layout.hs_beacon_view_composer_chat_bottom_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatComposerBottomBarBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching, so breaking out of this block leaves id
    // holding the first missing view, which is reported below. If the icon is missing, for
    // example, id is chatAttachmentIcon and the later views are never searched.
    missingId: {
      id = R.id.chatAttachmentIcon;
      ImageView attachmentIcon = ViewBindings.findChildViewById(rootView, id);
      if (attachmentIcon == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the root is not a ConstraintLayout, before the
      // remaining lookups run.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.chatComposeMessageInput;
      ChatMessageEditText messageInput = ViewBindings.findChildViewById(rootView, id);
      if (messageInput == null) {
        break missingId;
      }

      id = R.id.chatComposeProgress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.composeSend;
      MaterialButton sendButton = ViewBindings.findChildViewById(rootView, id);
      if (sendButton == null) {
        break missingId;
      }

      return new ChatComposerBottomBarBinding((ConstraintLayout) rootView, attachmentIcon, container,
          messageInput, progress, sendButton);
    }
    // getResourceName turns the numeric ID left in id into its full resource name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
