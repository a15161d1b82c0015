/*
 * Binds an already-inflated rating confirmation layout to typed fields for its button, icon,
 * message and title, under a ConstraintLayout root. Unlike the other bindings in this package it
 * has no inflate method. Callers must build or obtain the view hierarchy first and then pass its
 * root to bind.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvinia.beacon.ui.R;

public final class RatingConfirmationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button confirmationButton;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView message;

  @NonNull
  public final TextView title;

  private RatingConfirmationBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button confirmationButton, @NonNull ImageView icon, @NonNull TextView message,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.confirmationButton = confirmationButton;
    this.icon = icon;
    this.message = message;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RatingConfirmationBinding bind(@NonNull View rootView) {
    int id;
    // Each ID is stored in id before its lookup, so the error path reports the first missing view.
    // With the icon and the title both absent, the message names ratingConfirmationIcon.
    missingId: {
      id = R.id.ratingConfirmationButton;
      Button confirmationButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmationButton == null) {
        break missingId;
      }

      id = R.id.ratingConfirmationIcon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.ratingConfirmationMessage;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.ratingConfirmationTitle;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast happens after all four lookups succeed, so a root of another type throws
      // ClassCastException rather than the missing-view error.
      return new RatingConfirmationBinding((ConstraintLayout) rootView, confirmationButton, icon,
          message, title);
    }
    // getResourceName turns the numeric ID into its full resource name, which is appended to the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
