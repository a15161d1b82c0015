/*
 * Wraps the list_set_spacer layout, whose root is taken as a plain View with no children bound.
 * inflate passes that root to bind, which only checks it for null before wrapping it.
 */
package com.pelraren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelraren.R;

public final class ListSetSpacerBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private ListSetSpacerBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ListSetSpacerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListSetSpacerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes the root's layout params; the root is attached by hand so bind gets it
    // rather than parent.
    View root = inflater.inflate(R.layout.list_set_spacer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListSetSpacerBinding bind(@NonNull View rootView) {
    // NonNull is not enforced at run time, so this explicit check makes a null root fail here with
    // the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No cast is needed, since the field type is View, so a root of any class is accepted.
    return new ListSetSpacerBinding(rootView);
  }
}
