/*
 * Gives typed access to the views of the login layout. Either inflate overload builds the tree
 * from R.layout.login and hands its root to bind; bind can also wrap a tree inflated elsewhere.
 * bind looks up ten child views by id, and only when all ten are found does it call the private
 * constructor, which stores them with the root in final fields. An instance therefore never holds
 * a null view.
 */
package com.pelraren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.pelraren.R;

/**
 * @see androidx.viewbinding.ViewBinding
 */
@SuppressWarnings({"all", "warnings"})
public final class LoginBinding implements ViewBinding {
  // Private and reached through getRoot; it is the same view given to bind, cast to ScrollView.
  @NonNull
  private final ScrollView rootView;

  // The public fields are final and set once by the constructor, each from a lookup that bind has
  // already checked for null.
  @NonNull
  public final EditText emailField;

  @NonNull
  public final TextView forgotPassword;

  @NonNull
  public final MaterialButton loginButton;

  @NonNull
  public final EditText passwordField;

  @NonNull
  public final Button privacyPolicy;

  @NonNull
  public final ImageView showPassword;

  @NonNull
  public final LinearLayout signUpLayout;

  @NonNull
  public final TextView signUpText;

  @NonNull
  public final Button support;

  @NonNull
  public final Button termsOfUse;

  // Private, so bind is the only way to create an instance; it copies references and relies on
  // bind having rejected missing views.
  private LoginBinding(@NonNull ScrollView rootView, @NonNull EditText emailField,
      @NonNull TextView forgotPassword, @NonNull MaterialButton loginButton,
      @NonNull EditText passwordField, @NonNull Button privacyPolicy,
      @NonNull ImageView showPassword, @NonNull LinearLayout signUpLayout,
      @NonNull TextView signUpText, @NonNull Button support, @NonNull Button termsOfUse) {
    this.rootView = rootView;
    this.emailField = emailField;
    this.forgotPassword = forgotPassword;
    this.loginButton = loginButton;
    this.passwordField = passwordField;
    this.privacyPolicy = privacyPolicy;
    this.showPassword = showPassword;
    this.signUpLayout = signUpLayout;
    this.signUpText = signUpText;
    this.support = support;
    this.termsOfUse = termsOfUse;
  }

  // Narrows the View return type of ViewBinding to ScrollView, so callers get the concrete root
  // without a cast.
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // With attachToRoot false, the inflater returns the layout's own root rather than the parent,
    // which bind needs. Passing the parent still lets the inflater build layout params suited to
    // it.
    View root = inflater.inflate(R.layout.login, parent, false);
    // When true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  // Checks the ten ids in alphabetical order of their names and stops at the first absent one, so
  // a single call reports only one missing view.
  @NonNull
  public static LoginBinding bind(@NonNull View rootView) {
    // Leaving the block early reports the id of the first missing view.
    int id;
    missingId: {
      id = R.id.email_field;
      // The helper searches below rootView's children and returns a generic type. A view with this
      // id but of another class throws ClassCastException on assignment instead of yielding null.
      EditText emailField = ViewBindings.findChildViewById(rootView, id);
      if (emailField == null) {
        break missingId;
      }

      id = R.id.forgot_password;
      TextView forgotPassword = ViewBindings.findChildViewById(rootView, id);
      if (forgotPassword == null) {
        break missingId;
      }

      id = R.id.login_button;
      MaterialButton loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.password_field;
      EditText passwordField = ViewBindings.findChildViewById(rootView, id);
      if (passwordField == null) {
        break missingId;
      }

      id = R.id.privacy_policy;
      Button privacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicy == null) {
        break missingId;
      }

      id = R.id.show_password;
      ImageView showPassword = ViewBindings.findChildViewById(rootView, id);
      if (showPassword == null) {
        break missingId;
      }

      id = R.id.sign_up_layout;
      LinearLayout signUpLayout = ViewBindings.findChildViewById(rootView, id);
      if (signUpLayout == null) {
        break missingId;
      }

      id = R.id.sign_up_text;
      TextView signUpText = ViewBindings.findChildViewById(rootView, id);
      if (signUpText == null) {
        break missingId;
      }

      id = R.id.support;
      Button support = ViewBindings.findChildViewById(rootView, id);
      if (support == null) {
        break missingId;
      }

      id = R.id.terms_of_use;
      Button termsOfUse = ViewBindings.findChildViewById(rootView, id);
      if (termsOfUse == null) {
        break missingId;
      }

      // The root must be a ScrollView, or this cast throws ClassCastException even after every
      // lookup passed.
      return new LoginBinding((ScrollView) rootView, emailField, forgotPassword, loginButton,
          passwordField, privacyPolicy, showPassword, signUpLayout, signUpText, support,
          termsOfUse);
    }
    // The id still holds the value of the last failed lookup, so the message names that view, for
    // example "Missing required view with ID: com.pelraren:id/email_field".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
