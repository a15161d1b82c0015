/*
 * Gives typed access to the views of the signup layout. The inflate overloads build
 * R.layout.signup and pass the root to bind, which looks up nine child views by id in alphabetical
 * order. It constructs the binding only if all nine exist and otherwise throws a
 * NullPointerException naming the first absent id. The fields are final and set once, so a binding
 * always refers to the same views.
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
public final class SignupBinding implements ViewBinding {
  // Private and exposed through getRoot as a ScrollView; it is the view passed to bind.
  @NonNull
  private final ScrollView rootView;

  // Several ids here, such as email_field, password_field and privacy_policy, are the same R.id
  // constants the login binding uses, so each is resolved within whichever tree is passed to bind.
  @NonNull
  public final EditText emailField;

  @NonNull
  public final LinearLayout loginLayout;

  @NonNull
  public final TextView loginText;

  @NonNull
  public final EditText passwordField;

  @NonNull
  public final Button privacyPolicy;

  @NonNull
  public final ImageView showPassword;

  @NonNull
  public final MaterialButton signupButton;

  @NonNull
  public final Button support;

  @NonNull
  public final Button termsOfUse;

  // Private, so every instance comes from bind after its null checks. The argument order follows
  // bind's alphabetical lookup order.
  private SignupBinding(@NonNull ScrollView rootView, @NonNull EditText emailField,
      @NonNull LinearLayout loginLayout, @NonNull TextView loginText,
      @NonNull EditText passwordField, @NonNull Button privacyPolicy,
      @NonNull ImageView showPassword, @NonNull MaterialButton signupButton,
      @NonNull Button support, @NonNull Button termsOfUse) {
    this.rootView = rootView;
    this.emailField = emailField;
    this.loginLayout = loginLayout;
    this.loginText = loginText;
    this.passwordField = passwordField;
    this.privacyPolicy = privacyPolicy;
    this.showPassword = showPassword;
    this.signupButton = signupButton;
    this.support = support;
    this.termsOfUse = termsOfUse;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  // Inflates without a parent, so the root is not attached and gets no container layout params.
  @NonNull
  public static SignupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SignupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot false makes the inflater return the layout root rather than the parent;
    // attaching is done by hand below.
    View root = inflater.inflate(R.layout.signup, parent, false);
    // A true flag needs a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  // Checks nine ids and stops at the first that is absent, so later views are not looked up and
  // only that one id is reported.
  @NonNull
  public static SignupBinding bind(@NonNull View rootView) {
    // Leaving the block early reports the id of the first missing view.
    int id;
    missingId: {
      id = R.id.email_field;
      // The helper searches below rootView's children and returns a generic type. A view of
      // another class under this id throws ClassCastException on assignment instead of reading as
      // missing.
      EditText emailField = ViewBindings.findChildViewById(rootView, id);
      if (emailField == null) {
        break missingId;
      }

      id = R.id.login_layout;
      LinearLayout loginLayout = ViewBindings.findChildViewById(rootView, id);
      if (loginLayout == null) {
        break missingId;
      }

      id = R.id.login_text;
      TextView loginText = ViewBindings.findChildViewById(rootView, id);
      if (loginText == null) {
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

      id = R.id.signup_button;
      MaterialButton signupButton = ViewBindings.findChildViewById(rootView, id);
      if (signupButton == null) {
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

      // The root must be a ScrollView, or this cast throws ClassCastException after all nine
      // lookups succeed.
      return new SignupBinding((ScrollView) rootView, emailField, loginLayout, loginText,
          passwordField, privacyPolicy, showPassword, signupButton, support, termsOfUse);
    }
    // The id left from the failed lookup gives the message its resource name, for example "Missing
    // required view with ID: com.pelraren:id/signup_button".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
