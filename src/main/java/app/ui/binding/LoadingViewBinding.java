/*
 * Inflates or binds a LinearLayout loading view and keeps a reference to its progress bar. inflate
 * passes the new tree to bind, which throws if the bar is missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvinia.beacon.ui.R;

public final class LoadingViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final ProgressBar loadingBar;

  private LoadingViewBinding(@NonNull LinearLayout root, @NonNull ProgressBar loadingBar) {
    this.root = root;
    this.loadingBar = loadingBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static LoadingViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToRoot) {
    // Inflates without attaching, so the returned view is the new layout rather than parent. It is
    // then added by hand below.
    View root = inflater.inflate(R.layout.hs_beacon_view_loading, parent, false);
    // A true attachToRoot requires a non-null parent, because addView is called on it.
    if (attachToRoot) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoadingViewBinding bind(@NonNull View rootView) {
    // id can be final because the single lookup below assigns it once.
    final int id;
    final ProgressBar loadingBar = ViewBindings.findChildViewById(rootView, id = R.id.beacon_data_loading_view);
    if (loadingBar == null) {
      throw NullPointerException(rootView.getResources().getResourceName(id));
    }

    return new LoadingViewBinding((LinearLayout) rootView, loadingBar

    );
  }

  /**
   * Returns the exception rather than throwing it. bind throws it, with the resource name in the
   * message.
   */
  @SuppressWarnings("UnusedDeclaration")
  private static NullPointerException NullPointerException(
      @NonNull final String resourceName) {
    return new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
