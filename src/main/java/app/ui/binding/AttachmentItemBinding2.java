/*
 * Wraps an inflated attachment row in one object: a RelativeLayout holding an icon, a name and a
 * progress bar. bind finds the three children in order and throws at the first one missing, so a
 * returned binding always has all three.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvinia.beacon.ui.R;

public final class AttachmentItemBinding2 implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final ImageView attachmentIcon;

  @NonNull
  public final AppCompatTextView attachmentName;

  @NonNull
  public final ProgressBar downloadingLoader;

  private AttachmentItemBinding2(@NonNull RelativeLayout root, @NonNull ImageView attachmentIcon,
      @NonNull AppCompatTextView attachmentName, @NonNull ProgressBar downloadingLoader) {
    this.root = root;
    this.attachmentIcon = attachmentIcon;
    this.attachmentName = attachmentName;
    this.downloadingLoader = downloadingLoader;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static AttachmentItemBinding2 bind(@NonNull View rootView) {
    // id is reassigned by each lookup, so the throw below names the view that was not found.
    int id;
    final ImageView attachmentIcon = ViewBindings.findChildViewById(rootView, id = R.id.attachmentIcon);
    if (attachmentIcon == null) {
      throw NullPointerException(rootView.getResources().getResourceName(id));
    }
    final AppCompatTextView attachmentName = ViewBindings.findChildViewById(rootView, id = R.id.attachmentName);
    if (attachmentName == null) {
      throw NullPointerException(rootView.getResources().getResourceName(id));
    }
    // The layout id is downloadingAttachmentLoader, while the field is downloadingLoader. Keep
    // this id if the field is renamed.
    final ProgressBar downloadingLoader = ViewBindings.findChildViewById(rootView, id = R.id.downloadingAttachmentLoader);
    if (downloadingLoader == null) {
      throw NullPointerException(rootView.getResources().getResourceName(id));
    }

    // The root must be a RelativeLayout, or this cast throws ClassCastException.
    return new AttachmentItemBinding2((RelativeLayout) rootView, attachmentIcon, attachmentName,
        downloadingLoader

    );
  }

  /**
   * It is named like the exception type so the checks can throw NullPointerException(...) without
   * new. The message is the fixed prefix plus the resource name.
   */
  @SuppressWarnings("UnusedDeclaration")
  private static NullPointerException NullPointerException(
      @NonNull final String resourceName) {
    return new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
