/*
 * Gives typed access to the views of the send-message layout: a collapsing toolbar area, a
 * scrolling message form, a bottom bar and loading, error and ended states. inflate builds the
 * layout and forwards its root to bind, which finds each required child by resource ID in a fixed
 * order and returns a binding only when all seventeen lookups succeed. The root must be a
 * ConstraintLayout, because bind casts it to that type, and contentLayout is that same root.
 * Fields are final and set once in the private constructor, so they stay tied to the tree that
 * bind inspected.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.melvinia.beacon.internal.presentation.common.widget.AgentsView;
import com.melvinia.beacon.internal.presentation.common.widget.BeaconComposerBottomBar;
import com.melvinia.beacon.internal.presentation.common.widget.BeaconLoadingView;
import com.melvinia.beacon.internal.presentation.common.widget.EndedView;
import com.melvinia.beacon.internal.presentation.common.widget.ErrorView;
import com.melvinia.beacon.internal.presentation.common.widget.MessageFormView;
import com.melvinia.beacon.ui.R;

public final class ActivitySendMessageBinding implements ViewBinding {
  /**
   * Returned by getRoot; the same object as contentLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AgentsView agentsHeader;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final BeaconComposerBottomBar beaconBottomBar;

  @NonNull
  public final BeaconLoadingView beaconLoading;

  /**
   * Filled by bind with the root itself, not by a child search.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final ErrorView errorView;

  @NonNull
  public final TextView message;

  @NonNull
  public final LinearLayout messageContainer;

  @NonNull
  public final MessageFormView messageForm;

  /**
   * Typed as plain View, so any kind of view with this ID satisfies the lookup.
   */
  @NonNull
  public final View messageScrollableContentShadow;

  @NonNull
  public final EndedView messageSentView;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final LinearLayout toolbarExpandedContent;

  @NonNull
  public final TextView toolbarExpandedTitle;

  @NonNull
  public final TextView toolbarSubtitle;

  @NonNull
  public final TextView toolbarSubtitle2;

  /**
   * Private, so the only way to get an instance is through bind, which guarantees that no argument
   * is null.
   */
  private ActivitySendMessageBinding(@NonNull ConstraintLayout rootView,
      @NonNull AgentsView agentsHeader, @NonNull AppBarLayout appBarLayout,
      @NonNull BeaconComposerBottomBar beaconBottomBar, @NonNull BeaconLoadingView beaconLoading,
      @NonNull ConstraintLayout contentLayout,
      @NonNull CollapsingToolbarLayout collapsingToolbar, @NonNull ErrorView errorView,
      @NonNull TextView message, @NonNull LinearLayout messageContainer,
      @NonNull MessageFormView messageForm, @NonNull View messageScrollableContentShadow,
      @NonNull EndedView messageSentView, @NonNull NestedScrollView scrollView,
      @NonNull Toolbar toolbar, @NonNull LinearLayout toolbarExpandedContent,
      @NonNull TextView toolbarExpandedTitle, @NonNull TextView toolbarSubtitle,
      @NonNull TextView toolbarSubtitle2) {
    this.rootView = rootView;
    this.agentsHeader = agentsHeader;
    this.appBarLayout = appBarLayout;
    this.beaconBottomBar = beaconBottomBar;
    this.beaconLoading = beaconLoading;
    this.contentLayout = contentLayout;
    this.collapsingToolbar = collapsingToolbar;
    this.errorView = errorView;
    this.message = message;
    this.messageContainer = messageContainer;
    this.messageForm = messageForm;
    this.messageScrollableContentShadow = messageScrollableContentShadow;
    this.messageSentView = messageSentView;
    this.scrollView = scrollView;
    this.toolbar = toolbar;
    this.toolbarExpandedContent = toolbarExpandedContent;
    this.toolbarExpandedTitle = toolbarExpandedTitle;
    this.toolbarSubtitle = toolbarSubtitle;
    this.toolbarSubtitle2 = toolbarSubtitle2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent: the root gets no container layout params and is not attached.
   */
  @NonNull
  public static ActivitySendMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySendMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout params; it is not
    // attached at this point.
    View root = inflater.inflate(R.layout.hs_beacon_activity_send_message, parent, false);
    // parent must be non-null whenever attachToParent is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySendMessageBinding bind(@NonNull View rootView) {
    // Looks up every required child; the first missing one is reported by its resource name.
    int id;
    // A failed lookup breaks out of this block with id left at the failing ID; only when all
    // lookups succeed is the return inside reached.
    missingId: {
      id = R.id.agentsHeader;
      // findChildViewById infers its type from the variable, so a view with this ID but a
      // different class fails with ClassCastException at the assignment, not with the missing-view
      // message.
      AgentsView agentsHeader = ViewBindings.findChildViewById(rootView, id);
      if (agentsHeader == null) {
        break missingId;
      }

      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.beaconBottomBar;
      BeaconComposerBottomBar beaconBottomBar = ViewBindings.findChildViewById(rootView, id);
      if (beaconBottomBar == null) {
        break missingId;
      }

      id = R.id.beaconLoading;
      BeaconLoadingView beaconLoading = ViewBindings.findChildViewById(rootView, id);
      if (beaconLoading == null) {
        break missingId;
      }

      // The cast comes after the first four lookups, so a root that is not a ConstraintLayout
      // raises ClassCastException only if agentsHeader, appBarLayout, beaconBottomBar and
      // beaconLoading were all found.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.collapsingToolbar;
      CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = R.id.errorView;
      ErrorView errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.messageContainer;
      LinearLayout messageContainer = ViewBindings.findChildViewById(rootView, id);
      if (messageContainer == null) {
        break missingId;
      }

      id = R.id.messageForm;
      MessageFormView messageForm = ViewBindings.findChildViewById(rootView, id);
      if (messageForm == null) {
        break missingId;
      }

      id = R.id.messageScrollableContentShadow;
      View messageScrollableContentShadow = ViewBindings.findChildViewById(rootView, id);
      if (messageScrollableContentShadow == null) {
        break missingId;
      }

      id = R.id.messageSentView;
      EndedView messageSentView = ViewBindings.findChildViewById(rootView, id);
      if (messageSentView == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbarExpandedContent;
      LinearLayout toolbarExpandedContent = ViewBindings.findChildViewById(rootView, id);
      if (toolbarExpandedContent == null) {
        break missingId;
      }

      id = R.id.toolbarExpandedTitle;
      TextView toolbarExpandedTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarExpandedTitle == null) {
        break missingId;
      }

      id = R.id.toolbarSubtitle;
      TextView toolbarSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarSubtitle == null) {
        break missingId;
      }

      id = R.id.toolbarSubtitle2;
      TextView toolbarSubtitle2 = ViewBindings.findChildViewById(rootView, id);
      if (toolbarSubtitle2 == null) {
        break missingId;
      }

      // Arguments are matched by position; message, toolbarExpandedTitle, toolbarSubtitle and
      // toolbarSubtitle2 are all TextViews, so swapping two of them would still compile but bind
      // the wrong views.
      return new ActivitySendMessageBinding((ConstraintLayout) rootView, agentsHeader, appBarLayout,
          beaconBottomBar, beaconLoading, contentLayout, collapsingToolbar, errorView, message,
          messageContainer, messageForm, messageScrollableContentShadow, messageSentView,
          scrollView, toolbar, toolbarExpandedContent, toolbarExpandedTitle, toolbarSubtitle,
          toolbarSubtitle2);
    }
    // Example: if toolbar is missing, id still holds R.id.toolbar when the block is left, so the
    // exception names that ID and the four lookups after it never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
