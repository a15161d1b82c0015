/*
 * Holds typed references to the views of a reply-composing screen laid out in a ConstraintLayout.
 * These include an app bar and toolbar, a text input with its layout, an attachments container, a
 * loading view, an error view and a composer bottom bar. inflate creates the layout and passes its
 * root to bind. bind checks each required id in turn and throws a NullPointerException naming the
 * first absent one, so any binding it returns has every field set.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.melvinia.beacon.internal.presentation.common.widget.BeaconComposerBottomBar;
import com.melvinia.beacon.internal.presentation.common.widget.BeaconLoadingView;
import com.melvinia.beacon.internal.presentation.common.widget.ErrorView;
import com.melvinia.beacon.internal.presentation.common.widget.attachment.AttachmentsContainerView;
import com.melvinia.beacon.ui.R;

public final class ComposeReplyBinding implements ViewBinding {

  /**
   * Same object as contentLayout, because bind passes the root for both. getRoot() returns it
   * typed as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final AttachmentsContainerView attachmentContainerView;

  @NonNull
  public final BeaconLoadingView beaconLoading;

  /**
   * Filled from the root by a cast in bind rather than by an id lookup, so it is never the id
   * named in the missing-view error.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ErrorView errorView;

  @NonNull
  public final BeaconComposerBottomBar replyBottomBar;

  /**
   * replyMessage and replyMessageInputLayout are resolved by their own ids independently of each
   * other, each by searching from the root.
   */
  @NonNull
  public final TextInputEditText replyMessage;

  @NonNull
  public final TextInputLayout replyMessageInputLayout;

  @NonNull
  public final Toolbar toolbar;

  private ComposeReplyBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBarLayout,
      @NonNull AttachmentsContainerView attachmentContainerView,
      @NonNull BeaconLoadingView beaconLoading, @NonNull ConstraintLayout contentLayout,
      @NonNull ErrorView errorView, @NonNull BeaconComposerBottomBar replyBottomBar,
      @NonNull TextInputEditText replyMessage, @NonNull TextInputLayout replyMessageInputLayout,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.attachmentContainerView = attachmentContainerView;
    this.beaconLoading = beaconLoading;
    this.contentLayout = contentLayout;
    this.errorView = errorView;
    this.replyBottomBar = replyBottomBar;
    this.replyMessage = replyMessage;
    this.replyMessageInputLayout = replyMessageInputLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so layout_ attributes on the root are not turned into layout params
   * until a container later adds the view.
   */
  @NonNull
  public static ComposeReplyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComposeReplyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, so the returned view is the layout root rather than parent.
    // When attachToParent is true, parent must be non-null, because addView is then called on it.
    View root = inflater.inflate(R.layout.hs_beacon_activity_compose_reply, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComposeReplyBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error below can name the first missing view.
    int id;
    // A failed lookup breaks out of this block, skipping the return and reaching the error with id
    // still set to that lookup's resource id.
    missingId: {
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.attachmentContainerView;
      AttachmentsContainerView attachmentContainerView = ViewBindings.findChildViewById(rootView, id);
      if (attachmentContainerView == null) {
        break missingId;
      }

      id = R.id.beaconLoading;
      BeaconLoadingView beaconLoading = ViewBindings.findChildViewById(rootView, id);
      if (beaconLoading == null) {
        break missingId;
      }

      // The cast runs between lookups and leaves id unchanged. A root that is not a
      // ConstraintLayout therefore throws ClassCastException after appBarLayout,
      // attachmentContainerView and beaconLoading have been found, and before errorView is
      // checked.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.errorView;
      ErrorView errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      id = R.id.replyBottomBar;
      BeaconComposerBottomBar replyBottomBar = ViewBindings.findChildViewById(rootView, id);
      if (replyBottomBar == null) {
        break missingId;
      }

      id = R.id.replyMessage;
      TextInputEditText replyMessage = ViewBindings.findChildViewById(rootView, id);
      if (replyMessage == null) {
        break missingId;
      }

      id = R.id.replyMessageInputLayout;
      TextInputLayout replyMessageInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (replyMessageInputLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ComposeReplyBinding((ConstraintLayout) rootView, appBarLayout,
          attachmentContainerView, beaconLoading, contentLayout, errorView, replyBottomBar,
          replyMessage, replyMessageInputLayout, toolbar);
    }
    // getResourceName turns the numeric id into a package:id/entry name. For example, it gives a
    // name ending in id/toolbar when only the last lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
