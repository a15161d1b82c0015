/*
 * Holds typed references to the views of one attachment row, a ConstraintLayout root with two text
 * views, an image view, a frame layout and a plain view. inflate builds the layout and passes its
 * root to bind. bind looks up each child by id and throws a NullPointerException naming the first
 * id it cannot find, so any binding it returns has every field set.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvinia.beacon.ui.R;

public final class AttachmentItemBinding implements ViewBinding {

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView attachmentFileName;

  @NonNull
  public final View attachmentItemDivider;

  @NonNull
  public final AppCompatTextView attachmentItemFileSize;

  @NonNull
  public final ImageView attachmentItemIcon;

  @NonNull
  public final FrameLayout attachmentsItemDelete;

  private AttachmentItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView attachmentFileName, @NonNull View attachmentItemDivider,
      @NonNull AppCompatTextView attachmentItemFileSize, @NonNull ImageView attachmentItemIcon,
      @NonNull FrameLayout attachmentsItemDelete) {
    this.rootView = rootView;
    this.attachmentFileName = attachmentFileName;
    this.attachmentItemDivider = attachmentItemDivider;
    this.attachmentItemFileSize = attachmentItemFileSize;
    this.attachmentItemIcon = attachmentItemIcon;
    this.attachmentsItemDelete = attachmentsItemDelete;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AttachmentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, even when attachToParent is true, so the returned view is the
    // layout root rather than parent. parent is still used to build the root's layout params.
    View root = inflater.inflate(R.layout.hs_beacon_view_attachment_item, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AttachmentItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error below can name the first missing view.
    int id;
    // A failed lookup breaks out of this block, which skips the return and falls through to the
    // error while id still holds that lookup's resource id.
    missingId: {
      id = R.id.attachmentFileName;
      // findChildViewById searches only within rootView's children, not rootView itself, and
      // returns null when nothing matches. A match of a different view type fails this assignment
      // with a ClassCastException instead.
      AppCompatTextView attachmentFileName = ViewBindings.findChildViewById(rootView, id);
      if (attachmentFileName == null) {
        break missingId;
      }

      id = R.id.attachmentItemDivider;
      View attachmentItemDivider = ViewBindings.findChildViewById(rootView, id);
      if (attachmentItemDivider == null) {
        break missingId;
      }

      id = R.id.attachmentItemFileSize;
      AppCompatTextView attachmentItemFileSize = ViewBindings.findChildViewById(rootView, id);
      if (attachmentItemFileSize == null) {
        break missingId;
      }

      id = R.id.attachmentItemIcon;
      ImageView attachmentItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (attachmentItemIcon == null) {
        break missingId;
      }

      id = R.id.attachmentsItemDelete;
      FrameLayout attachmentsItemDelete = ViewBindings.findChildViewById(rootView, id);
      if (attachmentsItemDelete == null) {
        break missingId;
      }

      return new AttachmentItemBinding((ConstraintLayout) rootView, attachmentFileName,
          attachmentItemDivider, attachmentItemFileSize, attachmentItemIcon, attachmentsItemDelete);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
