/*
 * Places a list area into a caller's container and binds its error view, loading view and
 * RecyclerView. inflate attaches the layout's views to parent and then binds parent, so the
 * container becomes the binding root; bind needs all three IDs among its descendants and throws
 * naming the first one that is missing, checked in the order error, loading, list.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvinia.beacon.internal.presentation.common.widget.BeaconLoadingView;
import com.melvinia.beacon.internal.presentation.common.widget.ErrorView;
import com.melvinia.beacon.ui.R;

public final class DataViewBinding implements ViewBinding {
  /**
   * The container that holds the three views; getRoot returns it unchanged.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ErrorView errorView;

  @NonNull
  public final BeaconLoadingView loadingView;

  @NonNull
  public final RecyclerView recyclerView;

  private DataViewBinding(@NonNull View rootView, @NonNull ErrorView errorView,
      @NonNull BeaconLoadingView loadingView, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.errorView = errorView;
    this.loadingView = loadingView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static DataViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A runtime guard, since @NonNull alone would let a null through to the inflater.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attaches the inflated views to parent.
    inflater.inflate(R.layout.hs_beacon_view_data_view, parent);
    // Binding parent means an existing child of parent that shares one of these IDs could be found
    // in place of the newly added view.
    return bind(parent);
  }

  @NonNull
  public static DataViewBinding bind(@NonNull View rootView) {
    // Looks up every required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.errorView;
      ErrorView errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      id = R.id.loadingView;
      BeaconLoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new DataViewBinding(rootView, errorView, loadingView, recyclerView);
    }
    // Example: if recyclerView is absent but the other two exist, id still holds R.id.recyclerView
    // and the exception names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
