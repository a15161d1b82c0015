/*
 * Wraps the date_picker_item layout, whose LinearLayout root must contain two TextViews with ids
 * date_text1 and date_text2. inflate builds that layout and passes its root to bind. bind looks up
 * both views and throws, naming the first one absent.
 */
package com.pelraren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelraren.R;

public final class DatePickerItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView dateText1;

  @NonNull
  public final TextView dateText2;

  /**
   * Only bind calls this, once both text views are found. The references are stored as given.
   */
  private DatePickerItemBinding(@NonNull LinearLayout rootView, @NonNull TextView dateText1,
      @NonNull TextView dateText2) {
    this.rootView = rootView;
    this.dateText1 = dateText1;
    this.dateText2 = dateText2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DatePickerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DatePickerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. The root is attached by hand below, so bind gets
    // the layout root rather than parent.
    View root = inflater.inflate(R.layout.date_picker_item, parent, false);
    // Attaching requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DatePickerItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.date_text1;
      TextView dateText1 = ViewBindings.findChildViewById(rootView, id);
      if (dateText1 == null) {
        break missingId;
      }

      id = R.id.date_text2;
      TextView dateText2 = ViewBindings.findChildViewById(rootView, id);
      if (dateText2 == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout.
      return new DatePickerItemBinding((LinearLayout) rootView, dateText1, dateText2);
    }
    // If date_text1 exists but date_text2 does not, id is date_text2 here, and its resource name
    // ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
