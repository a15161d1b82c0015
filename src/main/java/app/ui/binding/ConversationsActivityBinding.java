/*
 * Binds the conversations list layout to typed fields. The CoordinatorLayout root also serves as
 * the container field, and under it are an app bar, a toolbar, a data view, a refresh layout and
 * an email prompt. inflate builds the layout, attaches it to the parent only on request, and
 * passes the root to bind. bind looks each child up in turn and throws a NullPointerException
 * naming the first one that is missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.melvinia.beacon.internal.presentation.common.widget.BeaconDataView;
import com.melvinia.beacon.internal.presentation.common.widget.EmailPromptView;
import com.melvinia.beacon.internal.presentation.common.widget.refreshlayout.DelegatedSwipeRefreshLayout;
import com.melvinia.beacon.ui.R;

public final class ConversationsActivityBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final CoordinatorLayout container;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final BeaconDataView dataView;

  @NonNull
  public final DelegatedSwipeRefreshLayout refreshLayout;

  @NonNull
  public final EmailPromptView emailPrompt;

  @NonNull
  public final Toolbar toolbar;

  private ConversationsActivityBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout container, @NonNull AppBarLayout appBar,
      @NonNull BeaconDataView dataView, @NonNull DelegatedSwipeRefreshLayout refreshLayout,
      @NonNull EmailPromptView emailPrompt, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.container = container;
    this.appBar = appBar;
    this.dataView = dataView;
    this.refreshLayout = refreshLayout;
    this.emailPrompt = emailPrompt;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConversationsActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for callers without a parent. It inflates detached, so the caller must add getRoot
    // to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConversationsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view here. A true attachToParent is handled by addView,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.hs_beacon_activity_conversations, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConversationsActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root cast comes before any lookup, so a root that is not a CoordinatorLayout throws
      // ClassCastException before id is first set. The error path below is reached only through a
      // break that follows an assignment to id.
      CoordinatorLayout container = (CoordinatorLayout) rootView;

      id = R.id.conversationsAppBarLayout;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.conversationsDataView;
      BeaconDataView dataView = ViewBindings.findChildViewById(rootView, id);
      if (dataView == null) {
        break missingId;
      }

      id = R.id.conversationsRefreshLayout;
      DelegatedSwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.emailPrompt;
      EmailPromptView emailPrompt = ViewBindings.findChildViewById(rootView, id);
      if (emailPrompt == null) {
        break missingId;
      }

      // R.id.toolbar is also used by the full-screen image layout. The search is limited to views
      // under rootView, so only this layout's toolbar is bound.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ConversationsActivityBinding((CoordinatorLayout) rootView, container, appBar,
          dataView, refreshLayout, emailPrompt, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
