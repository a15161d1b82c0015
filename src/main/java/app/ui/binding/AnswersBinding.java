/*
 * Holds typed references to the four child views of the answers screen so callers don't repeat id
 * lookups. inflate builds the view tree and passes it to bind, and bind can also be called alone
 * on a root that is already inflated. bind looks up the children in a fixed order and throws at
 * the first one that is absent, so a returned binding has all four fields set.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.melvinia.beacon.internal.presentation.common.widget.ClearableEditText;
import com.melvinia.beacon.internal.presentation.common.widget.ErrorView;
import com.melvinia.beacon.ui.R;

public final class AnswersBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout root;

  @NonNull
  public final AppBarLayout appbarLayout;

  @NonNull
  public final RecyclerView articleRecycler;

  @NonNull
  public final ErrorView messageView;

  @NonNull
  public final ClearableEditText searchView;

  private AnswersBinding(@NonNull CoordinatorLayout root, @NonNull AppBarLayout appbarLayout,
      @NonNull RecyclerView articleRecycler, @NonNull ErrorView messageView,
      @NonNull ClearableEditText searchView) {
    this.root = root;
    this.appbarLayout = appbarLayout;
    this.articleRecycler = articleRecycler;
    this.messageView = messageView;
    this.searchView = searchView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return root;
  }

  @NonNull
  public static AnswersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToRoot) {
    // Inflating with attachToRoot false makes the inflater return the new layout itself, not
    // parent, while parent still supplies layout params. Attaching is then done by hand below.
    View root = inflater.inflate(R.layout.hs_beacon_view_answers, parent, false);
    // parent must be non-null whenever attachToRoot is true, because addView is called on it.
    if (attachToRoot) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AnswersBinding bind(@NonNull View rootView) {
    // id is reassigned inside each lookup, so when a lookup fails the throw below reports the id
    // that was just searched.
    int id;
    final AppBarLayout appbarLayout = ViewBindings.findChildViewById(rootView, id = R.id.answersAppbarSearchContainer);
    if (appbarLayout == null) {
      // Calls the private factory at the end of the class, not the exception constructor. The
      // message carries a name of the form package:id/answersAppbarSearchContainer.
      throw NullPointerException(rootView.getResources().getResourceName(id));
    }
    final RecyclerView articleRecycler = ViewBindings.findChildViewById(rootView, id = R.id.answersArticleRecycler);
    if (articleRecycler == null) {
      throw NullPointerException(rootView.getResources().getResourceName(id));
    }
    final ErrorView messageView = ViewBindings.findChildViewById(rootView, id = R.id.answersMessageView);
    if (messageView == null) {
      throw NullPointerException(rootView.getResources().getResourceName(id));
    }
    final ClearableEditText searchView = ViewBindings.findChildViewById(rootView, id = R.id.answersSearchView);
    if (searchView == null) {
      throw NullPointerException(rootView.getResources().getResourceName(id));
    }

    return new AnswersBinding((CoordinatorLayout) rootView, appbarLayout, articleRecycler,
        messageView, searchView

    );
  }

  /**
   * It has the same name as the exception type, which is why the checks in bind can write throw
   * NullPointerException(...) without new.
   */
  @SuppressWarnings("UnusedDeclaration")
  private static NullPointerException NullPointerException(
      @NonNull final String resourceName) {
    return new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
