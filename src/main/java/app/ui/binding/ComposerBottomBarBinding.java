/*
 * Gives typed access to the composer bar layout's attachment image and send button. The
 * ConstraintLayout root is exposed both through getRoot and through the container field. inflate
 * builds the layout and hands its root to bind. bind can also be called on an existing hierarchy,
 * and it throws a NullPointerException naming the first of its two required views that is missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.melvinia.beacon.ui.R;

public final class ComposerBottomBarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView addAttachment;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final MaterialButton sendButton;

  private ComposerBottomBarBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView addAttachment, @NonNull ConstraintLayout container,
      @NonNull MaterialButton sendButton) {
    this.rootView = rootView;
    this.addAttachment = addAttachment;
    this.container = container;
    this.sendButton = sendButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComposerBottomBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching lets parent supply layout params only. The explicit addView
    // below then needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.hs_beacon_view_composer_bottom_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComposerBottomBarBinding bind(@NonNull View rootView) {
    int id;
    // addAttachment is checked before messageSend, so if both are absent the error names
    // addAttachment.
    missingId: {
      id = R.id.addAttachment;
      ImageView addAttachment = ViewBindings.findChildViewById(rootView, id);
      if (addAttachment == null) {
        break missingId;
      }

      // container is the root itself, cast rather than searched for, so a root of another type
      // throws ClassCastException here.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.messageSend;
      MaterialButton sendButton = ViewBindings.findChildViewById(rootView, id);
      if (sendButton == null) {
        break missingId;
      }

      return new ComposerBottomBarBinding((ConstraintLayout) rootView, addAttachment, container,
          sendButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
