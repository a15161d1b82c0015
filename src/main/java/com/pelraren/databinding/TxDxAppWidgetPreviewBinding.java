/*
 * Binds the tx_dx_app_widget_preview layout, which holds fewer views than the full widget layout:
 * the add button, its frame and the today icon, with the root LinearLayout also exposed as
 * appwidgetContainer. inflate builds the tree and hands the root to bind. bind looks the children
 * up in a fixed order and throws a NullPointerException naming the first id it cannot find.
 */
package com.pelraren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelraren.R;

public final class TxDxAppWidgetPreviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed ImageButton here, while TxDxAppWidgetBinding types its view with the same id as
   * ImageView. Each binding casts to its own type, so each layout must use the matching class.
   */
  @NonNull
  public final ImageButton appwidgetAddButton;

  @NonNull
  public final FrameLayout appwidgetAddButtonFrame;

  @NonNull
  public final LinearLayout appwidgetContainer;

  @NonNull
  public final ImageView appwidgetToday;

  private TxDxAppWidgetPreviewBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton appwidgetAddButton, @NonNull FrameLayout appwidgetAddButtonFrame,
      @NonNull LinearLayout appwidgetContainer, @NonNull ImageView appwidgetToday) {
    this.rootView = rootView;
    this.appwidgetAddButton = appwidgetAddButton;
    this.appwidgetAddButtonFrame = appwidgetAddButtonFrame;
    this.appwidgetContainer = appwidgetContainer;
    this.appwidgetToday = appwidgetToday;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TxDxAppWidgetPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent nothing is attached, and the root gets no layout parameters from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TxDxAppWidgetPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing true for attachToParent requires a non-null parent, because addView is called on it.
    View root = inflater.inflate(R.layout.tx_dx_app_widget_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TxDxAppWidgetPreviewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before each lookup, so after a break it names the child that was missing.
      id = R.id.appwidget_add_button;
      ImageButton appwidgetAddButton = ViewBindings.findChildViewById(rootView, id);
      if (appwidgetAddButton == null) {
        break missingId;
      }

      id = R.id.appwidget_add_button_frame;
      FrameLayout appwidgetAddButtonFrame = ViewBindings.findChildViewById(rootView, id);
      if (appwidgetAddButtonFrame == null) {
        break missingId;
      }

      // The root cast comes after the first two lookups, so a wrong root type is only reported
      // once the add button and its frame have been found.
      LinearLayout appwidgetContainer = (LinearLayout) rootView;

      id = R.id.appwidget_today;
      ImageView appwidgetToday = ViewBindings.findChildViewById(rootView, id);
      if (appwidgetToday == null) {
        break missingId;
      }

      // rootView and appwidgetContainer end up as the same LinearLayout.
      return new TxDxAppWidgetPreviewBinding((LinearLayout) rootView, appwidgetAddButton,
          appwidgetAddButtonFrame, appwidgetContainer, appwidgetToday);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
