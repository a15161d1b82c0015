/*
 * Wraps an inflated LinearLayout that holds a button and a text view. bind resolves the button
 * first, then the text, and throws at the first one missing, so both fields are non-null in any
 * instance.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvinia.beacon.ui.R;

public final class CantFindAnswerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final Button cantFindAnswerButton;

  @NonNull
  public final TextView cantFindAnswerText;

  private CantFindAnswerBinding(@NonNull LinearLayout root, @NonNull Button cantFindAnswerButton,
      @NonNull TextView cantFindAnswerText) {
    this.root = root;
    this.cantFindAnswerButton = cantFindAnswerButton;
    this.cantFindAnswerText = cantFindAnswerText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static CantFindAnswerBinding bind(@NonNull View rootView) {
    // id holds whichever id was searched last, so a missing text view reports
    // id/cantFindAnswerText, not the button's id.
    int id;
    final Button cantFindAnswerButton = ViewBindings.findChildViewById(rootView, id = R.id.cantFindAnswerButton);
    if (cantFindAnswerButton == null) {
      throw NullPointerException(rootView.getResources().getResourceName(id));
    }
    final TextView cantFindAnswerText = ViewBindings.findChildViewById(rootView, id = R.id.cantFindAnswerText);
    if (cantFindAnswerText == null) {
      throw NullPointerException(rootView.getResources().getResourceName(id));
    }

    // A root that is not a LinearLayout makes this cast throw ClassCastException.
    return new CantFindAnswerBinding((LinearLayout) rootView, cantFindAnswerButton, cantFindAnswerText

    );
  }

  /**
   * bind calls this without new. It builds the exception with the resource name added to a fixed
   * prefix.
   */
  @SuppressWarnings("UnusedDeclaration")
  private static NullPointerException NullPointerException(
      @NonNull final String resourceName) {
    return new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
