/*
 * Wraps one inflated rating bar layout and exposes its child views as typed final fields, so
 * callers reach them without their own lookups. The inflate method builds the layout and passes
 * its root to bind, which resolves every required child by id in a fixed order. If any child is
 * absent, bind throws and no binding object is made. The thanks area is held as a nested
 * FeedbackBinding, not as a plain view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.melvinia.beacon.ui.R;

public final class ArticleRatingBarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Space animationSpace;

  @NonNull
  public final ImageView btnNegativeRating;

  @NonNull
  public final ImageView btnPositiveRating;

  /**
   * Holds a nested binding built from the child view with this id, so its own children come
   * through that object.
   */
  @NonNull
  public final FeedbackBinding escalationFeedbackThanks;

  @NonNull
  public final LottieAnimationView negativeLottieRatingAnimation;

  @NonNull
  public final LottieAnimationView positiveLottieRatingAnimation;

  @NonNull
  public final TextView ratingBarText;

  @NonNull
  public final Guideline ratingGuidelineBottom;

  @NonNull
  public final Guideline ratingGuidelineEnd;

  @NonNull
  public final Guideline ratingGuidelineStart;

  @NonNull
  public final View ratingShadowTop;

  /**
   * A ConstraintLayout Group, which applies visibility and elevation changes to all the views it
   * lists at once.
   */
  @NonNull
  public final Group ratingViewContent;

  /**
   * Private, so bind is the only way to get an instance, and it runs only after every required
   * view has been found.
   */
  private ArticleRatingBarBinding(@NonNull ConstraintLayout rootView,
      @NonNull Space animationSpace, @NonNull ImageView btnNegativeRating,
      @NonNull ImageView btnPositiveRating, @NonNull FeedbackBinding escalationFeedbackThanks,
      @NonNull LottieAnimationView negativeLottieRatingAnimation,
      @NonNull LottieAnimationView positiveLottieRatingAnimation, @NonNull TextView ratingBarText,
      @NonNull Guideline ratingGuidelineBottom, @NonNull Guideline ratingGuidelineEnd,
      @NonNull Guideline ratingGuidelineStart, @NonNull View ratingShadowTop,
      @NonNull Group ratingViewContent) {
    this.rootView = rootView;
    this.animationSpace = animationSpace;
    this.btnNegativeRating = btnNegativeRating;
    this.btnPositiveRating = btnPositiveRating;
    this.escalationFeedbackThanks = escalationFeedbackThanks;
    this.negativeLottieRatingAnimation = negativeLottieRatingAnimation;
    this.positiveLottieRatingAnimation = positiveLottieRatingAnimation;
    this.ratingBarText = ratingBarText;
    this.ratingGuidelineBottom = ratingGuidelineBottom;
    this.ratingGuidelineEnd = ratingGuidelineEnd;
    this.ratingGuidelineStart = ratingGuidelineStart;
    this.ratingShadowTop = ratingShadowTop;
    this.ratingViewContent = ratingViewContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same ConstraintLayout that was handed to bind, now cast to its concrete type.
    return rootView;
  }

  @NonNull
  public static ArticleRatingBarBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching. With true, LayoutInflater would return
    // the parent instead of the layout's own root, and bind would then search the wrong view.
    View root = inflater.inflate(R.layout.hs_beacon_view_article_rating_bar, parent, false);
    if (attachToParent) {
      // Attaching here, after inflation, keeps root pointing at the layout's top view while still
      // honouring the caller's request.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArticleRatingBarBinding bind(@NonNull View rootView) {
    // Always holds the id of the most recent lookup, so a failed lookup leaves the missing view's
    // id here for the error message.
    int id;
    // Each failed lookup breaks out of this labelled block to the throw below. The return inside
    // it is reached only when every view is present.
    missingId: {
      id = R.id.animationSpace;
      // findChildViewById returns null when no child view carries the id. That null is treated as
      // a missing required view.
      Space animationSpace = ViewBindings.findChildViewById(rootView, id);
      if (animationSpace == null) {
        break missingId;
      }

      id = R.id.btnNegativeRating;
      ImageView btnNegativeRating = ViewBindings.findChildViewById(rootView, id);
      if (btnNegativeRating == null) {
        break missingId;
      }

      id = R.id.btnPositiveRating;
      ImageView btnPositiveRating = ViewBindings.findChildViewById(rootView, id);
      if (btnPositiveRating == null) {
        break missingId;
      }

      id = R.id.escalationFeedbackThanks;
      View escalationFeedbackThanks = ViewBindings.findChildViewById(rootView, id);
      if (escalationFeedbackThanks == null) {
        break missingId;
      }
      // Binds the nested layout right away, so a failure inside it is thrown from
      // FeedbackBinding.bind before the remaining lookups run.
      FeedbackBinding binding_escalationFeedbackThanks = FeedbackBinding.bind(escalationFeedbackThanks);

      id = R.id.negativeLottieRatingAnimation;
      LottieAnimationView negativeLottieRatingAnimation = ViewBindings.findChildViewById(rootView, id);
      if (negativeLottieRatingAnimation == null) {
        break missingId;
      }

      id = R.id.positiveLottieRatingAnimation;
      LottieAnimationView positiveLottieRatingAnimation = ViewBindings.findChildViewById(rootView, id);
      if (positiveLottieRatingAnimation == null) {
        break missingId;
      }

      id = R.id.ratingBarText;
      TextView ratingBarText = ViewBindings.findChildViewById(rootView, id);
      if (ratingBarText == null) {
        break missingId;
      }

      id = R.id.rating_guideline_bottom;
      Guideline ratingGuidelineBottom = ViewBindings.findChildViewById(rootView, id);
      if (ratingGuidelineBottom == null) {
        break missingId;
      }

      id = R.id.rating_guideline_end;
      Guideline ratingGuidelineEnd = ViewBindings.findChildViewById(rootView, id);
      if (ratingGuidelineEnd == null) {
        break missingId;
      }

      id = R.id.rating_guideline_start;
      Guideline ratingGuidelineStart = ViewBindings.findChildViewById(rootView, id);
      if (ratingGuidelineStart == null) {
        break missingId;
      }

      id = R.id.ratingShadowTop;
      View ratingShadowTop = ViewBindings.findChildViewById(rootView, id);
      if (ratingShadowTop == null) {
        break missingId;
      }

      id = R.id.ratingViewContent;
      Group ratingViewContent = ViewBindings.findChildViewById(rootView, id);
      if (ratingViewContent == null) {
        break missingId;
      }

      // The cast needs the bound root to be a ConstraintLayout. Any other root type makes it throw
      // ClassCastException here.
      return new ArticleRatingBarBinding((ConstraintLayout) rootView, animationSpace,
          btnNegativeRating, btnPositiveRating, binding_escalationFeedbackThanks,
          negativeLottieRatingAnimation, positiveLottieRatingAnimation, ratingBarText,
          ratingGuidelineBottom, ratingGuidelineEnd, ratingGuidelineStart, ratingShadowTop,
          ratingViewContent);
    }
    // Turns the failing id back into its resource name. For example, if btnPositiveRating is
    // absent, id still holds R.id.btnPositiveRating, so that name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Reports the gap as a NullPointerException that names the first missing view in lookup order.
    // Views later in that order are not checked.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
