/*
 * Holds typed references to every required view of a chat screen whose layout root is a
 * MotionLayout, including a nested RatingConfirmationBinding for one subtree. Callers get an
 * instance from inflate, which builds the layout with or without a parent, or from bind, which
 * walks a fixed list of ids under an existing root. bind throws a NullPointerException naming the
 * first id it cannot resolve, so any binding it returns has every field filled. Fields are final
 * and set once in the private constructor, which only bind calls.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.melvinia.beacon.internal.presentation.common.widget.AgentsView;
import com.melvinia.beacon.internal.presentation.common.widget.AvatarView;
import com.melvinia.beacon.internal.presentation.common.widget.EndedView;
import com.melvinia.beacon.internal.presentation.common.widget.ErrorView;
import com.melvinia.beacon.internal.presentation.common.widget.chat.ChatComposerBottomBar;
import com.melvinia.beacon.ui.R;

public final class ChatActivityBinding implements ViewBinding {

  /**
   * Same object as chatMotionLayout, because bind passes the root in both roles. getRoot() returns
   * it typed as MotionLayout, so callers need no cast.
   */
  @NonNull
  private final MotionLayout rootView;

  /**
   * assignedAgent and chatRatingAssignedAgent are both AvatarView but come from distinct ids, so
   * each holds its own view.
   */
  @NonNull
  public final AvatarView assignedAgent;

  @NonNull
  public final TextView assignedAgentName;

  @NonNull
  public final Space bottomAnchor;

  @NonNull
  public final Space bottomPadding;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final Button btnDone;

  @NonNull
  public final ImageView btnExit;

  @NonNull
  public final Button btnNoThanks;

  @NonNull
  public final ChatComposerBottomBar chatBottomBar;

  @NonNull
  public final EndedView chatEndedView;

  @NonNull
  public final RecyclerView chatHistoryRecycler;

  @NonNull
  public final ErrorView chatMessageErrorView;

  /**
   * Not resolved by id: bind fills it by casting the root. Because of that, it can never be the id
   * named in the missing-view error.
   */
  @NonNull
  public final MotionLayout chatMotionLayout;

  @NonNull
  public final AvatarView chatRatingAssignedAgent;

  @NonNull
  public final View chatRatingViewBackground;

  @NonNull
  public final CoordinatorLayout chatSnackCoordinator;

  @NonNull
  public final View draggableArea;

  @NonNull
  public final View feedbackDivider;

  /**
   * The three Guideline fields are held like any other view. bind requires these ConstraintLayout
   * guidelines to be present just as it does visible widgets.
   */
  @NonNull
  public final Guideline guidelineChatRatingBottom;

  @NonNull
  public final Guideline guidelineChatRatingEnd;

  @NonNull
  public final Guideline guidelineChatRatingStart;

  @NonNull
  public final ImageView handle;

  @NonNull
  public final AgentsView headerAvatars;

  @NonNull
  public final View headerCollapsibleSection;

  @NonNull
  public final ImageView headerCurvedSection;

  @NonNull
  public final LottieAnimationView negativeRating;

  @NonNull
  public final LottieAnimationView neutralRating;

  @NonNull
  public final LottieAnimationView positiveRating;

  /**
   * Holds a nested binding rather than a view. RatingConfirmationBinding.bind builds it from the
   * view found under the ratingConfirmationView id.
   */
  @NonNull
  public final RatingConfirmationBinding ratingConfirmationView;

  @NonNull
  public final TextView ratingFeedbackCharCount;

  @NonNull
  public final EditText ratingFeedbackEditMode;

  @NonNull
  public final TextView ratingFeedbackReadOnly;

  @NonNull
  public final TextView ratingViewTitle;

  @NonNull
  public final TextView subtitle1;

  @NonNull
  public final TextView title;

  @NonNull
  public final ImageView toolbarHeader;

  @NonNull
  public final Space topSpacing;

  /**
   * Receives references that bind has already checked. Many parameters share a type (eleven
   * TextView, ImageView or Space arguments, for example), so a swapped argument in the call in
   * bind would still compile. The order there must match this list exactly.
   */
  private ChatActivityBinding(@NonNull MotionLayout rootView,
      @NonNull AvatarView assignedAgent, @NonNull TextView assignedAgentName,
      @NonNull Space bottomAnchor, @NonNull Space bottomPadding, @NonNull ImageView btnBack,
      @NonNull Button btnDone, @NonNull ImageView btnExit, @NonNull Button btnNoThanks,
      @NonNull ChatComposerBottomBar chatBottomBar, @NonNull EndedView chatEndedView,
      @NonNull RecyclerView chatHistoryRecycler, @NonNull ErrorView chatMessageErrorView,
      @NonNull MotionLayout chatMotionLayout, @NonNull AvatarView chatRatingAssignedAgent,
      @NonNull View chatRatingViewBackground, @NonNull CoordinatorLayout chatSnackCoordinator,
      @NonNull View draggableArea, @NonNull View feedbackDivider,
      @NonNull Guideline guidelineChatRatingBottom, @NonNull Guideline guidelineChatRatingEnd,
      @NonNull Guideline guidelineChatRatingStart, @NonNull ImageView handle,
      @NonNull AgentsView headerAvatars, @NonNull View headerCollapsibleSection,
      @NonNull ImageView headerCurvedSection, @NonNull LottieAnimationView negativeRating,
      @NonNull LottieAnimationView neutralRating, @NonNull LottieAnimationView positiveRating,
      @NonNull RatingConfirmationBinding ratingConfirmationView,
      @NonNull TextView ratingFeedbackCharCount, @NonNull EditText ratingFeedbackEditMode,
      @NonNull TextView ratingFeedbackReadOnly, @NonNull TextView ratingViewTitle,
      @NonNull TextView subtitle1, @NonNull TextView title, @NonNull ImageView toolbarHeader,
      @NonNull Space topSpacing) {
    this.rootView = rootView;
    this.assignedAgent = assignedAgent;
    this.assignedAgentName = assignedAgentName;
    this.bottomAnchor = bottomAnchor;
    this.bottomPadding = bottomPadding;
    this.btnBack = btnBack;
    this.btnDone = btnDone;
    this.btnExit = btnExit;
    this.btnNoThanks = btnNoThanks;
    this.chatBottomBar = chatBottomBar;
    this.chatEndedView = chatEndedView;
    this.chatHistoryRecycler = chatHistoryRecycler;
    this.chatMessageErrorView = chatMessageErrorView;
    this.chatMotionLayout = chatMotionLayout;
    this.chatRatingAssignedAgent = chatRatingAssignedAgent;
    this.chatRatingViewBackground = chatRatingViewBackground;
    this.chatSnackCoordinator = chatSnackCoordinator;
    this.draggableArea = draggableArea;
    this.feedbackDivider = feedbackDivider;
    this.guidelineChatRatingBottom = guidelineChatRatingBottom;
    this.guidelineChatRatingEnd = guidelineChatRatingEnd;
    this.guidelineChatRatingStart = guidelineChatRatingStart;
    this.handle = handle;
    this.headerAvatars = headerAvatars;
    this.headerCollapsibleSection = headerCollapsibleSection;
    this.headerCurvedSection = headerCurvedSection;
    this.negativeRating = negativeRating;
    this.neutralRating = neutralRating;
    this.positiveRating = positiveRating;
    this.ratingConfirmationView = ratingConfirmationView;
    this.ratingFeedbackCharCount = ratingFeedbackCharCount;
    this.ratingFeedbackEditMode = ratingFeedbackEditMode;
    this.ratingFeedbackReadOnly = ratingFeedbackReadOnly;
    this.ratingViewTitle = ratingViewTitle;
    this.subtitle1 = subtitle1;
    this.title = title;
    this.toolbarHeader = toolbarHeader;
    this.topSpacing = topSpacing;
  }

  @Override
  @NonNull
  public MotionLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so layout_ attributes on the root are not turned into layout params
   * until a container later adds the view.
   */
  @NonNull
  public static ChatActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, so the returned view is the MotionLayout root rather than
    // parent. If parent is given, it still supplies the root's layout params.
    View root = inflater.inflate(R.layout.hs_beacon_activity_chat, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, because addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatActivityBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error below can name the first missing view.
    int id;
    // Any failed lookup breaks out of this block, skipping the return and reaching the error with
    // id still set to that lookup's resource id.
    missingId: {
      // Lookups run in alphabetical field order, and that order decides which id the error names
      // when several are absent. For example, a layout missing both btnBack and title reports
      // btnBack, because its check comes first.
      id = R.id.assignedAgent;
      // findChildViewById searches only within rootView's children, not rootView itself, and
      // returns null when nothing matches. A match of another view type fails the assignment with
      // a ClassCastException rather than reaching the null check.
      AvatarView assignedAgent = ViewBindings.findChildViewById(rootView, id);
      if (assignedAgent == null) {
        break missingId;
      }

      id = R.id.assignedAgentName;
      TextView assignedAgentName = ViewBindings.findChildViewById(rootView, id);
      if (assignedAgentName == null) {
        break missingId;
      }

      id = R.id.bottomAnchor;
      Space bottomAnchor = ViewBindings.findChildViewById(rootView, id);
      if (bottomAnchor == null) {
        break missingId;
      }

      id = R.id.bottomPadding;
      Space bottomPadding = ViewBindings.findChildViewById(rootView, id);
      if (bottomPadding == null) {
        break missingId;
      }

      id = R.id.btnBack;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnDone;
      Button btnDone = ViewBindings.findChildViewById(rootView, id);
      if (btnDone == null) {
        break missingId;
      }

      id = R.id.btnExit;
      ImageView btnExit = ViewBindings.findChildViewById(rootView, id);
      if (btnExit == null) {
        break missingId;
      }

      id = R.id.btnNoThanks;
      Button btnNoThanks = ViewBindings.findChildViewById(rootView, id);
      if (btnNoThanks == null) {
        break missingId;
      }

      id = R.id.chatBottomBar;
      ChatComposerBottomBar chatBottomBar = ViewBindings.findChildViewById(rootView, id);
      if (chatBottomBar == null) {
        break missingId;
      }

      id = R.id.chatEndedView;
      EndedView chatEndedView = ViewBindings.findChildViewById(rootView, id);
      if (chatEndedView == null) {
        break missingId;
      }

      id = R.id.chatHistoryRecycler;
      RecyclerView chatHistoryRecycler = ViewBindings.findChildViewById(rootView, id);
      if (chatHistoryRecycler == null) {
        break missingId;
      }

      id = R.id.chatMessageErrorView;
      ErrorView chatMessageErrorView = ViewBindings.findChildViewById(rootView, id);
      if (chatMessageErrorView == null) {
        break missingId;
      }

      // The root is cast instead of looked up, and id is not updated. A root that is not a
      // MotionLayout throws ClassCastException here, after the twelve earlier lookups have
      // succeeded and before any later one runs.
      MotionLayout chatMotionLayout = (MotionLayout) rootView;

      id = R.id.chatRatingAssignedAgent;
      AvatarView chatRatingAssignedAgent = ViewBindings.findChildViewById(rootView, id);
      if (chatRatingAssignedAgent == null) {
        break missingId;
      }

      id = R.id.chatRatingViewBackground;
      View chatRatingViewBackground = ViewBindings.findChildViewById(rootView, id);
      if (chatRatingViewBackground == null) {
        break missingId;
      }

      id = R.id.chatSnackCoordinator;
      CoordinatorLayout chatSnackCoordinator = ViewBindings.findChildViewById(rootView, id);
      if (chatSnackCoordinator == null) {
        break missingId;
      }

      id = R.id.draggableArea;
      View draggableArea = ViewBindings.findChildViewById(rootView, id);
      if (draggableArea == null) {
        break missingId;
      }

      id = R.id.feedbackDivider;
      View feedbackDivider = ViewBindings.findChildViewById(rootView, id);
      if (feedbackDivider == null) {
        break missingId;
      }

      id = R.id.guidelineChatRatingBottom;
      Guideline guidelineChatRatingBottom = ViewBindings.findChildViewById(rootView, id);
      if (guidelineChatRatingBottom == null) {
        break missingId;
      }

      id = R.id.guidelineChatRatingEnd;
      Guideline guidelineChatRatingEnd = ViewBindings.findChildViewById(rootView, id);
      if (guidelineChatRatingEnd == null) {
        break missingId;
      }

      id = R.id.guidelineChatRatingStart;
      Guideline guidelineChatRatingStart = ViewBindings.findChildViewById(rootView, id);
      if (guidelineChatRatingStart == null) {
        break missingId;
      }

      id = R.id.handle;
      ImageView handle = ViewBindings.findChildViewById(rootView, id);
      if (handle == null) {
        break missingId;
      }

      id = R.id.headerAvatars;
      AgentsView headerAvatars = ViewBindings.findChildViewById(rootView, id);
      if (headerAvatars == null) {
        break missingId;
      }

      id = R.id.headerCollapsibleSection;
      View headerCollapsibleSection = ViewBindings.findChildViewById(rootView, id);
      if (headerCollapsibleSection == null) {
        break missingId;
      }

      id = R.id.headerCurvedSection;
      ImageView headerCurvedSection = ViewBindings.findChildViewById(rootView, id);
      if (headerCurvedSection == null) {
        break missingId;
      }

      id = R.id.negativeRating;
      LottieAnimationView negativeRating = ViewBindings.findChildViewById(rootView, id);
      if (negativeRating == null) {
        break missingId;
      }

      id = R.id.neutralRating;
      LottieAnimationView neutralRating = ViewBindings.findChildViewById(rootView, id);
      if (neutralRating == null) {
        break missingId;
      }

      id = R.id.positiveRating;
      LottieAnimationView positiveRating = ViewBindings.findChildViewById(rootView, id);
      if (positiveRating == null) {
        break missingId;
      }

      id = R.id.ratingConfirmationView;
      // Found as a plain View because only its subtree is needed to build the nested binding on
      // the next line.
      View ratingConfirmationView = ViewBindings.findChildViewById(rootView, id);
      if (ratingConfirmationView == null) {
        break missingId;
      }
      // The nested bind runs before ratingFeedbackCharCount and the later ids are checked. Any
      // exception it throws propagates from here and leaves the remaining lookups unchecked.
      RatingConfirmationBinding binding_ratingConfirmationView = RatingConfirmationBinding.bind(ratingConfirmationView);

      id = R.id.ratingFeedbackCharCount;
      TextView ratingFeedbackCharCount = ViewBindings.findChildViewById(rootView, id);
      if (ratingFeedbackCharCount == null) {
        break missingId;
      }

      id = R.id.ratingFeedbackEditMode;
      EditText ratingFeedbackEditMode = ViewBindings.findChildViewById(rootView, id);
      if (ratingFeedbackEditMode == null) {
        break missingId;
      }

      id = R.id.ratingFeedbackReadOnly;
      TextView ratingFeedbackReadOnly = ViewBindings.findChildViewById(rootView, id);
      if (ratingFeedbackReadOnly == null) {
        break missingId;
      }

      id = R.id.ratingViewTitle;
      TextView ratingViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (ratingViewTitle == null) {
        break missingId;
      }

      id = R.id.subtitle1;
      TextView subtitle1 = ViewBindings.findChildViewById(rootView, id);
      if (subtitle1 == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.toolbarHeader;
      ImageView toolbarHeader = ViewBindings.findChildViewById(rootView, id);
      if (toolbarHeader == null) {
        break missingId;
      }

      id = R.id.topSpacing;
      Space topSpacing = ViewBindings.findChildViewById(rootView, id);
      if (topSpacing == null) {
        break missingId;
      }

      // The root is passed twice, as rootView through this cast and as chatMotionLayout, so both
      // fields refer to one object.
      return new ChatActivityBinding((MotionLayout) rootView, assignedAgent, assignedAgentName,
          bottomAnchor, bottomPadding, btnBack, btnDone, btnExit, btnNoThanks, chatBottomBar,
          chatEndedView, chatHistoryRecycler, chatMessageErrorView, chatMotionLayout,
          chatRatingAssignedAgent, chatRatingViewBackground, chatSnackCoordinator, draggableArea,
          feedbackDivider, guidelineChatRatingBottom, guidelineChatRatingEnd,
          guidelineChatRatingStart, handle, headerAvatars, headerCollapsibleSection,
          headerCurvedSection, negativeRating, neutralRating, positiveRating,
          binding_ratingConfirmationView, ratingFeedbackCharCount, ratingFeedbackEditMode,
          ratingFeedbackReadOnly, ratingViewTitle, subtitle1, title, toolbarHeader, topSpacing);
    }
    // getResourceName turns the numeric id into a package:id/entry name for the message. For
    // example, it gives a name ending in id/handle when only the handle lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
