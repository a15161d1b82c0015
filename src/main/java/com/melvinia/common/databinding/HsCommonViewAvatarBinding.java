/*
 * Connects the avatar layout to typed fields. inflate adds the layout's views directly into the
 * given parent, then bind finds the image and initials children by id under that parent, which
 * becomes the binding's root; a binding is built only when both children are found.
 */
package com.melvinia.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.melvinia.common.R;

public final class HsCommonViewAvatarBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ShapeableImageView avatarImage;

  @NonNull
  public final AppCompatTextView avatarInitials;

  private HsCommonViewAvatarBinding(@NonNull View rootView,
      @NonNull ShapeableImageView avatarImage, @NonNull AppCompatTextView avatarInitials) {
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
  public static HsCommonViewAvatarBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // parent cannot be null because the inflated views are attached to it and it is passed on to
    // bind as the root.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.hs_common_view_avatar, parent);
    return bind(parent);
  }

  @NonNull
  public static HsCommonViewAvatarBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so the error names the missing one.
    int id;
    // Breaking out skips the return, so the code after this block runs only when a lookup came
    // back null.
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

      return new HsCommonViewAvatarBinding(rootView, avatarImage, avatarInitials);
    }
    // getResourceName turns the numeric id into readable text for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
