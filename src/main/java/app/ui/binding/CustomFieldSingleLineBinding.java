/*
 * Adds the single-line custom-field layout to a caller's container and returns typed access to its
 * TextInputLayout and TextInputEditText. The container serves as the binding root, and bind looks
 * up the two required IDs inside it, so the order is inflate into parent, then bind parent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.melvinia.beacon.ui.R;

public final class CustomFieldSingleLineBinding implements ViewBinding {
  /**
   * Either the parent given to inflate or the view given to bind; any View type is accepted.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextInputLayout customFieldInputLayout;

  @NonNull
  public final TextInputEditText customFieldText;

  private CustomFieldSingleLineBinding(@NonNull View rootView,
      @NonNull TextInputLayout customFieldInputLayout,
      @NonNull TextInputEditText customFieldText) {
    this.rootView = rootView;
    this.customFieldInputLayout = customFieldInputLayout;
    this.customFieldText = customFieldText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomFieldSingleLineBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checked explicitly because the annotation does not stop a null at runtime.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Views are added straight to parent, since a non-null root is passed without an attach flag.
    inflater.inflate(R.layout.hs_beacon_view_custom_field_single_line, parent);
    // Because the root is parent, lookups cover all of its children, including views that were
    // there before this inflate.
    return bind(parent);
  }

  @NonNull
  public static CustomFieldSingleLineBinding bind(@NonNull View rootView) {
    // Looks up every required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.customFieldInputLayout;
      TextInputLayout customFieldInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (customFieldInputLayout == null) {
        break missingId;
      }

      id = R.id.customFieldText;
      TextInputEditText customFieldText = ViewBindings.findChildViewById(rootView, id);
      if (customFieldText == null) {
        break missingId;
      }

      // Reached only if neither lookup broke out of the block; the root is stored as a plain View.
      return new CustomFieldSingleLineBinding(rootView, customFieldInputLayout, customFieldText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
