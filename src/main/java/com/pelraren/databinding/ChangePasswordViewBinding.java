/*
 * Binds the change_password_view layout, which repeats one row shape for the current, new and
 * confirm passwords: an EditText, an ImageView and an ImageButton each. Alongside those nine views
 * it holds an error TextView, a syncBanner ProgressBar, and an appcompat Toolbar with its title
 * TextView. bind resolves all thirteen children in a fixed order, then passes them by position to
 * the private constructor; any absent id aborts with an exception naming it.
 */
package com.pelraren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelraren.R;

public final class ChangePasswordViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each of the three password rows contributes three fields that share a prefix (confirm,
   * current, new) and end in Field, Status and Visibility. The fields are declared grouped by row.
   */
  @NonNull
  public final EditText confirmPasswordField;

  @NonNull
  public final ImageView confirmPasswordStatus;

  @NonNull
  public final ImageButton confirmPasswordVisibility;

  @NonNull
  public final EditText currentPasswordField;

  @NonNull
  public final ImageView currentPasswordStatus;

  @NonNull
  public final ImageButton currentPasswordVisibility;

  @NonNull
  public final EditText newPasswordField;

  @NonNull
  public final ImageView newPasswordStatus;

  @NonNull
  public final ImageButton newPasswordVisibility;

  @NonNull
  public final TextView passwordError;

  @NonNull
  public final ProgressBar syncBanner;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView toolbarTitle;

  /**
   * Three EditTexts, three ImageViews and three ImageButtons arrive as parameters of the same
   * types. A swapped pair at the call in bind compiles and quietly binds one row's view to another
   * row's field, so the argument order in bind must mirror this list.
   */
  private ChangePasswordViewBinding(@NonNull LinearLayout rootView,
      @NonNull EditText confirmPasswordField, @NonNull ImageView confirmPasswordStatus,
      @NonNull ImageButton confirmPasswordVisibility, @NonNull EditText currentPasswordField,
      @NonNull ImageView currentPasswordStatus, @NonNull ImageButton currentPasswordVisibility,
      @NonNull EditText newPasswordField, @NonNull ImageView newPasswordStatus,
      @NonNull ImageButton newPasswordVisibility, @NonNull TextView passwordError,
      @NonNull ProgressBar syncBanner, @NonNull Toolbar toolbar, @NonNull TextView toolbarTitle) {
    this.rootView = rootView;
    this.confirmPasswordField = confirmPasswordField;
    this.confirmPasswordStatus = confirmPasswordStatus;
    this.confirmPasswordVisibility = confirmPasswordVisibility;
    this.currentPasswordField = currentPasswordField;
    this.currentPasswordStatus = currentPasswordStatus;
    this.currentPasswordVisibility = currentPasswordVisibility;
    this.newPasswordField = newPasswordField;
    this.newPasswordStatus = newPasswordStatus;
    this.newPasswordVisibility = newPasswordVisibility;
    this.passwordError = passwordError;
    this.syncBanner = syncBanner;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so the inflater has no container to build the root's layout params from.
   */
  @NonNull
  public static ChangePasswordViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChangePasswordViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always passed to the inflater as false. Attaching is done by addView
    // below, which throws if parent is null.
    View root = inflater.inflate(R.layout.change_password_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChangePasswordViewBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out to the error below.
    int id;
    missingId: {
      // Rows are checked confirm, current, new, then the shared views. If only new_password_field
      // and password_error are missing, the error names new_password_field, since it comes first.
      id = R.id.confirm_password_field;
      EditText confirmPasswordField = ViewBindings.findChildViewById(rootView, id);
      if (confirmPasswordField == null) {
        break missingId;
      }

      id = R.id.confirm_password_status;
      ImageView confirmPasswordStatus = ViewBindings.findChildViewById(rootView, id);
      if (confirmPasswordStatus == null) {
        break missingId;
      }

      id = R.id.confirm_password_visibility;
      ImageButton confirmPasswordVisibility = ViewBindings.findChildViewById(rootView, id);
      if (confirmPasswordVisibility == null) {
        break missingId;
      }

      id = R.id.current_password_field;
      EditText currentPasswordField = ViewBindings.findChildViewById(rootView, id);
      if (currentPasswordField == null) {
        break missingId;
      }

      id = R.id.current_password_status;
      ImageView currentPasswordStatus = ViewBindings.findChildViewById(rootView, id);
      if (currentPasswordStatus == null) {
        break missingId;
      }

      id = R.id.current_password_visibility;
      ImageButton currentPasswordVisibility = ViewBindings.findChildViewById(rootView, id);
      if (currentPasswordVisibility == null) {
        break missingId;
      }

      id = R.id.new_password_field;
      EditText newPasswordField = ViewBindings.findChildViewById(rootView, id);
      if (newPasswordField == null) {
        break missingId;
      }

      id = R.id.new_password_status;
      ImageView newPasswordStatus = ViewBindings.findChildViewById(rootView, id);
      if (newPasswordStatus == null) {
        break missingId;
      }

      id = R.id.new_password_visibility;
      ImageButton newPasswordVisibility = ViewBindings.findChildViewById(rootView, id);
      if (newPasswordVisibility == null) {
        break missingId;
      }

      id = R.id.password_error;
      TextView passwordError = ViewBindings.findChildViewById(rootView, id);
      if (passwordError == null) {
        break missingId;
      }

      id = R.id.sync_banner;
      // The generic lookup's cast happens at this assignment, so a view of another class under
      // R.id.sync_banner throws ClassCastException before the null check.
      ProgressBar syncBanner = ViewBindings.findChildViewById(rootView, id);
      if (syncBanner == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups returned non-null, which is what lets every field
      // be @NonNull. The root cast still throws if the layout root is not a LinearLayout.
      return new ChangePasswordViewBinding((LinearLayout) rootView, confirmPasswordField,
          confirmPasswordStatus, confirmPasswordVisibility, currentPasswordField,
          currentPasswordStatus, currentPasswordVisibility, newPasswordField, newPasswordStatus,
          newPasswordVisibility, passwordError, syncBanner, toolbar, toolbarTitle);
    }
    // getResourceName gives the package:type/name form of the failing id. In the example above,
    // the message ends with id/new_password_field.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
