package com.pelraren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelraren.R;

public final class TxDxAppWidgetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView appwidgetAddButton;

  @NonNull
  public final FrameLayout appwidgetAddButtonFrame;

  /**
   * Same object as rootView, taken by casting the root rather than by a lookup.
   */
  @NonNull
  public final LinearLayout appwidgetContainer;

  @NonNull
  public final TextView appwidgetPleaseSignIn;

  @NonNull
  public final ImageView appwidgetToday;

  @NonNull
  public final ListView appwidgetTodoList;

  @NonNull
  public final TextView appwidgetZeroItems;

  /**
   * Private, so only bind creates an instance, passing views it has already null-checked.
   */
  private TxDxAppWidgetBinding(@NonNull LinearLayout rootView, @NonNull ImageView appwidgetAddButton,
      @NonNull FrameLayout appwidgetAddButtonFrame, @NonNull LinearLayout appwidgetContainer,
      @NonNull TextView appwidgetPleaseSignIn, @NonNull ImageView appwidgetToday,
      @NonNull ListView appwidgetTodoList, @NonNull TextView appwidgetZeroItems) {
    this.rootView = rootView;
    this.appwidgetAddButton = appwidgetAddButton;
    this.appwidgetAddButtonFrame = appwidgetAddButtonFrame;
    this.appwidgetContainer = appwidgetContainer;
    this.appwidgetPleaseSignIn = appwidgetPleaseSignIn;
    this.appwidgetToday = appwidgetToday;
    this.appwidgetTodoList = appwidgetTodoList;
    this.appwidgetZeroItems = appwidgetZeroItems;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TxDxAppWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent nothing is attached, and the root gets no layout parameters from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TxDxAppWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed even when not attaching so the root's layout parameters can be built
    // for it. A true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.tx_dx_app_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TxDxAppWidgetBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before each lookup so that a break leaves it naming the missing child. For
      // example, if the add button is found but appwidget_add_button_frame is not, the message
      // names R.id.appwidget_add_button_frame.
      id = R.id.appwidget_add_button;
      ImageView appwidgetAddButton = ViewBindings.findChildViewById(rootView, id);
      if (appwidgetAddButton == null) {
        break missingId;
      }

      id = R.id.appwidget_add_button_frame;
      FrameLayout appwidgetAddButtonFrame = ViewBindings.findChildViewById(rootView, id);
      if (appwidgetAddButtonFrame == null) {
        break missingId;
      }

      // This cast sits between lookups. A root that is not a LinearLayout throws
      // ClassCastException here, after the first two lookups succeed and before the later ones are
      // tried.
      LinearLayout appwidgetContainer = (LinearLayout) rootView;

      id = R.id.appwidget_please_sign_in;
      TextView appwidgetPleaseSignIn = ViewBindings.findChildViewById(rootView, id);
      if (appwidgetPleaseSignIn == null) {
        break missingId;
      }

      id = R.id.appwidget_today;
      ImageView appwidgetToday = ViewBindings.findChildViewById(rootView, id);
      if (appwidgetToday == null) {
        break missingId;
      }

      id = R.id.appwidget_todo_list;
      ListView appwidgetTodoList = ViewBindings.findChildViewById(rootView, id);
      if (appwidgetTodoList == null) {
        break missingId;
      }

      id = R.id.appwidget_zero_items;
      TextView appwidgetZeroItems = ViewBindings.findChildViewById(rootView, id);
      if (appwidgetZeroItems == null) {
        break missingId;
      }

      // The root is cast again for the rootView field, so rootView and appwidgetContainer refer to
      // the same view.
      return new TxDxAppWidgetBinding((LinearLayout) rootView, appwidgetAddButton,
          appwidgetAddButtonFrame, appwidgetContainer, appwidgetPleaseSignIn, appwidgetToday,
          appwidgetTodoList, appwidgetZeroItems);
    }
    // The name comes from the id the failed step stored, not from the view, which was never found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
