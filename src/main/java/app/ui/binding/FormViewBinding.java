/*
 * Wraps the message form layout rooted in a ConstraintLayout. It holds name, email, subject and
 * body inputs, each paired with a TextInputLayout, plus a custom fields view and an attachments
 * container. inflate creates the view from the layout resource, optionally adds it to a parent and
 * hands it to bind. bind resolves all ten children by id in a fixed order and returns the binding
 * only when every one exists; otherwise it throws a NullPointerException naming the first missing
 * id. Callers read and drive the form views directly through the public final fields once bound.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.melvinia.beacon.internal.presentation.common.widget.attachment.AttachmentsContainerView;
import com.melvinia.beacon.internal.presentation.common.widget.customfields.BeaconFormCustomFieldsView;
import com.melvinia.beacon.ui.R;

public final class FormViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AttachmentsContainerView messageAttachments;

  /**
   * Each TextInputEditText field has a matching TextInputLayout field, and bind looks them up
   * under two separate ids, so either can be missing on its own.
   */
  @NonNull
  public final TextInputEditText messageBody;

  @NonNull
  public final TextInputLayout messageBodyInputLayout;

  @NonNull
  public final BeaconFormCustomFieldsView messageCustomFields;

  @NonNull
  public final TextInputEditText messageEmail;

  @NonNull
  public final TextInputLayout messageEmailInputLayout;

  @NonNull
  public final TextInputEditText messageName;

  @NonNull
  public final TextInputLayout messageNameInputLayout;

  @NonNull
  public final TextInputEditText messageSubject;

  @NonNull
  public final TextInputLayout messageSubjectInputLayout;

  private FormViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull AttachmentsContainerView messageAttachments, @NonNull TextInputEditText messageBody,
      @NonNull TextInputLayout messageBodyInputLayout,
      @NonNull BeaconFormCustomFieldsView messageCustomFields,
      @NonNull TextInputEditText messageEmail, @NonNull TextInputLayout messageEmailInputLayout,
      @NonNull TextInputEditText messageName, @NonNull TextInputLayout messageNameInputLayout,
      @NonNull TextInputEditText messageSubject,
      @NonNull TextInputLayout messageSubjectInputLayout) {
    this.rootView = rootView;
    this.messageAttachments = messageAttachments;
    this.messageBody = messageBody;
    this.messageBodyInputLayout = messageBodyInputLayout;
    this.messageCustomFields = messageCustomFields;
    this.messageEmail = messageEmail;
    this.messageEmailInputLayout = messageEmailInputLayout;
    this.messageName = messageName;
    this.messageNameInputLayout = messageNameInputLayout;
    this.messageSubject = messageSubject;
    this.messageSubjectInputLayout = messageSubjectInputLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FormViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater only uses parent for layout params; attaching happens
    // explicitly in the next step.
    View root = inflater.inflate(R.layout.hs_beacon_view_form, parent, false);
    // parent must be non-null when attachToParent is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FormViewBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to report its resource name.
    int id;
    missingId: {
      // Lookups follow field order, attachments first; a layout lacking both the name and the
      // subject reports the name id, since that lookup breaks before the subject is tried.
      id = R.id.messageAttachments;
      AttachmentsContainerView messageAttachments = ViewBindings.findChildViewById(rootView, id);
      if (messageAttachments == null) {
        break missingId;
      }

      id = R.id.messageBody;
      TextInputEditText messageBody = ViewBindings.findChildViewById(rootView, id);
      if (messageBody == null) {
        break missingId;
      }

      id = R.id.messageBodyInputLayout;
      TextInputLayout messageBodyInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (messageBodyInputLayout == null) {
        break missingId;
      }

      // The custom fields view is looked up like any plain child here; only its presence is
      // checked.
      id = R.id.messageCustomFields;
      BeaconFormCustomFieldsView messageCustomFields = ViewBindings.findChildViewById(rootView, id);
      if (messageCustomFields == null) {
        break missingId;
      }

      id = R.id.messageEmail;
      TextInputEditText messageEmail = ViewBindings.findChildViewById(rootView, id);
      if (messageEmail == null) {
        break missingId;
      }

      id = R.id.messageEmailInputLayout;
      TextInputLayout messageEmailInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (messageEmailInputLayout == null) {
        break missingId;
      }

      id = R.id.messageName;
      TextInputEditText messageName = ViewBindings.findChildViewById(rootView, id);
      if (messageName == null) {
        break missingId;
      }

      id = R.id.messageNameInputLayout;
      TextInputLayout messageNameInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (messageNameInputLayout == null) {
        break missingId;
      }

      id = R.id.messageSubject;
      TextInputEditText messageSubject = ViewBindings.findChildViewById(rootView, id);
      if (messageSubject == null) {
        break missingId;
      }

      id = R.id.messageSubjectInputLayout;
      TextInputLayout messageSubjectInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (messageSubjectInputLayout == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeed; the ConstraintLayout cast throws
      // ClassCastException for any other root type.
      return new FormViewBinding((ConstraintLayout) rootView, messageAttachments, messageBody,
          messageBodyInputLayout, messageCustomFields, messageEmail, messageEmailInputLayout,
          messageName, messageNameInputLayout, messageSubject, messageSubjectInputLayout);
    }
    // The break leaves id at the failed lookup, e.g. R.id.messageSubjectInputLayout if only that
    // view is absent, and getResourceName renders it for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
