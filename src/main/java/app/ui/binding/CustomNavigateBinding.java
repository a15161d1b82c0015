/*
 * Binds the custom navigation layout, a FrameLayout root that holds an error view and a loading
 * view, to typed fields. inflate creates the layout and passes it to bind, and bind can also wrap
 * an existing root. The container field and getRoot return the same FrameLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvinia.beacon.internal.presentation.common.widget.BeaconLoadingView;
import com.melvinia.beacon.internal.presentation.common.widget.ErrorView;
import com.melvinia.beacon.ui.R;

public final class CustomNavigateBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final ErrorView errorView;

  @NonNull
  public final BeaconLoadingView loadingView;

  private CustomNavigateBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout container,
      @NonNull ErrorView errorView, @NonNull BeaconLoadingView loadingView) {
    this.rootView = rootView;
    this.container = container;
    this.errorView = errorView;
    this.loadingView = loadingView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomNavigateBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): nothing is attached and no parent is consulted.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomNavigateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view here. Attaching happens in addView below, which
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.hs_beacon_activity_custom_navigate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomNavigateBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // container is the root itself, so only the error view and the loading view are searched
      // for.
      FrameLayout container = (FrameLayout) rootView;

      // The error view is looked up first, so if both views are absent the exception names
      // customNavigateErrorView.
      id = R.id.customNavigateErrorView;
      ErrorView errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      id = R.id.customNavigateLoadingView;
      BeaconLoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      return new CustomNavigateBinding((FrameLayout) rootView, container, errorView, loadingView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
