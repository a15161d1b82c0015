/*
 * Wraps an inflated row with a divider on each side and a show-more button under a
 * ConstraintLayout root. bind looks up the left divider, the right divider and the button in that
 * order and throws at the first one missing. It also stores the root a second time as itemLayout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvinia.beacon.ui.R;

public final class DividerShowMoreBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final View leftDivider;

  @NonNull
  @SuppressWarnings("UnusedDeclaration")
  public final ConstraintLayout itemLayout;

  @NonNull
  public final View rightDivider;

  @NonNull
  public final Button showMore;

  private DividerShowMoreBinding(@NonNull ConstraintLayout root, @NonNull View leftDivider,
      @NonNull ConstraintLayout itemLayout, @NonNull View rightDivider,
      @NonNull Button showMore) {
    this.root = root;
    this.leftDivider = leftDivider;
    this.itemLayout = itemLayout;
    this.rightDivider = rightDivider;
    this.showMore = showMore;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static DividerShowMoreBinding bind(@NonNull View rootView) {
    // id is reassigned on each lookup, so the failure message names, for example, id/rightDivider
    // when only that view is missing.
    int id;
    final View itemLeftDivider = ViewBindings.findChildViewById(rootView, id = R.id.leftDivider);
    if (itemLeftDivider == null) {
      throw NullPointerException(rootView.getResources().getResourceName(id));
    }
    // The container is the root itself. The cast throws ClassCastException for a root that is not
    // a ConstraintLayout.
    final ConstraintLayout itemLayout = (ConstraintLayout) rootView;
    final View itemRightDivider = ViewBindings.findChildViewById(rootView, id = R.id.rightDivider);
    if (itemRightDivider == null) {
      throw NullPointerException(rootView.getResources().getResourceName(id));
    }
    final Button itemShowMore = ViewBindings.findChildViewById(rootView, id = R.id.showMore);
    if (itemShowMore == null) {
      throw NullPointerException(rootView.getResources().getResourceName(id));
    }

    return new DividerShowMoreBinding((ConstraintLayout) rootView, itemLeftDivider, itemLayout,
        itemRightDivider, itemShowMore);
  }

  /**
   * It is named like the exception type so bind can write throw NullPointerException(...). The
   * message adds the resource name to a fixed prefix.
   */
  @SuppressWarnings("UnusedDeclaration")
  private static NullPointerException NullPointerException(
      @NonNull final String resourceName) {
    return new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
