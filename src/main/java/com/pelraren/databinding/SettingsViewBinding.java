/*
 * Holds typed references to the twenty-seven child views of the settings layout, plus its
 * LinearLayout root. Either inflate overload builds R.layout.settings_view and passes the root to
 * bind; bind can also wrap a tree inflated elsewhere. bind looks up every id in a fixed order and
 * calls the private constructor only when all of them are present. Any absent id ends the lookups
 * and raises a NullPointerException that names that id, so an instance never holds a null view.
 */
package com.pelraren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.pelraren.R;

/**
 * @see androidx.viewbinding.ViewBinding
 */
@SuppressWarnings({"all", "warnings"})
public final class SettingsViewBinding implements ViewBinding {
  // Private and reached through getRoot; it is the same view given to bind, cast to LinearLayout.
  @NonNull
  private final LinearLayout rootView;

  // The fields are public and final and assigned once in the constructor, so callers read them
  // directly and cannot swap in other views.
  @NonNull
  public final TextView appVersion;

  @NonNull
  public final TextView changeEmail;

  @NonNull
  public final TextView changePassword;

  // Ten color picker images and two ConstraintLayout containers are bound. Each is looked up by
  // its own id anywhere below the root, so the field list says nothing about which image sits in
  // which container.
  @NonNull
  public final ImageView colorPickerBlack;

  @NonNull
  public final ImageView colorPickerBlue;

  @NonNull
  public final ImageView colorPickerChroma;

  @NonNull
  public final ImageView colorPickerGreen;

  @NonNull
  public final ImageView colorPickerLightBlue;

  @NonNull
  public final ConstraintLayout colorPickerList1;

  @NonNull
  public final ConstraintLayout colorPickerList2;

  @NonNull
  public final ImageView colorPickerMagenta;

  @NonNull
  public final ImageView colorPickerRed;

  @NonNull
  public final ImageView colorPickerTeal;

  @NonNull
  public final ImageView colorPickerViolet;

  @NonNull
  public final ImageView colorPickerYellow;

  @NonNull
  public final TextView deleteAccount;

  // Typed as SwitchMaterial, so the view with this id in the layout must be that class or a
  // subclass, or the cast in bind fails.
  @NonNull
  public final SwitchMaterial enableFlyingCat;

  @NonNull
  public final TextView helpRow;

  @NonNull
  public final SwitchMaterial hideCompletedTodos;

  @NonNull
  public final TextView logOut;

  @NonNull
  public final TextView privacyPolicy;

  @NonNull
  public final TextView termsOfUse;

  @NonNull
  public final LinearLayout themeLayout;

  @NonNull
  public final TextView themeValue;

  // This is the androidx Toolbar rather than android.widget.Toolbar, so the layout must use the
  // matching class for the lookup's cast to pass.
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView toolbarTitle;

  @NonNull
  public final TextView username;

  // Takes the root, then the views in the same alphabetical order that bind uses. Many arguments
  // share a type, so swapping two of them would still compile but bind the wrong views to the
  // fields.
  private SettingsViewBinding(@NonNull LinearLayout rootView, @NonNull TextView appVersion,
      @NonNull TextView changeEmail, @NonNull TextView changePassword,
      @NonNull ImageView colorPickerBlack, @NonNull ImageView colorPickerBlue,
      @NonNull ImageView colorPickerChroma, @NonNull ImageView colorPickerGreen,
      @NonNull ImageView colorPickerLightBlue, @NonNull ConstraintLayout colorPickerList1,
      @NonNull ConstraintLayout colorPickerList2, @NonNull ImageView colorPickerMagenta,
      @NonNull ImageView colorPickerRed, @NonNull ImageView colorPickerTeal,
      @NonNull ImageView colorPickerViolet, @NonNull ImageView colorPickerYellow,
      @NonNull TextView deleteAccount, @NonNull SwitchMaterial enableFlyingCat,
      @NonNull TextView helpRow, @NonNull SwitchMaterial hideCompletedTodos,
      @NonNull TextView logOut, @NonNull TextView privacyPolicy, @NonNull TextView termsOfUse,
      @NonNull LinearLayout themeLayout, @NonNull TextView themeValue, @NonNull Toolbar toolbar,
      @NonNull TextView toolbarTitle, @NonNull TextView username) {
    this.rootView = rootView;
    this.appVersion = appVersion;
    this.changeEmail = changeEmail;
    this.changePassword = changePassword;
    this.colorPickerBlack = colorPickerBlack;
    this.colorPickerBlue = colorPickerBlue;
    this.colorPickerChroma = colorPickerChroma;
    this.colorPickerGreen = colorPickerGreen;
    this.colorPickerLightBlue = colorPickerLightBlue;
    this.colorPickerList1 = colorPickerList1;
    this.colorPickerList2 = colorPickerList2;
    this.colorPickerMagenta = colorPickerMagenta;
    this.colorPickerRed = colorPickerRed;
    this.colorPickerTeal = colorPickerTeal;
    this.colorPickerViolet = colorPickerViolet;
    this.colorPickerYellow = colorPickerYellow;
    this.deleteAccount = deleteAccount;
    this.enableFlyingCat = enableFlyingCat;
    this.helpRow = helpRow;
    this.hideCompletedTodos = hideCompletedTodos;
    this.logOut = logOut;
    this.privacyPolicy = privacyPolicy;
    this.termsOfUse = termsOfUse;
    this.themeLayout = themeLayout;
    this.themeValue = themeValue;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
    this.username = username;
  }

  // Returns LinearLayout rather than View, so callers get the concrete root without a cast.
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is not attached and gets no layout params from a container; the
    // caller places it in a view tree.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets the inflater build layout params for that
    // parent while still returning the layout root itself.
    View root = inflater.inflate(R.layout.settings_view, parent, false);
    // When true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsViewBinding bind(@NonNull View rootView) {
    // Leaving the block early reports the id of the first missing view.
    int id;
    missingId: {
      // Lookups run in alphabetical order of the id names, matching the constructor's argument
      // order. The first null leaves the block, so later ids go unchecked.
      id = R.id.app_version;
      TextView appVersion = ViewBindings.findChildViewById(rootView, id);
      if (appVersion == null) {
        break missingId;
      }

      id = R.id.change_email;
      TextView changeEmail = ViewBindings.findChildViewById(rootView, id);
      if (changeEmail == null) {
        break missingId;
      }

      id = R.id.change_password;
      TextView changePassword = ViewBindings.findChildViewById(rootView, id);
      if (changePassword == null) {
        break missingId;
      }

      id = R.id.color_picker_black;
      ImageView colorPickerBlack = ViewBindings.findChildViewById(rootView, id);
      if (colorPickerBlack == null) {
        break missingId;
      }

      id = R.id.color_picker_blue;
      ImageView colorPickerBlue = ViewBindings.findChildViewById(rootView, id);
      if (colorPickerBlue == null) {
        break missingId;
      }

      id = R.id.color_picker_chroma;
      ImageView colorPickerChroma = ViewBindings.findChildViewById(rootView, id);
      if (colorPickerChroma == null) {
        break missingId;
      }

      id = R.id.color_picker_green;
      ImageView colorPickerGreen = ViewBindings.findChildViewById(rootView, id);
      if (colorPickerGreen == null) {
        break missingId;
      }

      id = R.id.color_picker_light_blue;
      ImageView colorPickerLightBlue = ViewBindings.findChildViewById(rootView, id);
      if (colorPickerLightBlue == null) {
        break missingId;
      }

      id = R.id.color_picker_list_1;
      // As with every lookup here, the generic result is cast on assignment. A view of another
      // class under this id throws ClassCastException instead of counting as missing.
      ConstraintLayout colorPickerList1 = ViewBindings.findChildViewById(rootView, id);
      if (colorPickerList1 == null) {
        break missingId;
      }

      id = R.id.color_picker_list_2;
      ConstraintLayout colorPickerList2 = ViewBindings.findChildViewById(rootView, id);
      if (colorPickerList2 == null) {
        break missingId;
      }

      id = R.id.color_picker_magenta;
      ImageView colorPickerMagenta = ViewBindings.findChildViewById(rootView, id);
      if (colorPickerMagenta == null) {
        break missingId;
      }

      id = R.id.color_picker_red;
      ImageView colorPickerRed = ViewBindings.findChildViewById(rootView, id);
      if (colorPickerRed == null) {
        break missingId;
      }

      id = R.id.color_picker_teal;
      ImageView colorPickerTeal = ViewBindings.findChildViewById(rootView, id);
      if (colorPickerTeal == null) {
        break missingId;
      }

      id = R.id.color_picker_violet;
      ImageView colorPickerViolet = ViewBindings.findChildViewById(rootView, id);
      if (colorPickerViolet == null) {
        break missingId;
      }

      id = R.id.color_picker_yellow;
      ImageView colorPickerYellow = ViewBindings.findChildViewById(rootView, id);
      if (colorPickerYellow == null) {
        break missingId;
      }

      id = R.id.delete_account;
      TextView deleteAccount = ViewBindings.findChildViewById(rootView, id);
      if (deleteAccount == null) {
        break missingId;
      }

      id = R.id.enable_flying_cat;
      SwitchMaterial enableFlyingCat = ViewBindings.findChildViewById(rootView, id);
      if (enableFlyingCat == null) {
        break missingId;
      }

      id = R.id.help_row;
      TextView helpRow = ViewBindings.findChildViewById(rootView, id);
      if (helpRow == null) {
        break missingId;
      }

      id = R.id.hide_completed_todos;
      SwitchMaterial hideCompletedTodos = ViewBindings.findChildViewById(rootView, id);
      if (hideCompletedTodos == null) {
        break missingId;
      }

      id = R.id.log_out;
      TextView logOut = ViewBindings.findChildViewById(rootView, id);
      if (logOut == null) {
        break missingId;
      }

      // R.id.privacy_policy and R.id.terms_of_use are also bound as Button by the login binding.
      // Because Button extends TextView, a Button in this layout would also pass these lookups.
      id = R.id.privacy_policy;
      TextView privacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicy == null) {
        break missingId;
      }

      id = R.id.terms_of_use;
      TextView termsOfUse = ViewBindings.findChildViewById(rootView, id);
      if (termsOfUse == null) {
        break missingId;
      }

      id = R.id.theme_layout;
      LinearLayout themeLayout = ViewBindings.findChildViewById(rootView, id);
      if (themeLayout == null) {
        break missingId;
      }

      id = R.id.theme_value;
      TextView themeValue = ViewBindings.findChildViewById(rootView, id);
      if (themeValue == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // toolbar_title is searched across the whole tree under the root, not only inside the
      // toolbar found just before it.
      id = R.id.toolbar_title;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      id = R.id.username;
      TextView username = ViewBindings.findChildViewById(rootView, id);
      if (username == null) {
        break missingId;
      }

      // The root passed to bind must be a LinearLayout, or this cast throws ClassCastException
      // even after all twenty-seven lookups succeed.
      return new SettingsViewBinding((LinearLayout) rootView, appVersion, changeEmail,
          changePassword, colorPickerBlack, colorPickerBlue, colorPickerChroma, colorPickerGreen,
          colorPickerLightBlue, colorPickerList1, colorPickerList2, colorPickerMagenta,
          colorPickerRed, colorPickerTeal, colorPickerViolet, colorPickerYellow, deleteAccount,
          enableFlyingCat, helpRow, hideCompletedTodos, logOut, privacyPolicy, termsOfUse,
          themeLayout, themeValue, toolbar, toolbarTitle, username);
    }
    // Takes the id left by the failed lookup, so the message gives its full resource name, for
    // example "Missing required view with ID: com.pelraren:id/toolbar".
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here instead of returning null keeps the NonNull promise on bind's result.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
