/*
 * Binds the change_email_view layout, a LinearLayout root with an email EditText, a clear
 * ImageButton, a ProgressBar named syncBanner, and an appcompat Toolbar with a separate title
 * TextView. bind checks the five children in sequence and throws on the first missing one, so a
 * binding it returns has every field set.
 */
package com.pelraren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelraren.R;

public final class ChangeEmailViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton emailClear;

  @NonNull
  public final EditText emailField;

  @NonNull
  public final ProgressBar syncBanner;

  /**
   * This is the androidx.appcompat Toolbar, so the view under R.id.toolbar in this layout must be
   * that class or a subclass of it.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView toolbarTitle;

  private ChangeEmailViewBinding(@NonNull LinearLayout rootView, @NonNull ImageButton emailClear,
      @NonNull EditText emailField, @NonNull ProgressBar syncBanner, @NonNull Toolbar toolbar,
      @NonNull TextView toolbarTitle) {
    this.rootView = rootView;
    this.emailClear = emailClear;
    this.emailField = emailField;
    this.syncBanner = syncBanner;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChangeEmailViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChangeEmailViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached and is added to parent only when asked. parent may be null
    // only if attachToParent is false.
    View root = inflater.inflate(R.layout.change_email_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChangeEmailViewBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out to the error below.
    int id;
    missingId: {
      // The order is email_clear, email_field, sync_banner, toolbar, toolbar_title. A layout
      // missing both the field and the toolbar reports email_field.
      id = R.id.email_clear;
      ImageButton emailClear = ViewBindings.findChildViewById(rootView, id);
      if (emailClear == null) {
        break missingId;
      }

      id = R.id.email_field;
      EditText emailField = ViewBindings.findChildViewById(rootView, id);
      if (emailField == null) {
        break missingId;
      }

      id = R.id.sync_banner;
      ProgressBar syncBanner = ViewBindings.findChildViewById(rootView, id);
      if (syncBanner == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // The generic lookup casts at this assignment, so a view of a different type under this id
      // throws ClassCastException rather than reaching the null check.
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      return new ChangeEmailViewBinding((LinearLayout) rootView, emailClear, emailField, syncBanner,
          toolbar, toolbarTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
