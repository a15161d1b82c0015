/*
 * Inflates the custom-field popup layout directly into a caller's container and binds its input
 * layout and edit text. Because the layout's views become children of parent, the binding's root
 * is parent itself, and bind searches that container for the two required IDs.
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

public final class CustomFieldPopupBinding implements ViewBinding {
  /**
   * The container passed to inflate, or whatever view the caller gave to bind; it is never cast.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextInputLayout customFieldInputLayout;

  @NonNull
  public final TextInputEditText customFieldPopupText;

  private CustomFieldPopupBinding(@NonNull View rootView,
      @NonNull TextInputLayout customFieldInputLayout,
      @NonNull TextInputEditText customFieldPopupText) {
    this.rootView = rootView;
    this.customFieldInputLayout = customFieldInputLayout;
    this.customFieldPopupText = customFieldPopupText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomFieldPopupBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The @NonNull annotation is not enforced at runtime, so a null parent is rejected here with a
    // message naming the argument.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument form attaches the inflated views to parent.
    inflater.inflate(R.layout.hs_beacon_view_custom_field_popup, parent);
    // Binds parent, not the inflated view, so both lookups search all of parent's descendants; a
    // view already in parent with the same ID could be returned instead of the new one.
    return bind(parent);
  }

  @NonNull
  public static CustomFieldPopupBinding bind(@NonNull View rootView) {
    // Looks up every required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.customFieldInputLayout;
      TextInputLayout customFieldInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (customFieldInputLayout == null) {
        break missingId;
      }

      id = R.id.customFieldPopupText;
      TextInputEditText customFieldPopupText = ViewBindings.findChildViewById(rootView, id);
      if (customFieldPopupText == null) {
        break missingId;
      }

      // Succeeds only when both lookups found their views; otherwise id names the first missing
      // one.
      return new CustomFieldPopupBinding(rootView, customFieldInputLayout, customFieldPopupText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
