/*
 * Wraps the email prompt layout, rooted in a ScrollView, giving typed access to its input field
 * and that field's input layout, the prompt text and image, and the save button. inflate builds
 * the view from the layout resource, optionally adds it to a parent and then passes it to bind.
 * bind looks up each required child and either returns the binding or throws with the name of the
 * first missing id. Callers can also call bind directly on a view they inflated themselves.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.melvinia.beacon.ui.R;

public final class EmailPromptBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextInputEditText emailPromptEditText;

  @NonNull
  public final ImageView emailPromptImage;

  @NonNull
  public final TextInputLayout emailPromptInputLayout;

  @NonNull
  public final AppCompatTextView emailPromptText;

  @NonNull
  public final Button saveEmailButton;

  private EmailPromptBinding(@NonNull ScrollView rootView,
      @NonNull TextInputEditText emailPromptEditText, @NonNull ImageView emailPromptImage,
      @NonNull TextInputLayout emailPromptInputLayout, @NonNull AppCompatTextView emailPromptText,
      @NonNull Button saveEmailButton) {
    this.rootView = rootView;
    this.emailPromptEditText = emailPromptEditText;
    this.emailPromptImage = emailPromptImage;
    this.emailPromptInputLayout = emailPromptInputLayout;
    this.emailPromptText = emailPromptText;
    this.saveEmailButton = saveEmailButton;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static EmailPromptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false still lets parent supply the root's layout params without
    // adding it; attaching is done explicitly below.
    View root = inflater.inflate(R.layout.hs_beacon_view_email_prompt, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so if a child is missing the exception is thrown with the view
    // already added to parent.
    return bind(root);
  }

  @NonNull
  public static EmailPromptBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to report its resource name.
    int id;
    missingId: {
      id = R.id.emailPromptEditText;
      TextInputEditText emailPromptEditText = ViewBindings.findChildViewById(rootView, id);
      if (emailPromptEditText == null) {
        break missingId;
      }

      id = R.id.emailPromptImage;
      ImageView emailPromptImage = ViewBindings.findChildViewById(rootView, id);
      if (emailPromptImage == null) {
        break missingId;
      }

      id = R.id.emailPromptInputLayout;
      TextInputLayout emailPromptInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (emailPromptInputLayout == null) {
        break missingId;
      }

      id = R.id.emailPromptText;
      AppCompatTextView emailPromptText = ViewBindings.findChildViewById(rootView, id);
      if (emailPromptText == null) {
        break missingId;
      }

      id = R.id.saveEmailButton;
      Button saveEmailButton = ViewBindings.findChildViewById(rootView, id);
      if (saveEmailButton == null) {
        break missingId;
      }

      // The ScrollView cast fails with ClassCastException if bind is given a root of any other
      // type.
      return new EmailPromptBinding((ScrollView) rootView, emailPromptEditText, emailPromptImage,
          emailPromptInputLayout, emailPromptText, saveEmailButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
