/*
 * Holds typed references to ten views inside the edit_list layout, under a LinearLayout root. Both
 * inflate overloads inflate that layout and pass its root to bind. bind finds each id below the
 * root in a fixed order and calls the private constructor only after all ten are found. A missing
 * id stops the checks and raises a NullPointerException carrying that id's resource name.
 */
package com.pelraren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.pelraren.R;

/**
 * All public fields are final and set once, so a binding always refers to the views of the one
 * tree it was bound from.
 */
public final class EditListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView closeBottomSheetBottom;

  @NonNull
  public final EditText input;

  @NonNull
  public final LinearLayout listSetsBottomSheet;

  /**
   * The view with id list_sets_container must be an AndroidX CoordinatorLayout, or its assignment
   * in bind throws ClassCastException.
   */
  @NonNull
  public final CoordinatorLayout listSetsContainer;

  @NonNull
  public final Button moveListButton;

  @NonNull
  public final Button saveListButton;

  @NonNull
  public final RecyclerView somedayLists;

  @NonNull
  public final ProgressBar syncBanner;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView toolbarTitle;

  /**
   * Stores the references as given. bind is its only caller and passes only non-null views.
   */
  private EditListBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView closeBottomSheetBottom, @NonNull EditText input,
      @NonNull LinearLayout listSetsBottomSheet, @NonNull CoordinatorLayout listSetsContainer,
      @NonNull Button moveListButton, @NonNull Button saveListButton,
      @NonNull RecyclerView somedayLists, @NonNull ProgressBar syncBanner,
      @NonNull MaterialToolbar toolbar, @NonNull TextView toolbarTitle) {
    this.rootView = rootView;
    this.closeBottomSheetBottom = closeBottomSheetBottom;
    this.input = input;
    this.listSetsBottomSheet = listSetsBottomSheet;
    this.listSetsContainer = listSetsContainer;
    this.moveListButton = moveListButton;
    this.saveListButton = saveListButton;
    this.somedayLists = somedayLists;
    this.syncBanner = syncBanner;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout attributes are not turned into layout params.
   */
  @NonNull
  public static EditListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only for layout params. attachToRoot false makes inflate return the
    // edit_list root itself, which is what bind must receive.
    View root = inflater.inflate(R.layout.edit_list, parent, false);
    // attachToParent true needs a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditListBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the error.
    int id;
    // Labeled block: any failed lookup breaks to the throw after it, skipping the return.
    missingId: {
      id = R.id.close_bottom_sheet_bottom;
      ImageView closeBottomSheetBottom = ViewBindings.findChildViewById(rootView, id);
      if (closeBottomSheetBottom == null) {
        break missingId;
      }

      id = R.id.input;
      // input must be an EditText or a subclass of it. Another view class under this id makes the
      // assignment throw ClassCastException.
      EditText input = ViewBindings.findChildViewById(rootView, id);
      if (input == null) {
        break missingId;
      }

      id = R.id.list_sets_bottom_sheet;
      LinearLayout listSetsBottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (listSetsBottomSheet == null) {
        break missingId;
      }

      id = R.id.list_sets_container;
      CoordinatorLayout listSetsContainer = ViewBindings.findChildViewById(rootView, id);
      if (listSetsContainer == null) {
        break missingId;
      }

      id = R.id.move_list_button;
      Button moveListButton = ViewBindings.findChildViewById(rootView, id);
      if (moveListButton == null) {
        break missingId;
      }

      id = R.id.save_list_button;
      Button saveListButton = ViewBindings.findChildViewById(rootView, id);
      if (saveListButton == null) {
        break missingId;
      }

      // ComposeTaskBinding also looks up someday_lists, sync_banner, toolbar and toolbar_title.
      // Each search covers only its own root's tree, so the shared ids do not clash.
      id = R.id.someday_lists;
      RecyclerView somedayLists = ViewBindings.findChildViewById(rootView, id);
      if (somedayLists == null) {
        break missingId;
      }

      id = R.id.sync_banner;
      ProgressBar syncBanner = ViewBindings.findChildViewById(rootView, id);
      if (syncBanner == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      // Reached only when all ten lookups returned non-null. The root must be a LinearLayout for
      // the cast.
      return new EditListBinding((LinearLayout) rootView, closeBottomSheetBottom, input,
          listSetsBottomSheet, listSetsContainer, moveListButton, saveListButton, somedayLists,
          syncBanner, toolbar, toolbarTitle);
    }
    // Example: with list_sets_container absent, the three earlier checks pass, id is
    // list_sets_container, and the message names it. The checks after it never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
