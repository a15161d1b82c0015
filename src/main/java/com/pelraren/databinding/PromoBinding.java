/*
 * Binds the promo layout. The inflate overloads build it from R.layout.promo and pass the root to
 * bind, which finds the close button and the image by id and wraps them with the FrameLayout root.
 * A missing view makes bind throw, so it never returns a partial binding.
 */
package com.pelraren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelraren.R;

/**
 * @see androidx.viewbinding.ViewBinding
 */
@SuppressWarnings({"all", "warnings"})
public final class PromoBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView promoCloseButton;

  @NonNull
  public final ImageView promoImage;

  private PromoBinding(@NonNull FrameLayout rootView, @NonNull ImageView promoCloseButton,
      @NonNull ImageView promoImage) {
    this.rootView = rootView;
    this.promoCloseButton = promoCloseButton;
    this.promoImage = promoImage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PromoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PromoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view the layout root rather than the parent, while the
    // parent still shapes its layout params.
    View root = inflater.inflate(R.layout.promo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PromoBinding bind(@NonNull View rootView) {
    // Leaving the block early reports the id of the first missing view.
    int id;
    missingId: {
      // The close button is checked first, so if both ids are absent the message names
      // promo_close_button.
      id = R.id.promo_close_button;
      ImageView promoCloseButton = ViewBindings.findChildViewById(rootView, id);
      if (promoCloseButton == null) {
        break missingId;
      }

      id = R.id.promo_image;
      ImageView promoImage = ViewBindings.findChildViewById(rootView, id);
      if (promoImage == null) {
        break missingId;
      }

      // Throws ClassCastException if the bound root is not a FrameLayout.
      return new PromoBinding((FrameLayout) rootView, promoCloseButton, promoImage);
    }
    // getResourceName turns the int id into a full name such as com.pelraren:id/promo_image for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
