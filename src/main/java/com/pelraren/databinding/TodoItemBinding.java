package com.pelraren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelraren.R;

public final class TodoItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Found under the platform id android.R.id.checkbox rather than an app id; text1 below is found
   * the same way.
   */
  @NonNull
  public final CheckBox checkbox;

  @NonNull
  public final FrameLayout checkboxTouchTarget;

  @NonNull
  public final ImageView notesIcon;

  @NonNull
  public final ImageView recurringIcon;

  @NonNull
  public final TextView text1;

  @NonNull
  public final FrameLayout todoBackgroundFrame;

  @NonNull
  public final View todoTextEndMargin;

  /**
   * Private, so bind is the only way to get an instance, and bind passes only views that have
   * passed its null checks.
   */
  private TodoItemBinding(@NonNull FrameLayout rootView, @NonNull CheckBox checkbox,
      @NonNull FrameLayout checkboxTouchTarget, @NonNull ImageView notesIcon,
      @NonNull ImageView recurringIcon, @NonNull TextView text1,
      @NonNull FrameLayout todoBackgroundFrame, @NonNull View todoTextEndMargin) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.checkboxTouchTarget = checkboxTouchTarget;
    this.notesIcon = notesIcon;
    this.recurringIcon = recurringIcon;
    this.text1 = text1;
    this.todoBackgroundFrame = todoBackgroundFrame;
    this.todoTextEndMargin = todoTextEndMargin;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TodoItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent nothing is attached, and the inflater has no parent to build the root's
    // layout parameters from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TodoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed even when not attaching so the root's layout parameters can be built
    // for it, and attaching is then done by hand. Passing true for attachToParent with a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.todo_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TodoItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each step stores id before its lookup, so after a break, id still holds the id that was
      // not found. For example, if checkbox and checkbox_touch_target are found but notes_icon is
      // not, id is R.id.notes_icon and the message names it.
      id = android.R.id.checkbox;
      CheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.checkbox_touch_target;
      FrameLayout checkboxTouchTarget = ViewBindings.findChildViewById(rootView, id);
      if (checkboxTouchTarget == null) {
        break missingId;
      }

      id = R.id.notes_icon;
      ImageView notesIcon = ViewBindings.findChildViewById(rootView, id);
      if (notesIcon == null) {
        break missingId;
      }

      id = R.id.recurring_icon;
      ImageView recurringIcon = ViewBindings.findChildViewById(rootView, id);
      if (recurringIcon == null) {
        break missingId;
      }

      id = android.R.id.text1;
      TextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      id = R.id.todo_background_frame;
      FrameLayout todoBackgroundFrame = ViewBindings.findChildViewById(rootView, id);
      if (todoBackgroundFrame == null) {
        break missingId;
      }

      id = R.id.todo_text_end_margin;
      View todoTextEndMargin = ViewBindings.findChildViewById(rootView, id);
      if (todoTextEndMargin == null) {
        break missingId;
      }

      return new TodoItemBinding((FrameLayout) rootView, checkbox, checkboxTouchTarget, notesIcon,
          recurringIcon, text1, todoBackgroundFrame, todoTextEndMargin);
    }
    // getResourceName turns the numeric id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
