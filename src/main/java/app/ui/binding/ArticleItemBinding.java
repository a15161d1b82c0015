/*
 * Binds an article card that is already inflated. bind checks four child views in a fixed order
 * and wraps them, with the CardView root, in one object whose public fields are never null. There
 * is no inflate method here, so the caller must inflate the layout first.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvinia.beacon.ui.R;

public final class ArticleItemBinding implements ViewBinding {
  @NonNull
  private final CardView root;

  @NonNull
  public final TextView articleBody;

  @NonNull
  public final ConstraintLayout articleContainer;

  @NonNull
  public final ImageView linkIcon;

  @NonNull
  public final TextView articleTitle;

  private ArticleItemBinding(@NonNull CardView root, @NonNull TextView articleBody,
      @NonNull ConstraintLayout articleContainer, @NonNull ImageView linkIcon,
      @NonNull TextView articleTitle) {
    this.root = root;
    this.articleBody = articleBody;
    this.articleContainer = articleContainer;
    this.linkIcon = linkIcon;
    this.articleTitle = articleTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return root;
  }

  @NonNull
  public static ArticleItemBinding bind(@NonNull View rootView) {
    // id follows each lookup, so the failure branch reports the id that was searched last. For
    // example, a missing title gives a message ending in id/articleTitle.
    int id;
    final TextView articleBody = ViewBindings.findChildViewById(rootView, id = R.id.articleBody);
    if (articleBody == null) {
      throw NullPointerException(rootView.getResources().getResourceName(id));
    }
    final ConstraintLayout articleContainer = ViewBindings.findChildViewById(rootView, id = R.id.articleContainer);
    if (articleContainer == null) {
      throw NullPointerException(rootView.getResources().getResourceName(id));
    }
    // The view is found by R.id.articleLinkIcon but stored in the field linkIcon. If the layout id
    // is renamed, change the id here; the field name can stay.
    final ImageView articleLinkIcon = ViewBindings.findChildViewById(rootView, id = R.id.articleLinkIcon);
    if (articleLinkIcon == null) {
      throw NullPointerException(rootView.getResources().getResourceName(id));
    }
    final TextView articleTitle = ViewBindings.findChildViewById(rootView, id = R.id.articleTitle);
    if (articleTitle == null) {
      throw NullPointerException(rootView.getResources().getResourceName(id));
    }

    // rootView must be a CardView. Any other root type throws ClassCastException here.
    return new ArticleItemBinding((CardView) rootView, articleBody, articleContainer, articleLinkIcon,
        articleTitle

    );
  }

  /**
   * It has the same name as the exception class, so throw NullPointerException(...) above calls
   * this method and gets the fixed message prefix.
   */
  @SuppressWarnings("UnusedDeclaration")
  private static NullPointerException NullPointerException(
      @NonNull final String resourceName) {
    return new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
