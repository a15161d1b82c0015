/*
 * Binds the landing_screen layout: a LinearLayout root holding three TextViews and two
 * MaterialButtons, each found by id. inflate builds the layout and passes its root to bind. bind
 * checks the five ids in order and constructs the binding only when all exist; otherwise it
 * throws, naming the first missing id.
 */
package com.pelraren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.pelraren.R;

/**
 * Instances exist only through bind, so every field points at a found view.
 */
public final class LandingScreenBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView landingHeader;

  @NonNull
  public final TextView landingSubheader;

  @NonNull
  public final MaterialButton loginButton;

  @NonNull
  public final MaterialButton signupButton;

  @NonNull
  public final TextView pelrarenLogo;

  /**
   * Private; only bind calls it, after all five lookups succeed.
   */
  private LandingScreenBinding(@NonNull LinearLayout rootView, @NonNull TextView landingHeader,
      @NonNull TextView landingSubheader, @NonNull MaterialButton loginButton,
      @NonNull MaterialButton signupButton, @NonNull TextView pelrarenLogo) {
    this.rootView = rootView;
    this.landingHeader = landingHeader;
    this.landingSubheader = landingSubheader;
    this.loginButton = loginButton;
    this.signupButton = signupButton;
    this.pelrarenLogo = pelrarenLogo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LandingScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LandingScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent gives the root its layout params. attachToRoot false keeps the returned view the
    // layout root for bind.
    View root = inflater.inflate(R.layout.landing_screen, parent, false);
    // Attaching needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a LinearLayout whose tree contains all five ids. A missing id throws
   * NullPointerException, and a wrong root class throws ClassCastException at the cast below.
   */
  @NonNull
  public static LandingScreenBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.landing_header;
      TextView landingHeader = ViewBindings.findChildViewById(rootView, id);
      if (landingHeader == null) {
        break missingId;
      }

      id = R.id.landing_subheader;
      TextView landingSubheader = ViewBindings.findChildViewById(rootView, id);
      if (landingSubheader == null) {
        break missingId;
      }

      id = R.id.login_button;
      // The view under login_button must be a Material Components MaterialButton, or the
      // assignment throws ClassCastException. The same holds for signup_button.
      MaterialButton loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.signup_button;
      MaterialButton signupButton = ViewBindings.findChildViewById(rootView, id);
      if (signupButton == null) {
        break missingId;
      }

      id = R.id.pelraren_logo;
      TextView pelrarenLogo = ViewBindings.findChildViewById(rootView, id);
      if (pelrarenLogo == null) {
        break missingId;
      }

      // Reached only after every lookup succeeded.
      return new LandingScreenBinding((LinearLayout) rootView, landingHeader, landingSubheader,
          loginButton, signupButton, pelrarenLogo);
    }
    // If only pelraren_logo is missing, the first four checks pass and this message names
    // pelraren_logo.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
