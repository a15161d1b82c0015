/*
 * Exposes typed references to the views of the article details layout: a card holding the title, a
 * web view and a rating view, plus close, loading and error views. inflate builds the layout and
 * passes its root to bind, which resolves the eight children by ID in order and builds the binding
 * only when all are present. The root must be a FrameLayout, because bind casts it to that type
 * when it constructs the binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.melvinia.beacon.internal.presentation.common.widget.BeaconLoadingView;
import com.melvinia.beacon.internal.presentation.common.widget.ErrorView;
import com.melvinia.beacon.internal.presentation.ui.article.ArticleWebView;
import com.melvinia.beacon.internal.presentation.ui.article.rating.ArticleRatingView;
import com.melvinia.beacon.ui.R;

public final class ArticleDetailsBinding implements ViewBinding {
  /**
   * The FrameLayout root that getRoot returns.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CardView articleCardView;

  @NonNull
  public final FloatingActionButton articleClose;

  @NonNull
  public final LinearLayout articleContainer;

  @NonNull
  public final ErrorView articleErrorView;

  @NonNull
  public final BeaconLoadingView articleLoadingView;

  @NonNull
  public final TextView articleTitle;

  @NonNull
  public final ArticleWebView articleWebView;

  @NonNull
  public final ArticleRatingView ratingView;

  private ArticleDetailsBinding(@NonNull FrameLayout rootView, @NonNull CardView articleCardView,
      @NonNull FloatingActionButton articleClose, @NonNull LinearLayout articleContainer,
      @NonNull ErrorView articleErrorView, @NonNull BeaconLoadingView articleLoadingView,
      @NonNull TextView articleTitle, @NonNull ArticleWebView articleWebView,
      @NonNull ArticleRatingView ratingView) {
    this.rootView = rootView;
    this.articleCardView = articleCardView;
    this.articleClose = articleClose;
    this.articleContainer = articleContainer;
    this.articleErrorView = articleErrorView;
    this.articleLoadingView = articleLoadingView;
    this.articleTitle = articleTitle;
    this.articleWebView = articleWebView;
    this.ratingView = ratingView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * The only inflate entry point; it always needs the parent argument, though parent may be null
   * when attachToParent is false.
   */
  @NonNull
  public static ArticleDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against parent only to get suitable layout params; attachment happens on the next
    // lines.
    View root = inflater.inflate(R.layout.hs_beacon_article_details, parent, false);
    // A null parent combined with attachToParent set to true fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArticleDetailsBinding bind(@NonNull View rootView) {
    // Looks up every required child; the first missing one is reported by its resource name.
    int id;
    // Leaving this block early keeps in id the ID that was not found, for the message after it.
    missingId: {
      id = R.id.articleCardView;
      CardView articleCardView = ViewBindings.findChildViewById(rootView, id);
      if (articleCardView == null) {
        break missingId;
      }

      id = R.id.articleClose;
      FloatingActionButton articleClose = ViewBindings.findChildViewById(rootView, id);
      if (articleClose == null) {
        break missingId;
      }

      id = R.id.articleContainer;
      LinearLayout articleContainer = ViewBindings.findChildViewById(rootView, id);
      if (articleContainer == null) {
        break missingId;
      }

      id = R.id.articleErrorView;
      ErrorView articleErrorView = ViewBindings.findChildViewById(rootView, id);
      if (articleErrorView == null) {
        break missingId;
      }

      id = R.id.articleLoadingView;
      BeaconLoadingView articleLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (articleLoadingView == null) {
        break missingId;
      }

      id = R.id.articleTitle;
      TextView articleTitle = ViewBindings.findChildViewById(rootView, id);
      if (articleTitle == null) {
        break missingId;
      }

      id = R.id.articleWebView;
      ArticleWebView articleWebView = ViewBindings.findChildViewById(rootView, id);
      if (articleWebView == null) {
        break missingId;
      }

      id = R.id.ratingView;
      ArticleRatingView ratingView = ViewBindings.findChildViewById(rootView, id);
      if (ratingView == null) {
        break missingId;
      }

      // The root is cast only here, after all eight lookups, so a root that is not a FrameLayout
      // fails with ClassCastException only when every child exists.
      return new ArticleDetailsBinding((FrameLayout) rootView, articleCardView, articleClose,
          articleContainer, articleErrorView, articleLoadingView, articleTitle, articleWebView,
          ratingView);
    }
    // Example: if ratingView alone is missing, the seven earlier lookups succeed and the exception
    // names R.id.ratingView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
