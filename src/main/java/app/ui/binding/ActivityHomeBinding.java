/*
 * Holds typed references to the views of the home screen layout, so callers reach each child
 * through a field instead of looking it up by ID. Either inflate overload builds the layout and
 * passes its root to bind, or a caller hands an already inflated root to bind directly. bind
 * resolves the children by resource ID in a fixed order and constructs the binding only when every
 * one is found. Each field is final and set once in the private constructor, so one binding always
 * refers to one view tree. The root must be a LinearLayout, because bind casts it to that type.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.melvinia.beacon.internal.presentation.common.widget.BeaconLoadingView;
import com.melvinia.beacon.internal.presentation.common.widget.ErrorView;
import com.melvinia.beacon.internal.presentation.common.widget.StaticViewPager;
import com.melvinia.beacon.internal.presentation.ui.home.AnswersView;
import com.melvinia.beacon.internal.presentation.ui.home.AskChooserView;
import com.melvinia.beacon.ui.R;

public final class ActivityHomeBinding implements ViewBinding {
  /**
   * The inflated or supplied root; getRoot returns it, and homeLayout refers to the same object.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ScrollView askPage;

  /**
   * Not found by a child lookup: bind fills it with the root itself, so it always equals rootView.
   */
  @NonNull
  public final LinearLayout homeLayout;

  @NonNull
  public final AnswersView answersView;

  @NonNull
  public final FrameLayout appBarContainer;

  @NonNull
  public final ImageView appBarExitButton;

  @NonNull
  public final AskChooserView askChooserView;

  @NonNull
  public final ErrorView homeErrorView;

  @NonNull
  public final BeaconLoadingView homeLoading;

  @NonNull
  public final TextView homeNoTabsTitle;

  @NonNull
  public final TabLayout homeTabs;

  @NonNull
  public final StaticViewPager homeViewPager;

  private ActivityHomeBinding(@NonNull LinearLayout rootView, @NonNull ScrollView askPage,
      @NonNull LinearLayout homeLayout, @NonNull AnswersView answersView,
      @NonNull FrameLayout appBarContainer, @NonNull ImageView appBarExitButton,
      @NonNull AskChooserView askChooserView, @NonNull ErrorView homeErrorView,
      @NonNull BeaconLoadingView homeLoading, @NonNull TextView homeNoTabsTitle,
      @NonNull TabLayout homeTabs, @NonNull StaticViewPager homeViewPager) {
    this.rootView = rootView;
    this.askPage = askPage;
    this.homeLayout = homeLayout;
    this.answersView = answersView;
    this.appBarContainer = appBarContainer;
    this.appBarExitButton = appBarExitButton;
    this.askChooserView = askChooserView;
    this.homeErrorView = homeErrorView;
    this.homeLoading = homeLoading;
    this.homeNoTabsTitle = homeNoTabsTitle;
    this.homeTabs = homeTabs;
    this.homeViewPager = homeViewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is attached
   * nowhere.
   */
  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while asking the inflater not to attach still lets it build layout params
    // suited to that parent; attaching is then done by hand below.
    View root = inflater.inflate(R.layout.hs_beacon_activity_home, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHomeBinding bind(@NonNull View rootView) {
    // Looks up every required child; the first missing one is reported by its resource name.
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding the ID that
    // failed, so the code after the block can name it; the return inside is reached only when all
    // ten lookups succeed.
    missingId: {
      id = R.id.askPage;
      ScrollView askPage = ViewBindings.findChildViewById(rootView, id);
      if (askPage == null) {
        break missingId;
      }

      // A cast of the root, not a search; a root that is not a LinearLayout fails here with
      // ClassCastException, but only after askPage has been found.
      LinearLayout homeLayout = (LinearLayout) rootView;

      id = R.id.homeAnswersView;
      AnswersView answersView = ViewBindings.findChildViewById(rootView, id);
      if (answersView == null) {
        break missingId;
      }

      id = R.id.homeAppBarContainer;
      FrameLayout appBarContainer = ViewBindings.findChildViewById(rootView, id);
      if (appBarContainer == null) {
        break missingId;
      }

      id = R.id.homeAppBarExitButton;
      ImageView appBarExitButton = ViewBindings.findChildViewById(rootView, id);
      if (appBarExitButton == null) {
        break missingId;
      }

      id = R.id.homeAskChooserView;
      AskChooserView askChooserView = ViewBindings.findChildViewById(rootView, id);
      if (askChooserView == null) {
        break missingId;
      }

      id = R.id.homeErrorView;
      ErrorView homeErrorView = ViewBindings.findChildViewById(rootView, id);
      if (homeErrorView == null) {
        break missingId;
      }

      id = R.id.homeLoading;
      BeaconLoadingView homeLoading = ViewBindings.findChildViewById(rootView, id);
      if (homeLoading == null) {
        break missingId;
      }

      id = R.id.homeNoTabsTitle;
      TextView homeNoTabsTitle = ViewBindings.findChildViewById(rootView, id);
      if (homeNoTabsTitle == null) {
        break missingId;
      }

      id = R.id.homeTabs;
      TabLayout homeTabs = ViewBindings.findChildViewById(rootView, id);
      if (homeTabs == null) {
        break missingId;
      }

      id = R.id.homeViewPager;
      StaticViewPager homeViewPager = ViewBindings.findChildViewById(rootView, id);
      if (homeViewPager == null) {
        break missingId;
      }

      return new ActivityHomeBinding((LinearLayout) rootView, askPage, homeLayout, answersView,
          appBarContainer, appBarExitButton, askChooserView, homeErrorView, homeLoading,
          homeNoTabsTitle, homeTabs, homeViewPager);
    }
    // Example: if homeTabs is absent but every earlier ID was found, id still equals
    // R.id.homeTabs, and getResourceName gives its full name in package:type/entry form;
    // homeViewPager is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    // No partial binding escapes: the method either returns a fully populated binding or throws.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
