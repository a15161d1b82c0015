/*
 * Binds the bottom_navigation layout, whose root is itself a custom BottomNavigationView, and
 * exposes that root plus a settings ImageView and two TextViews (todayButton, somedayButton).
 * inflate produces the tree, and bind resolves the three children by id and reports the first one
 * that is absent.
 */
package com.pelraren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelraren.R;
import com.pelraren.view.BottomNavigationView;

public final class BottomNavigationBinding implements ViewBinding {
  @NonNull
  private final BottomNavigationView rootView;

  @NonNull
  public final BottomNavigationView bottomNavigation;

  @NonNull
  public final ImageView settings;

  @NonNull
  public final TextView somedayButton;

  @NonNull
  public final TextView todayButton;

  private BottomNavigationBinding(@NonNull BottomNavigationView rootView,
      @NonNull BottomNavigationView bottomNavigation, @NonNull ImageView settings,
      @NonNull TextView somedayButton, @NonNull TextView todayButton) {
    this.rootView = rootView;
    this.bottomNavigation = bottomNavigation;
    this.settings = settings;
    this.somedayButton = somedayButton;
    this.todayButton = todayButton;
  }

  @Override
  @NonNull
  public BottomNavigationView getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomNavigationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomNavigationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bottom_navigation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomNavigationBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out to the error below.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root of another type fails with ClassCastException
      // before any missing children are checked.
      BottomNavigationView bottomNavigation = (BottomNavigationView) rootView;

      // Checks run settings, then someday_button, then today_button. If both buttons are missing,
      // the error names someday_button because it is checked first.
      id = R.id.settings;
      ImageView settings = ViewBindings.findChildViewById(rootView, id);
      if (settings == null) {
        break missingId;
      }

      id = R.id.someday_button;
      TextView somedayButton = ViewBindings.findChildViewById(rootView, id);
      if (somedayButton == null) {
        break missingId;
      }

      id = R.id.today_button;
      TextView todayButton = ViewBindings.findChildViewById(rootView, id);
      if (todayButton == null) {
        break missingId;
      }

      // rootView is cast a second time here; it is the same instance already held in
      // bottomNavigation.
      return new BottomNavigationBinding((BottomNavigationView) rootView, bottomNavigation,
          settings, somedayButton, todayButton);
    }
    // getResourceName turns the int id back into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
