package com.pelraren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.pelraren.R;
import com.pelraren.todos.FlyingCatsOverlay;

public final class TodosBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView aLookBack;

  @NonNull
  public final FloatingActionButton addListFab;

  @NonNull
  public final FloatingActionButton addTodoFab;

  @NonNull
  public final LinearLayout calendarBottomSheet;

  @NonNull
  public final CoordinatorLayout calendarContainer;

  @NonNull
  public final ViewPager2 calendarPager;

  @NonNull
  public final RecyclerView dateSlider;

  @NonNull
  public final TextView dragPreviewLabel;

  /**
   * Typed as the app's own FlyingCatsOverlay view class rather than a framework widget.
   */
  @NonNull
  public final FlyingCatsOverlay flyingCats;

  @NonNull
  public final Button letsGo;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final TextView notRightNow;

  @NonNull
  public final TextView overscrollView;

  @NonNull
  public final LinearLayout somedayBottomSheet;

  @NonNull
  public final CoordinatorLayout somedayContainer;

  @NonNull
  public final RecyclerView somedayLists;

  @NonNull
  public final ProgressBar syncBanner;

  @NonNull
  public final TodoNotesViewBinding todoNotesView;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView toolbarTitle;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout yearEndReviewBanner;

  @NonNull
  public final TextView yearInReview;

  /**
   * Private, so only bind creates an instance, after every view has passed its null check and the
   * nested notes binding has been built.
   */
  private TodosBinding(@NonNull FrameLayout rootView, @NonNull TextView aLookBack,
      @NonNull FloatingActionButton addListFab, @NonNull FloatingActionButton addTodoFab,
      @NonNull LinearLayout calendarBottomSheet, @NonNull CoordinatorLayout calendarContainer,
      @NonNull ViewPager2 calendarPager, @NonNull RecyclerView dateSlider,
      @NonNull TextView dragPreviewLabel, @NonNull FlyingCatsOverlay flyingCats,
      @NonNull Button letsGo, @NonNull RecyclerView list, @NonNull TextView notRightNow,
      @NonNull TextView overscrollView, @NonNull LinearLayout somedayBottomSheet,
      @NonNull CoordinatorLayout somedayContainer, @NonNull RecyclerView somedayLists,
      @NonNull ProgressBar syncBanner, @NonNull TodoNotesViewBinding todoNotesView,
      @NonNull MaterialToolbar toolbar, @NonNull TextView toolbarTitle,
      @NonNull androidx.constraintlayout.widget.ConstraintLayout yearEndReviewBanner,
      @NonNull TextView yearInReview) {
    this.rootView = rootView;
    this.aLookBack = aLookBack;
    this.addListFab = addListFab;
    this.addTodoFab = addTodoFab;
    this.calendarBottomSheet = calendarBottomSheet;
    this.calendarContainer = calendarContainer;
    this.calendarPager = calendarPager;
    this.dateSlider = dateSlider;
    this.dragPreviewLabel = dragPreviewLabel;
    this.flyingCats = flyingCats;
    this.letsGo = letsGo;
    this.list = list;
    this.notRightNow = notRightNow;
    this.overscrollView = overscrollView;
    this.somedayBottomSheet = somedayBottomSheet;
    this.somedayContainer = somedayContainer;
    this.somedayLists = somedayLists;
    this.syncBanner = syncBanner;
    this.todoNotesView = todoNotesView;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
    this.yearEndReviewBanner = yearEndReviewBanner;
    this.yearInReview = yearInReview;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TodosBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent nothing is attached, and the root gets no layout parameters from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TodosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed even when not attaching so the root's layout parameters can be built
    // for it. Attaching is then done by hand, which requires a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.todos, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TodosBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is stored before each lookup, so a break leaves it naming the child that was missing.
      // For example, if a_look_back and add_list_fab are found but add_todo_fab is not, id is
      // R.id.add_todo_fab and the message names it.
      id = R.id.a_look_back;
      TextView aLookBack = ViewBindings.findChildViewById(rootView, id);
      if (aLookBack == null) {
        break missingId;
      }

      id = R.id.add_list_fab;
      FloatingActionButton addListFab = ViewBindings.findChildViewById(rootView, id);
      if (addListFab == null) {
        break missingId;
      }

      id = R.id.add_todo_fab;
      FloatingActionButton addTodoFab = ViewBindings.findChildViewById(rootView, id);
      if (addTodoFab == null) {
        break missingId;
      }

      id = R.id.calendar_bottom_sheet;
      LinearLayout calendarBottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (calendarBottomSheet == null) {
        break missingId;
      }

      id = R.id.calendar_container;
      CoordinatorLayout calendarContainer = ViewBindings.findChildViewById(rootView, id);
      if (calendarContainer == null) {
        break missingId;
      }

      id = R.id.calendar_pager;
      ViewPager2 calendarPager = ViewBindings.findChildViewById(rootView, id);
      if (calendarPager == null) {
        break missingId;
      }

      id = R.id.date_slider;
      RecyclerView dateSlider = ViewBindings.findChildViewById(rootView, id);
      if (dateSlider == null) {
        break missingId;
      }

      id = R.id.drag_preview_label;
      TextView dragPreviewLabel = ViewBindings.findChildViewById(rootView, id);
      if (dragPreviewLabel == null) {
        break missingId;
      }

      id = R.id.flying_cats;
      // The lookup's generic result is assigned to the declared type, so a view of another class
      // under this id surfaces as a ClassCastException rather than the missing-view exception.
      FlyingCatsOverlay flyingCats = ViewBindings.findChildViewById(rootView, id);
      if (flyingCats == null) {
        break missingId;
      }

      id = R.id.lets_go;
      Button letsGo = ViewBindings.findChildViewById(rootView, id);
      if (letsGo == null) {
        break missingId;
      }

      // Found under the platform id android.R.id.list rather than an app id.
      id = android.R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.not_right_now;
      TextView notRightNow = ViewBindings.findChildViewById(rootView, id);
      if (notRightNow == null) {
        break missingId;
      }

      id = R.id.overscroll_view;
      TextView overscrollView = ViewBindings.findChildViewById(rootView, id);
      if (overscrollView == null) {
        break missingId;
      }

      id = R.id.someday_bottom_sheet;
      LinearLayout somedayBottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (somedayBottomSheet == null) {
        break missingId;
      }

      id = R.id.someday_container;
      CoordinatorLayout somedayContainer = ViewBindings.findChildViewById(rootView, id);
      if (somedayContainer == null) {
        break missingId;
      }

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

      id = R.id.todo_notes_view;
      View todoNotesView = ViewBindings.findChildViewById(rootView, id);
      if (todoNotesView == null) {
        break missingId;
      }
      TodoNotesViewBinding binding_todoNotesView = TodoNotesViewBinding.bind(todoNotesView);

      // R.id.toolbar and R.id.toolbar_title also name views that the nested binding found inside
      // the notes view. This search starts from rootView's children, so the view it returns is the
      // first match in layout order.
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

      id = R.id.year_end_review_banner;
      // Written with its full package name here and in the field and constructor.
      androidx.constraintlayout.widget.ConstraintLayout yearEndReviewBanner = ViewBindings.findChildViewById(rootView, id);
      if (yearEndReviewBanner == null) {
        break missingId;
      }

      id = R.id.year_in_review;
      TextView yearInReview = ViewBindings.findChildViewById(rootView, id);
      if (yearInReview == null) {
        break missingId;
      }

      // The FrameLayout cast runs only after every lookup has succeeded, so a missing child is
      // reported before a wrong root type.
      return new TodosBinding((FrameLayout) rootView, aLookBack, addListFab, addTodoFab,
          calendarBottomSheet, calendarContainer, calendarPager, dateSlider, dragPreviewLabel,
          flyingCats, letsGo, list, notRightNow, overscrollView, somedayBottomSheet,
          somedayContainer, somedayLists, syncBanner, binding_todoNotesView, toolbar, toolbarTitle,
          yearEndReviewBanner, yearInReview);
    }
    // getResourceName converts the id left by the break into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
