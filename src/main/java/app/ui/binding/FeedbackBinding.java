/*
 * Binds an already inflated layout whose root is a ConstraintLayout and whose only required child
 * is a button found by id, exposing that button as feedbackText.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvinia.beacon.ui.R;

public final class FeedbackBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Declared as a Button despite its name; bind looks it up under R.id.hs_beacon_feedbackText.
   */
  @NonNull
  public final Button feedbackText;

  private FeedbackBinding(@NonNull ConstraintLayout rootView, @NonNull Button feedbackText) {
    this.rootView = rootView;
    this.feedbackText = feedbackText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedbackBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to report its resource name.
    int id;
    missingId: {
      // With a single lookup, the missing-id path can only ever report hs_beacon_feedbackText.
      id = R.id.hs_beacon_feedbackText;
      Button feedbackText = ViewBindings.findChildViewById(rootView, id);
      if (feedbackText == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new FeedbackBinding((ConstraintLayout) rootView, feedbackText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
