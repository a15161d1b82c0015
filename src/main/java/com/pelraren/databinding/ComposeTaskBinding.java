/*
 * Binds the views of the compose_task layout to typed final fields, so callers reach them without
 * repeated id lookups. Either inflate overload inflates that layout and hands its root to bind.
 * bind finds sixteen views below the root by id, in a fixed order, and only then builds the object
 * through the private constructor. If an id is absent, no object is made and bind throws, naming
 * the first id that failed. getRoot returns the top LinearLayout.
 */
package com.pelraren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.MaterialToolbar;
import com.pelraren.R;

/**
 * Instances come only from bind, so every public field refers to a view that was actually found.
 * All fields are final and set once.
 */
public final class ComposeTaskBinding implements ViewBinding {
  /**
   * Top view of the inflated layout. It is typed LinearLayout because bind casts the root to that
   * class.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public field holds a view from inside the root's tree, typed to the class that bind
   * expects for its id.
   */
  @NonNull
  public final FrameLayout calendarContainer;

  @NonNull
  public final ViewPager2 calendarPager;

  @NonNull
  public final ImageView closeCalendarButton;

  @NonNull
  public final ImageView closeSomedayListsButton;

  @NonNull
  public final TextView dismissRepeatingTasksHint;

  @NonNull
  public final Button moveTaskButton;

  @NonNull
  public final Button moveToAnotherDate;

  @NonNull
  public final Button moveToSomedayList;

  @NonNull
  public final LinearLayout repeatingTasksBubble;

  @NonNull
  public final TextView repeatingTasksMessage;

  @NonNull
  public final Button saveTaskButton;

  @NonNull
  public final LinearLayout somedayContainer;

  @NonNull
  public final RecyclerView somedayLists;

  @NonNull
  public final ProgressBar syncBanner;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView toolbarTitle;

  /**
   * Private, so that only bind can create an instance, and only after all sixteen lookups have
   * succeeded. It stores the views as given without checking them.
   */
  private ComposeTaskBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout calendarContainer, @NonNull ViewPager2 calendarPager,
      @NonNull ImageView closeCalendarButton, @NonNull ImageView closeSomedayListsButton,
      @NonNull TextView dismissRepeatingTasksHint, @NonNull Button moveTaskButton,
      @NonNull Button moveToAnotherDate, @NonNull Button moveToSomedayList,
      @NonNull LinearLayout repeatingTasksBubble, @NonNull TextView repeatingTasksMessage,
      @NonNull Button saveTaskButton, @NonNull LinearLayout somedayContainer,
      @NonNull RecyclerView somedayLists, @NonNull ProgressBar syncBanner,
      @NonNull MaterialToolbar toolbar, @NonNull TextView toolbarTitle) {
    this.rootView = rootView;
    this.calendarContainer = calendarContainer;
    this.calendarPager = calendarPager;
    this.closeCalendarButton = closeCalendarButton;
    this.closeSomedayListsButton = closeSomedayListsButton;
    this.dismissRepeatingTasksHint = dismissRepeatingTasksHint;
    this.moveTaskButton = moveTaskButton;
    this.moveToAnotherDate = moveToAnotherDate;
    this.moveToSomedayList = moveToSomedayList;
    this.repeatingTasksBubble = repeatingTasksBubble;
    this.repeatingTasksMessage = repeatingTasksMessage;
    this.saveTaskButton = saveTaskButton;
    this.somedayContainer = somedayContainer;
    this.somedayLists = somedayLists;
    this.syncBanner = syncBanner;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
  }

  /**
   * Returns the same root view that was passed to bind. This is the view to set as content or add
   * to a parent.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attach. Layout attributes on the root element are then not
   * turned into layout params, so the caller must supply them when adding the root somewhere.
   */
  @NonNull
  public static ComposeTaskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComposeTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build the root's layout params from it. attachToRoot false
    // makes inflate return the layout's own root rather than parent, so bind receives the right
    // view.
    View root = inflater.inflate(R.layout.compose_task, parent, false);
    // attachToParent true needs a non-null parent, since addView is then called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attaching, so a missing id throws while the root is already inside parent.
    return bind(root);
  }

  /**
   * Returns a binding only if all sixteen ids are found. rootView itself must be a LinearLayout,
   * or the cast at the end throws ClassCastException.
   */
  @NonNull
  public static ComposeTaskBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the error.
    int id;
    // Labeled block: any failed lookup breaks out to the error code after it and skips the return,
    // so one throw serves all sixteen checks.
    missingId: {
      id = R.id.calendar_container;
      // findChildViewById searches below rootView, not rootView itself, and returns null when
      // nothing has the id. A view of the wrong class under this id makes the assignment throw
      // ClassCastException.
      FrameLayout calendarContainer = ViewBindings.findChildViewById(rootView, id);
      if (calendarContainer == null) {
        break missingId;
      }

      id = R.id.calendar_pager;
      ViewPager2 calendarPager = ViewBindings.findChildViewById(rootView, id);
      if (calendarPager == null) {
        break missingId;
      }

      id = R.id.close_calendar_button;
      ImageView closeCalendarButton = ViewBindings.findChildViewById(rootView, id);
      if (closeCalendarButton == null) {
        break missingId;
      }

      id = R.id.close_someday_lists_button;
      ImageView closeSomedayListsButton = ViewBindings.findChildViewById(rootView, id);
      if (closeSomedayListsButton == null) {
        break missingId;
      }

      id = R.id.dismiss_repeating_tasks_hint;
      TextView dismissRepeatingTasksHint = ViewBindings.findChildViewById(rootView, id);
      if (dismissRepeatingTasksHint == null) {
        break missingId;
      }

      id = R.id.move_task_button;
      Button moveTaskButton = ViewBindings.findChildViewById(rootView, id);
      if (moveTaskButton == null) {
        break missingId;
      }

      id = R.id.move_to_another_date;
      Button moveToAnotherDate = ViewBindings.findChildViewById(rootView, id);
      if (moveToAnotherDate == null) {
        break missingId;
      }

      id = R.id.move_to_someday_list;
      Button moveToSomedayList = ViewBindings.findChildViewById(rootView, id);
      if (moveToSomedayList == null) {
        break missingId;
      }

      id = R.id.repeating_tasks_bubble;
      LinearLayout repeatingTasksBubble = ViewBindings.findChildViewById(rootView, id);
      if (repeatingTasksBubble == null) {
        break missingId;
      }

      id = R.id.repeating_tasks_message;
      TextView repeatingTasksMessage = ViewBindings.findChildViewById(rootView, id);
      if (repeatingTasksMessage == null) {
        break missingId;
      }

      id = R.id.save_task_button;
      Button saveTaskButton = ViewBindings.findChildViewById(rootView, id);
      if (saveTaskButton == null) {
        break missingId;
      }

      id = R.id.someday_container;
      LinearLayout somedayContainer = ViewBindings.findChildViewById(rootView, id);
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

      // Reached only when every lookup returned non-null.
      return new ComposeTaskBinding((LinearLayout) rootView, calendarContainer, calendarPager,
          closeCalendarButton, closeSomedayListsButton, dismissRepeatingTasksHint, moveTaskButton,
          moveToAnotherDate, moveToSomedayList, repeatingTasksBubble, repeatingTasksMessage,
          saveTaskButton, somedayContainer, somedayLists, syncBanner, toolbar, toolbarTitle);
    }
    // id still holds the first id that failed. For example, if calendar_container is found but
    // calendar_pager is not, checking stops at the second lookup. The message then ends with
    // calendar_pager's resource name in package:id/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, which keeps the NonNull return. Ids after the failed one
    // are never checked.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
