/*
 * Wraps an inflated thread summary card, all inside a CardView root. The card shows first and last
 * thread text, counts and dates, participants, a Group and an unread marker. bind looks up ten
 * children in a fixed order and throws at the first one missing, so a binding exists only when all
 * ten are present. The inner ConstraintLayout itemRoot is found by id like any other child,
 * because the root here is the CardView, not the layout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvinia.beacon.internal.presentation.common.widget.AgentsView;
import com.melvinia.beacon.ui.R;

public final class ThreadSummaryBinding implements ViewBinding {
  @NonNull
  private final CardView root;

  @NonNull
  public final TextView firstThread;

  /**
   * This is a ConstraintLayout Group. Setting its visibility applies to every view it references.
   */
  @NonNull
  public final Group infoLayout;

  @NonNull
  public final TextView itemReceived;

  /**
   * Unlike the row bindings that reuse their root, this is looked up by id in bind. It is a child
   * of the card, not the root.
   */
  @NonNull
  @SuppressWarnings("UnusedDeclaration")
  public final ConstraintLayout itemRoot;

  @NonNull
  public final TextView lastThread;

  @NonNull
  public final TextView lastUpdated;

  @NonNull
  public final TextView lastUpdatedLabel;

  @NonNull
  public final AgentsView participants;

  @NonNull
  public final TextView totalThreads;

  @NonNull
  public final ImageView unreadIndicator;

  /**
   * Several parameters share a type, including six TextViews. A swap in bind's call would compile
   * and bind the wrong view.
   */
  private ThreadSummaryBinding(@NonNull CardView root, @NonNull TextView firstThread,
      @NonNull Group infoLayout, @NonNull TextView itemReceived,
      @NonNull ConstraintLayout itemRoot, @NonNull TextView lastThread,
      @NonNull TextView lastUpdated, @NonNull TextView lastUpdatedLabel,
      @NonNull AgentsView participants, @NonNull TextView totalThreads,
      @NonNull ImageView unreadIndicator) {
    this.root = root;
    this.firstThread = firstThread;
    this.infoLayout = infoLayout;
    this.itemReceived = itemReceived;
    this.itemRoot = itemRoot;
    this.lastThread = lastThread;
    this.lastUpdated = lastUpdated;
    this.lastUpdatedLabel = lastUpdatedLabel;
    this.participants = participants;
    this.totalThreads = totalThreads;
    this.unreadIndicator = unreadIndicator;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return root;
  }

  @NonNull
  public static ThreadSummaryBinding bind(@NonNull View rootView) {
    // id is reassigned by every lookup, so the failure message names the view that was missing,
    // for example id/participants.
    int id;
    final TextView firstThreadView = ViewBindings.findChildViewById(rootView, id = R.id.firstThread);
    if (firstThreadView == null) {
      throw NullPointerException(rootView.getResources().getResourceName(id));
    }
    final Group infoLayout = ViewBindings.findChildViewById(rootView, id = R.id.infoLayout);
    if (infoLayout == null) {
      throw NullPointerException(rootView.getResources().getResourceName(id));
    }
    final TextView itemReceived = ViewBindings.findChildViewById(rootView, id = R.id.itemReceived);
    if (itemReceived == null) {
      throw NullPointerException(rootView.getResources().getResourceName(id));
    }
    // This must resolve to a ConstraintLayout somewhere under the card. If it is missing, bind
    // throws as for any other child.
    final ConstraintLayout itemRoot = ViewBindings.findChildViewById(rootView, id = R.id.itemRoot);
    if (itemRoot == null) {
      throw NullPointerException(rootView.getResources().getResourceName(id));
    }
    final TextView lastThread = ViewBindings.findChildViewById(rootView, id = R.id.lastThread);
    if (lastThread == null) {
      throw NullPointerException(rootView.getResources().getResourceName(id));
    }
    final TextView lastUpdated = ViewBindings.findChildViewById(rootView, id = R.id.lastUpdated);
    if (lastUpdated == null) {
      throw NullPointerException(rootView.getResources().getResourceName(id));
    }
    final TextView lastUpdatedLabel = ViewBindings.findChildViewById(rootView, id = R.id.lastUpdatedLabel);
    if (lastUpdatedLabel == null) {
      throw NullPointerException(rootView.getResources().getResourceName(id));
    }
    final AgentsView participants = ViewBindings.findChildViewById(rootView, id = R.id.participants);
    if (participants == null) {
      throw NullPointerException(rootView.getResources().getResourceName(id));
    }
    final TextView totalThreads = ViewBindings.findChildViewById(rootView, id = R.id.totalThreads);
    if (totalThreads == null) {
      throw NullPointerException(rootView.getResources().getResourceName(id));
    }
    final ImageView unreadIndicator = ViewBindings.findChildViewById(rootView, id = R.id.unreadIndicator);
    if (unreadIndicator == null) {
      throw NullPointerException(rootView.getResources().getResourceName(id));
    }

    // The root must be a CardView, or this cast throws ClassCastException after all ten lookups
    // have passed.
    return new ThreadSummaryBinding((CardView) rootView, firstThreadView, infoLayout, itemReceived,
        itemRoot, lastThread, lastUpdated, lastUpdatedLabel, participants, totalThreads,
        unreadIndicator);
  }

  /**
   * This lets bind write throw NullPointerException(...) without new. The message is a fixed
   * prefix with the resource name appended.
   */
  @SuppressWarnings("UnusedDeclaration")
  private static NullPointerException NullPointerException(
      @NonNull final String resourceName) {
    return new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
