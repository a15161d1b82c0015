/*
 * Wraps one inflated thread message row inside a ConstraintLayout root. The row has an owner
 * avatar and label, a date, a body, an unread marker, an attachments container and a
 * message-received button. It also has the guideline and barrier views that position them. bind
 * looks up ten children in a fixed order and throws at the first one missing, so once one fails
 * the later children are not checked. The root is also stored as itemLayout, which is the same
 * object. The public fields are final, so callers can read and change the views but cannot swap
 * them for others.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvinia.beacon.internal.presentation.common.widget.AvatarView;
import com.melvinia.beacon.ui.R;

public final class ThreadItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final LinearLayout attachmentsContainer;

  @NonNull
  public final Barrier barrierAvatarParticipantDate;

  @NonNull
  public final Guideline endGuideline;

  /**
   * This refers to the same view as root. It is a second name for the container, not a child of
   * it.
   */
  @NonNull
  @SuppressWarnings("UnusedDeclaration")
  public final ConstraintLayout itemLayout;

  @NonNull
  public final Button messageReceived;

  @NonNull
  public final AvatarView ownerImage;

  @NonNull
  public final TextView ownerLabel;

  @NonNull
  public final Guideline startGuideline;

  @NonNull
  public final TextView threadBody;

  @NonNull
  public final TextView threadDate;

  @NonNull
  public final ImageView unreadIndicator;

  private ThreadItemBinding(@NonNull ConstraintLayout root,
      @NonNull LinearLayout attachmentsContainer,
      @NonNull Barrier barrierAvatarParticipantDate, @NonNull Guideline endGuideline,
      @NonNull ConstraintLayout itemLayout, @NonNull Button messageReceived,
      @NonNull AvatarView ownerImage, @NonNull TextView ownerLabel,
      @NonNull Guideline startGuideline, @NonNull TextView threadBody,
      @NonNull TextView threadDate, @NonNull ImageView unreadIndicator) {
    this.root = root;
    this.attachmentsContainer = attachmentsContainer;
    this.barrierAvatarParticipantDate = barrierAvatarParticipantDate;
    this.endGuideline = endGuideline;
    this.itemLayout = itemLayout;
    this.messageReceived = messageReceived;
    this.ownerImage = ownerImage;
    this.ownerLabel = ownerLabel;
    this.startGuideline = startGuideline;
    this.threadBody = threadBody;
    this.threadDate = threadDate;
    this.unreadIndicator = unreadIndicator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ThreadItemBinding bind(@NonNull View rootView) {
    // id is overwritten by each lookup, so the throw names the exact missing view. If only
    // threadDate is absent, the message ends in id/threadDate.
    int id;
    final LinearLayout itemContainer = ViewBindings.findChildViewById(rootView, id = R.id.attachmentsContainer);
    if (itemContainer == null) {
      throw NullPointerException(rootView.getResources().getResourceName(id));
    }
    final Barrier itemBarrier = ViewBindings.findChildViewById(rootView, id = R.id.barrierAvatarParticipantDate);
    if (itemBarrier == null) {
      throw NullPointerException(rootView.getResources().getResourceName(id));
    }
    final Guideline itemEndGuideline = ViewBindings.findChildViewById(rootView, id = R.id.endGuideline);
    if (itemEndGuideline == null) {
      throw NullPointerException(rootView.getResources().getResourceName(id));
    }
    // The container is the root itself, so it is cast rather than looked up. A root of another
    // type throws ClassCastException.
    final ConstraintLayout itemLayout = (ConstraintLayout) rootView;
    // The layout id is messagedReceived, while the field is messageReceived. Keep the id spelled
    // as it is unless the layout changes too.
    final Button itemMessageReceived = ViewBindings.findChildViewById(rootView, id = R.id.messagedReceived);
    if (itemMessageReceived == null) {
      throw NullPointerException(rootView.getResources().getResourceName(id));
    }
    final AvatarView itemOwnerImage = ViewBindings.findChildViewById(rootView, id = R.id.ownerImage);
    if (itemOwnerImage == null) {
      throw NullPointerException(rootView.getResources().getResourceName(id));
    }
    final TextView itemOwnerLabel = ViewBindings.findChildViewById(rootView, id = R.id.ownerLabel);
    if (itemOwnerLabel == null) {
      throw NullPointerException(rootView.getResources().getResourceName(id));
    }
    final Guideline itemStartGuideline = ViewBindings.findChildViewById(rootView, id = R.id.startGuideline);
    if (itemStartGuideline == null) {
      throw NullPointerException(rootView.getResources().getResourceName(id));
    }
    final TextView itemThreadBody = ViewBindings.findChildViewById(rootView, id = R.id.threadBody);
    if (itemThreadBody == null) {
      throw NullPointerException(rootView.getResources().getResourceName(id));
    }
    final TextView itemThreadDate = ViewBindings.findChildViewById(rootView, id = R.id.threadDate);
    if (itemThreadDate == null) {
      throw NullPointerException(rootView.getResources().getResourceName(id));
    }
    final ImageView itemUnreadIndicator = ViewBindings.findChildViewById(rootView, id = R.id.unreadIndicator);
    if (itemUnreadIndicator == null) {
      throw NullPointerException(rootView.getResources().getResourceName(id));
    }

    // The arguments must follow the constructor's parameter order. With two Guidelines and three
    // TextViews, swapping same-typed arguments would compile and quietly bind the wrong view.
    return new ThreadItemBinding((ConstraintLayout) rootView, itemContainer, itemBarrier,
        itemEndGuideline, itemLayout, itemMessageReceived, itemOwnerImage, itemOwnerLabel,
        itemStartGuideline, itemThreadBody, itemThreadDate, itemUnreadIndicator

    );
  }

  /**
   * It has the same name as the exception class, which is how throw NullPointerException(...) in
   * bind reaches this factory. The message is a fixed prefix plus the resource name.
   */
  @SuppressWarnings("UnusedDeclaration")
  private static NullPointerException NullPointerException(
      @NonNull final String resourceName) {
    return new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
