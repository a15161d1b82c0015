/*
 * Binds the end-chat bottom dialog layout to typed fields. Under a CoordinatorLayout root it holds
 * two RelativeLayout rows, endChat and hideChat, two icons, two button labels and a header text.
 * inflate builds the layout and passes it to bind. bind requires all seven children and throws a
 * NullPointerException naming the first one it cannot find, in the order they are searched.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvinia.beacon.ui.R;

public final class EndChatDialogBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * endIcon and endButtonLabel are separate fields found by their own IDs, so callers do not need
   * to search this row to reach them.
   */
  @NonNull
  public final RelativeLayout endChat;

  @NonNull
  public final TextView endButtonLabel;

  @NonNull
  public final TextView headerText;

  @NonNull
  public final TextView hideButtonLabel;

  @NonNull
  public final ImageView endIcon;

  @NonNull
  public final RelativeLayout hideChat;

  @NonNull
  public final ImageView hideIcon;

  private EndChatDialogBinding(@NonNull CoordinatorLayout rootView,
      @NonNull RelativeLayout endChat, @NonNull TextView endButtonLabel,
      @NonNull TextView headerText, @NonNull TextView hideButtonLabel,
      @NonNull ImageView endIcon, @NonNull RelativeLayout hideChat, @NonNull ImageView hideIcon) {
    this.rootView = rootView;
    this.endChat = endChat;
    this.endButtonLabel = endButtonLabel;
    this.headerText = headerText;
    this.hideButtonLabel = hideButtonLabel;
    this.endIcon = endIcon;
    this.hideChat = hideChat;
    this.hideIcon = hideIcon;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EndChatDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached and added afterwards, so attachToParent true with a null
    // parent fails with a NullPointerException at addView, after the layout has already been
    // built.
    View root = inflater.inflate(R.layout.hs_beacon_view_bottom_end_chat_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EndChatDialogBinding bind(@NonNull View rootView) {
    int id;
    // The seven lookups run in a fixed order. If the header and hideIcon are both missing, for
    // example, id is left at endChatDialogHeader and that name is reported.
    missingId: {
      id = R.id.endChat;
      RelativeLayout endChat = ViewBindings.findChildViewById(rootView, id);
      if (endChat == null) {
        break missingId;
      }

      id = R.id.endChatDialogEndButtonLabel;
      TextView endButtonLabel = ViewBindings.findChildViewById(rootView, id);
      if (endButtonLabel == null) {
        break missingId;
      }

      id = R.id.endChatDialogHeader;
      TextView headerText = ViewBindings.findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }

      id = R.id.endChatDialogHideButtonLabel;
      TextView hideButtonLabel = ViewBindings.findChildViewById(rootView, id);
      if (hideButtonLabel == null) {
        break missingId;
      }

      id = R.id.endIcon;
      ImageView endIcon = ViewBindings.findChildViewById(rootView, id);
      if (endIcon == null) {
        break missingId;
      }

      id = R.id.hideChat;
      RelativeLayout hideChat = ViewBindings.findChildViewById(rootView, id);
      if (hideChat == null) {
        break missingId;
      }

      id = R.id.hideIcon;
      ImageView hideIcon = ViewBindings.findChildViewById(rootView, id);
      if (hideIcon == null) {
        break missingId;
      }

      // The root is cast only here, after every child has been found, so a root that is not a
      // CoordinatorLayout passes all the lookups and then fails with ClassCastException.
      return new EndChatDialogBinding((CoordinatorLayout) rootView, endChat, endButtonLabel,
          headerText, hideButtonLabel, endIcon, hideChat, hideIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
