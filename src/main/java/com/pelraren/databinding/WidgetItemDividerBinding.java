/*
 * Binds the widget_item_divider layout: a LinearLayout root holding a TextView under the platform
 * id android.R.id.text1. The root is exposed twice, through getRoot and as appwidgetTodoItem.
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

public final class WidgetItemDividerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView, taken by casting the root rather than by a lookup.
   */
  @NonNull
  public final LinearLayout appwidgetTodoItem;

  @NonNull
  public final TextView text1;

  private WidgetItemDividerBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout appwidgetTodoItem, @NonNull TextView text1) {
    this.rootView = rootView;
    this.appwidgetTodoItem = appwidgetTodoItem;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetItemDividerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetItemDividerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root's layout parameters can be built for it. Attaching by hand
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.widget_item_divider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetItemDividerBinding bind(@NonNull View rootView) {
    // This cast comes before the labeled block, so a root that is not a LinearLayout throws
    // ClassCastException before text1 is looked up.
    LinearLayout appwidgetTodoItem = (LinearLayout) rootView;

    int id;
    missingId: {
      // Only one child is required, so a break here always reports android.R.id.text1.
      id = android.R.id.text1;
      TextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      // The root is cast again for the root field, so getRoot() and appwidgetTodoItem return the
      // same view.
      return new WidgetItemDividerBinding((LinearLayout) rootView, appwidgetTodoItem, text1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
