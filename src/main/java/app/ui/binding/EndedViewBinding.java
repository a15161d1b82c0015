/*
 * Wraps the ended-state layout rooted in a ConstraintLayout, exposing a header and description
 * text, an icon, a return-home button, a secondary button and an inner LinearLayout. inflate
 * creates the view from its layout resource, adds it to the parent only on request, and hands it
 * to bind. bind looks up all six children in order and throws with the first missing id's resource
 * name if any is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvinia.beacon.ui.R;

public final class EndedViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView endedDescriptionText;

  @NonNull
  public final TextView endedHeaderText;

  @NonNull
  public final ImageView endedIcon;

  @NonNull
  public final Button endedReturnHomeButton;

  @NonNull
  public final Button endedSecondaryButton;

  /**
   * Bound from R.id.hs_beacon_layout, so the field name does not match the id it is looked up by.
   */
  @NonNull
  public final LinearLayout contentLayout;

  private EndedViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView endedDescriptionText, @NonNull TextView endedHeaderText,
      @NonNull ImageView endedIcon, @NonNull Button endedReturnHomeButton,
      @NonNull Button endedSecondaryButton, @NonNull LinearLayout contentLayout) {
    this.rootView = rootView;
    this.endedDescriptionText = endedDescriptionText;
    this.endedHeaderText = endedHeaderText;
    this.endedIcon = endedIcon;
    this.endedReturnHomeButton = endedReturnHomeButton;
    this.endedSecondaryButton = endedSecondaryButton;
    this.contentLayout = contentLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EndedViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout params; false keeps the
    // inflater from attaching, and the optional attach follows.
    View root = inflater.inflate(R.layout.hs_beacon_view_ended, parent, false);
    // A true flag with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EndedViewBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to report its resource name.
    int id;
    missingId: {
      id = R.id.endedDescriptionText;
      TextView endedDescriptionText = ViewBindings.findChildViewById(rootView, id);
      if (endedDescriptionText == null) {
        break missingId;
      }

      id = R.id.endedHeaderText;
      TextView endedHeaderText = ViewBindings.findChildViewById(rootView, id);
      if (endedHeaderText == null) {
        break missingId;
      }

      id = R.id.endedIcon;
      ImageView endedIcon = ViewBindings.findChildViewById(rootView, id);
      if (endedIcon == null) {
        break missingId;
      }

      id = R.id.endedReturnHomeButton;
      Button endedReturnHomeButton = ViewBindings.findChildViewById(rootView, id);
      if (endedReturnHomeButton == null) {
        break missingId;
      }

      id = R.id.endedSecondaryButton;
      Button endedSecondaryButton = ViewBindings.findChildViewById(rootView, id);
      if (endedSecondaryButton == null) {
        break missingId;
      }

      // The final lookup. Its id differs from the field name, which matters when reading the
      // exception text: a missing content layout is reported under hs_beacon_layout.
      id = R.id.hs_beacon_layout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if rootView is not a ConstraintLayout.
      return new EndedViewBinding((ConstraintLayout) rootView, endedDescriptionText, endedHeaderText,
          endedIcon, endedReturnHomeButton, endedSecondaryButton, contentLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
