/*
 * Binds the list_set_item layout, a LinearLayout root that must contain a TextView list_set_name
 * and an ImageView list_set_selected_icon. inflate builds the layout and passes its root to bind.
 * bind checks both ids in that order and builds the binding only when both exist.
 */
package com.pelraren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelraren.R;

public final class ListSetItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView listSetName;

  @NonNull
  public final ImageView listSetSelectedIcon;

  /**
   * Private; bind is the only caller and passes only non-null views.
   */
  private ListSetItemBinding(@NonNull LinearLayout rootView, @NonNull TextView listSetName,
      @NonNull ImageView listSetSelectedIcon) {
    this.rootView = rootView;
    this.listSetName = listSetName;
    this.listSetSelectedIcon = listSetSelectedIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListSetItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListSetItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent provides layout params. attachToRoot false returns the item root itself, so bind
    // receives it rather than parent.
    View root = inflater.inflate(R.layout.list_set_item, parent, false);
    // attachToParent true needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListSetItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.list_set_name;
      TextView listSetName = ViewBindings.findChildViewById(rootView, id);
      if (listSetName == null) {
        break missingId;
      }

      id = R.id.list_set_selected_icon;
      // Found views must match their declared classes, or the assignment throws
      // ClassCastException.
      ImageView listSetSelectedIcon = ViewBindings.findChildViewById(rootView, id);
      if (listSetSelectedIcon == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast.
      return new ListSetItemBinding((LinearLayout) rootView, listSetName, listSetSelectedIcon);
    }
    // If list_set_name is found but list_set_selected_icon is not, id is list_set_selected_icon
    // and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
