/*
 * Binds the two children of an avatar layout, a ShapeableImageView and a text view, to typed
 * fields. It uses the caller's container as the root instead of a view of its own.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.melvinia.beacon.ui.R;

public final class AvatarBinding implements ViewBinding {

  @NonNull
  private final View rootView;

  @NonNull
  public final ShapeableImageView avatarImage;

  @NonNull
  public final AppCompatTextView avatarInitials;

  private AvatarBinding(@NonNull View rootView, @NonNull ShapeableImageView avatarImage,
      @NonNull AppCompatTextView avatarInitials) {
    this.rootView = rootView;
    this.avatarImage = avatarImage;
    this.avatarInitials = avatarInitials;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static AvatarBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // @NonNull is not enforced at runtime, so this check fails fast with the message "parent"
    // before any inflation happens.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate adds the layout's views into parent itself. For that reason bind
    // runs on parent, and getRoot() later returns that same container.
    inflater.inflate(R.layout.hs_beacon_view_avatar, parent);
    return bind(parent);
  }

  @NonNull
  public static AvatarBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error below can name the first missing view.
    int id;
    missingId: {
      id = R.id.avatarImage;
      ShapeableImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = R.id.avatarInitials;
      AppCompatTextView avatarInitials = ViewBindings.findChildViewById(rootView, id);
      if (avatarInitials == null) {
        break missingId;
      }

      // Unlike the sibling bindings, no cast is applied to the root here, so any View type is
      // accepted as rootView.
      return new AvatarBinding(rootView, avatarImage, avatarInitials);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
