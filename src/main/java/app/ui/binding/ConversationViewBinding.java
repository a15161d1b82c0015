/*
 * Binds the conversation screen layout to typed fields. Its CardView root holds a title, a close
 * image, a data view, a refresh layout, a content shadow, two reply buttons and a constraint
 * barrier. The one-argument inflate delegates with no parent and no attachment, and the
 * three-argument inflate builds the layout and passes its root to bind. bind resolves each of the
 * eight child views in a fixed order. Any missing child stops binding with a NullPointerException
 * carrying that child's resource name, so no binding is ever returned partly filled.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvinia.beacon.internal.presentation.common.widget.BeaconDataView;
import com.melvinia.beacon.internal.presentation.common.widget.refreshlayout.DelegatedSwipeRefreshLayout;
import com.melvinia.beacon.ui.R;

public final class ConversationViewBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * The barrier is a constraint helper rather than visible content, but bind still requires it to
   * be present, like every other child.
   */
  @NonNull
  public final Barrier buttonsBarrier;

  @NonNull
  public final ImageView closeImage;

  @NonNull
  public final BeaconDataView dataView;

  @NonNull
  public final Button draftReplyButton;

  @NonNull
  public final Button replyButton;

  @NonNull
  public final DelegatedSwipeRefreshLayout refreshLayout;

  @NonNull
  public final View scrollableContentShadow;

  @NonNull
  public final TextView title;

  private ConversationViewBinding(@NonNull CardView rootView, @NonNull Barrier buttonsBarrier,
      @NonNull ImageView closeImage, @NonNull BeaconDataView dataView,
      @NonNull Button draftReplyButton, @NonNull Button replyButton,
      @NonNull DelegatedSwipeRefreshLayout refreshLayout, @NonNull View scrollableContentShadow,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.buttonsBarrier = buttonsBarrier;
    this.closeImage = closeImage;
    this.dataView = dataView;
    this.draftReplyButton = draftReplyButton;
    this.replyButton = replyButton;
    this.refreshLayout = refreshLayout;
    this.scrollableContentShadow = scrollableContentShadow;
    this.title = title;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ConversationViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no parent to build layout params from, and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConversationViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is always left to the addView call below, so the same bind path runs whether or
    // not the root is attached.
    View root = inflater.inflate(R.layout.hs_beacon_activity_conversation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConversationViewBinding bind(@NonNull View rootView) {
    int id;
    // The order of the lookups decides which ID is reported. If both reply buttons are missing, id
    // still holds conversationOpenDraftReplyButton when the block is left, because that lookup
    // comes first.
    missingId: {
      id = R.id.buttonsBarrier;
      Barrier buttonsBarrier = ViewBindings.findChildViewById(rootView, id);
      if (buttonsBarrier == null) {
        break missingId;
      }

      id = R.id.conversationCloseImage;
      ImageView closeImage = ViewBindings.findChildViewById(rootView, id);
      if (closeImage == null) {
        break missingId;
      }

      id = R.id.conversationDataView;
      BeaconDataView dataView = ViewBindings.findChildViewById(rootView, id);
      if (dataView == null) {
        break missingId;
      }

      id = R.id.conversationOpenDraftReplyButton;
      Button draftReplyButton = ViewBindings.findChildViewById(rootView, id);
      if (draftReplyButton == null) {
        break missingId;
      }

      id = R.id.conversationOpenReplyButton;
      Button replyButton = ViewBindings.findChildViewById(rootView, id);
      if (replyButton == null) {
        break missingId;
      }

      id = R.id.conversationRefreshLayout;
      DelegatedSwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.conversationScrollableContentShadow;
      View scrollableContentShadow = ViewBindings.findChildViewById(rootView, id);
      if (scrollableContentShadow == null) {
        break missingId;
      }

      id = R.id.conversationTitle;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast to CardView happens only once every child has been found, so a root of another
      // type fails with ClassCastException rather than with the missing-view error.
      return new ConversationViewBinding((CardView) rootView, buttonsBarrier, closeImage, dataView,
          draftReplyButton, replyButton, refreshLayout, scrollableContentShadow, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
